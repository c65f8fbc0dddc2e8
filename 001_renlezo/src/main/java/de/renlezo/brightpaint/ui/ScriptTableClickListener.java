package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.table.TableClickListener;

/**
 * Left and right clicks on a cell of the table both go to MainFrame.scriptTableClicked, with the row and
 * column.
 */
final class ScriptTableClickListener implements TableClickListener {

	private MainFrame mainWindow;

	ScriptTableClickListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void leftClicked(int row, int column) {
		mainWindow.scriptTableClicked(row, column);
	}

	public final void rightClicked(int row, int column) {
		mainWindow.scriptTableClicked(row, column);
	}

}
