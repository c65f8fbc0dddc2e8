package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.table.ColumnWidthListener;

/**
 * The table reports cell clicks through its width listener: a left click as a fixed width change
 * and a right click as a preferred width change, each with the row and column. Both go to
 * MainFrame.scriptTableClicked.
 */
final class ScriptTableClickListener implements ColumnWidthListener {

	private MainFrame mainWindow;

	ScriptTableClickListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void fixedWidthChanged(int row, int column) {
		mainWindow.scriptTableClicked(row, column);
	}

	public final void preferredWidthChanged(int row, int column) {
		mainWindow.scriptTableClicked(row, column);
	}

}
