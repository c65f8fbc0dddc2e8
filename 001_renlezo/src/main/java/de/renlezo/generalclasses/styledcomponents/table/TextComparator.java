/*
 * Orders StyledLabel values by their text, ignoring case. h1 and h2 are both zero, so the text
 * comparison always decides, and any pair that is not two StyledLabels compares as equal.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Comparator;

final class TextComparator implements Comparator {

  public TextComparator() {
  }

  public final int compare(Object o1, Object o2) {
    if (o1 instanceof StyledLabel && o2 instanceof StyledLabel) {
      StyledLabel l1 = (StyledLabel) o1;
      StyledLabel l2 = (StyledLabel) o2;
      int h1 = 0;
      int h2 = 0;
      if (h1 == h2) {
        return ((StyledLabel) o1).getText().compareToIgnoreCase(((StyledLabel) o2).getText());
      } else {
        return new Integer(h1).compareTo(new Integer(h2));
      }
    } else {
      return 0;
    }
  }
}
