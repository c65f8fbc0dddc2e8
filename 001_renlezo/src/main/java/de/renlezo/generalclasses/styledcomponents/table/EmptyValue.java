/*
 * Placeholder cell value whose text is null, so CellRenderer shows it right-aligned with no text.
 * All instances are equal to one another, and every comparison returns zero.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Comparator;

public class EmptyValue implements Comparable, Comparator {

  public EmptyValue() {
  }

  public String toString() {
    return null;
  }

  public boolean equals(Object object) {
    if (object instanceof EmptyValue) {
      return true;
    } else {
      return false;
    }
  }

  public int compare(Object object1, Object object2) {
    if (object1 instanceof EmptyValue && object2 instanceof EmptyValue) {
      return 0;
    } else {
      return 0;
    }
  }

  public int compareTo(Object object) {
    if (object instanceof ByteCount) {
      return 0;
    } else {
      return 0;
    }
  }
}
