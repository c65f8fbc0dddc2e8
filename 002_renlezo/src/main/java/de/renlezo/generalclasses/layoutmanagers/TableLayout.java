/*
 * Lays out a container's children in a fixed grid, filling cells row by row in the order of
 * container.getComponents(). Column widths and row heights come from the constructor, where -1
 * marks a column or row that takes an equal share of the space left after the fixed sizes, the
 * gaps and both margins. The constructor computes the preferred size once. layoutContainer
 * recomputes the real sizes from the container's current size on every call. Each component is
 * shrunk to its preferred size within its cell and cut off at the container's right and bottom
 * edge minus the margin.
 */
package de.renlezo.generalclasses.layoutmanagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public final class TableLayout implements LayoutManager
{
  private int rowCount = 0;
  private int columnCount = 0;
  private int verticalGap = 0;
  private int horizontalGap = 0;
  private int preferredWidth = 0;
  private int preferredHeight = 0;
  private int leftMargin = 0;
  private int topMargin = 0;
  /**
   * Entries are pixel sizes or -1. The arrays are stored by reference, so later changes by the
   * caller reach layoutContainer, while columnCount and rowCount stay at the lengths given here.
   */
  private int[] columnWidths = null;
  private int[] rowHeights = null;

  public TableLayout(int[] columnWidths, int[] rowHeights)
  {
    this(columnWidths, rowHeights, 0, 0, 0, 0);
  }

  private static boolean contains(int[] array, int searched)
  {
    for(int i = 0; i < array.length; i++)
    {
      if(array[i] == searched)
        return true;
    }
    return false;
  }
  
  private static int countOf(int[] array, int searched)
  {
    int result = 0;
    for(int i = 0; i < array.length; i++)
    {
      if(array[i] == searched)
        result++;
    }
    return result;
  }
  
  public TableLayout(int[] columnWidths, int[] rowHeights, int horizontalGap, int verticalGap, int leftMargin, int topMargin)
  {

    this.columnCount = columnWidths.length;
    this.rowCount = rowHeights.length;
    this.columnWidths = columnWidths;
    this.rowHeights = rowHeights;
    this.horizontalGap = Math.max(horizontalGap, 0);
    this.verticalGap = verticalGap;
    this.leftMargin = Math.max(leftMargin, 0);
    this.topMargin = Math.max(topMargin, 0);


    // Without any -1 column the preferred width is the sum of the widths, the gaps between them
    // and a margin on both sides; for example, widths {50, 60} with gap 4 and margin 3 give 50 + 4
    // + 60 + 6 = 120.
    if(!contains(columnWidths, -1))
    {
      for(int i = 0; i < columnCount; i++)
      {
        if (columnWidths[i] != -1)
          ;
        preferredWidth += columnWidths[i];
        if(i + 1 < columnCount)
          preferredWidth += horizontalGap;
      }
      preferredWidth += leftMargin * 2;
    }
    else
    {
      // A stretching column has no natural width, so the preferred width is reported as
      // Integer.MAX_VALUE.
      this.preferredWidth = Integer.MAX_VALUE;
    }
    
    if(!contains(rowHeights, -1))
    {
      for(int i = 0; i < rowCount; i++)
      {
        this.preferredHeight += rowHeights[i];
        if(i + 1 < rowCount)
          this.preferredHeight += verticalGap;
      }
      this.preferredHeight += topMargin * 2;
    }
    else
    {
      this.preferredHeight = Integer.MAX_VALUE;
    }    
  }

  /**
   * Components are not tracked here; layoutContainer reads them from the container on each call.
   */
  public final void addLayoutComponent(String string, Component component)
  {
  }

  public final void removeLayoutComponent(Component component)
  {
  }

  public final Dimension preferredLayoutSize(Container container)
  {
    return new Dimension(preferredWidth, preferredHeight);
  }

  /**
   * The minimum size is the same as the preferred size, including the Integer.MAX_VALUE case.
   */
  public final Dimension minimumLayoutSize(Container container)
  {
    return new Dimension(preferredWidth, preferredHeight);
  }
  
  private int clampX(Container container, int x)
  {
    return (int)Math.min(container.getSize().getWidth() - leftMargin, x);
  }

  private int clampY(Container container, int y)
  {
    return (int)Math.min(container.getSize().getHeight() - topMargin, y);
  }

  private int cellWidth(Container container, int x, int cellWidth)
  {
    int result = (int)Math.min(container.getSize().getWidth() - leftMargin - x, cellWidth);
    return result;
  }

  private int cellHeight(Container container, int y, int cellHeight)
  {
    return (int)Math.min(container.getSize().getHeight() - topMargin - y, cellHeight);
  }

  public static Dimension maxSize = new Dimension(99999, 99999);
  
  public final void layoutContainer(Container container)
  {
    Component[] components = container.getComponents();

    
    int minus1ColumnCount = countOf(columnWidths, -1);
    // Leftover width for the -1 columns: for example, container width 400, margin 10, gap 5 and
    // widths {100, -1, -1} give 400 - 20 - 10 - 100 = 270.
    int width = (int)container.getSize().getWidth() - leftMargin * 2;
    width -= (columnWidths.length - 1) * horizontalGap;
    for(int i = 0; i < columnWidths.length; i++)
    {
      if(columnWidths[i] != -1)
        width -= columnWidths[i];
    }
    
    int[] realWidths = new int[columnWidths.length];
    for(int i = 0; i < realWidths.length; i++)
    {
      if(columnWidths[i] != -1)
      {
        realWidths[i] = columnWidths[i];
      }
      else
      {
        // Integer division splits the leftover evenly and drops the remainder, so 270 gives 135 to
        // each of two columns. This branch runs only when at least one -1 exists, so the divisor
        // is never zero here.
        realWidths[i] = width / minus1ColumnCount;
      }
    }

    
    
    // The counter is reused for the rows, which are computed the same way as the columns.
    minus1ColumnCount = countOf(rowHeights, -1);
    int height = (int)container.getSize().getHeight() - topMargin * 2;
    height -= (rowHeights.length - 1) * verticalGap;
    for(int i = 0; i < rowHeights.length; i++)
    {
      if(rowHeights[i] != -1)
        height = height - rowHeights[i];
    }

    int[] realHeights = new int[rowHeights.length];
    for(int i = 0; i < realHeights.length; i++)
    {
      if(rowHeights[i] != -1)
      {
        realHeights[i] = rowHeights[i];
      }
      else
      {
        realHeights[i] = height / minus1ColumnCount;
      }
    }

    int y = topMargin;
    for(int row = 0; row < rowCount; row++){
      int x = leftMargin;
      for(int column = 0; column < columnCount; column++)
      {
        // Cells are filled in row-major order, so index = column + row * columnCount; layout stops
        // at the first cell without a component, and components beyond rowCount * columnCount are
        // never positioned.
        if(column + row * columnCount >= components.length) return;

        int thisWidth = realWidths[column];
        int thisHeight = realHeights[row];
        
        // A component never grows beyond its preferred size, even when the cell is larger.
        int prefWidth = (int)Math.min(thisWidth, components[column + row * columnCount].getPreferredSize().getWidth());
        int prefHeight = (int)Math.min(thisHeight, components[column + row * columnCount].getPreferredSize().getHeight());
        
        components[column + row * columnCount].setSize(cellWidth(container, x,prefWidth),  cellHeight(container, y, prefHeight));
        components[column + row * columnCount].setLocation(clampX(container, x), clampY(container, y));
        // The position is clamped to the container size minus the margin, and the width is clamped
        // to what remains; for example, container width 300, margin 10, x = 250 and a preferred
        // width of 80 give 300 - 10 - 250 = 40.
        components[column + row * columnCount].setBounds(clampX(container, x), clampY(container, y), cellWidth(container, x,prefWidth),  cellHeight(container, y, prefHeight));
        // x advances by the full column width, not the component's shrunk width, so the columns
        // stay aligned from row to row.
        x = x + horizontalGap + realWidths[column];
      }
      y = y + verticalGap + realHeights[row];
    }
  }

}
