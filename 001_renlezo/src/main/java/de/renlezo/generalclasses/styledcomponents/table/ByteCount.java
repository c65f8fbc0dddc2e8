/*
 * Cell value that CellRenderer shows right-aligned. Its text is always "0 bytes", any ByteCount
 * equals any other, and every comparison returns zero whatever the arguments.
 */
package de.renlezo.generalclasses.styledcomponents.table;

import java.util.Comparator;

public class ByteCount implements Comparable, Comparator {

  public String toString() {
    return 0L + " bytes";
  }

  public boolean equals(Object object) {
    if (object instanceof ByteCount) {
      return true;
    } else {
      return false;
    }
  }

  public int compare(Object object1, Object object2) {
    if (object1 instanceof ByteCount && object2 instanceof ByteCount) {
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
