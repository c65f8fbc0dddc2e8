package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.table.ColumnWidthListener;

/**
 * Fixed and preferred width changes both go to the same MainFrame handler, with the column index
 * and the new width.
 */
final class TableRowListener implements ColumnWidthListener {
	private MainFrame mainFrame;
	
	TableRowListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	
	@Override
	public final void fixedWidthChanged(int columnIndex, int newWidth) {
		this.mainFrame.onColumnWidthChanged(columnIndex, newWidth);
	}


	@Override
	public final void preferredWidthChanged(int columnIndex, int newWidth) {
		this.mainFrame.onColumnWidthChanged(columnIndex, newWidth);
	}
}
