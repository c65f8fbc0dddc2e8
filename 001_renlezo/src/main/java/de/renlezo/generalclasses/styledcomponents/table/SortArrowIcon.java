package de.renlezo.generalclasses.styledcomponents.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/*
 * An arrow icon (triangle) that is either pointing upwards or downwards.
 * Instances of this class are suitable for use as table cell icons.
 */
final class SortArrowIcon implements Icon {

  private boolean ascending;
  private int size;
  private int level;

  public SortArrowIcon(boolean ascending, int size, int level) {
    this.ascending = ascending;
    this.size = size;
    this.level = level;
  }

  public final void paintIcon(Component c, Graphics g, int x, int y) {
    // With no component the arrow is gray. Otherwise its shades are darker and brighter variants
    // of the component's background.
    Color color = c == null ? Color.GRAY : c.getBackground();
    // In a compound sort, make each successive triangle 20% smaller than the previous one.
    int dx = (int) (size / 2 * Math.pow(0.8, level));
    // Positive dy puts the apex below the horizontal base, negative dy above it.
    int dy = ascending ? dx : -dx;
    // Align icon (roughly) with font baseline.
    y = y + 5 * size / 6 + (ascending ? -dy : 0);
    // Each diagonal is drawn twice, one pixel apart towards the apex, making it two pixels thick.
    int shift = ascending ? 1 : -1;
    g.translate(x, y);
    // Left diagonal.
    g.setColor(color.darker());
    g.drawLine(dx / 2, dy, 0, 0);
    g.drawLine(dx / 2, dy + shift, 0, 0 + shift);
    // Right diagonal.
    g.setColor(color.brighter());
    g.drawLine(dx / 2, dy, dx, 0);
    g.drawLine(dx / 2, dy + shift, dx, 0 + shift);
    // Horizontal line.
    if (ascending) {
      g.setColor(color.darker().darker());
    } else {
      g.setColor(color.brighter().brighter());
    }
    g.drawLine(dx, 0, 0, 0);
    g.setColor(color);
    // Undoes the earlier translate so the caller's Graphics origin is unchanged.
    g.translate(-x, -y);
  }

  public final int getIconWidth() {
    return size;
  }

  public final int getIconHeight() {
    return size;
  }
}
