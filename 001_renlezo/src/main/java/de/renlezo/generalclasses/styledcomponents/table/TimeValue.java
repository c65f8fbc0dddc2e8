/*
 * Cell value that always displays as "00:00". compare returns zero for any pair, while compareTo
 * returns zero against another TimeValue and -1 against anything else.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Comparator;

public class TimeValue implements Comparable, Comparator {

  public TimeValue() {
  }

  public String toString() {
    return String.format("%02d:%02d", 0, 0);
  }

  public int compare(Object object1, Object object2) {
    if (object1 instanceof TimeValue && object2 instanceof TimeValue) {
      return 0;
    } else {
      return 0;
    }
  }

  public int compareTo(Object object) {
    if (object instanceof TimeValue) {
      return 0;
    } else {
      return -1;
    }
  }
}
