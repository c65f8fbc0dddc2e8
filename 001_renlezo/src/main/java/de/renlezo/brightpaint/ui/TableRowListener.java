package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.table.ColumnWidthListener;

/**
 * The table reports cell clicks through its width listener: a left click as a fixed width change
 * and a right click as a preferred width change, each with the row and column. Both go to
 * MainFrame.frameTableClicked.
 */
final class TableRowListener implements ColumnWidthListener {
	private MainFrame mainFrame;
	
	TableRowListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	
	@Override
	public final void fixedWidthChanged(int columnIndex, int newWidth) {
		this.mainFrame.frameTableClicked(columnIndex, newWidth);
	}


	@Override
	public final void preferredWidthChanged(int columnIndex, int newWidth) {
		this.mainFrame.frameTableClicked(columnIndex, newWidth);
	}
}
