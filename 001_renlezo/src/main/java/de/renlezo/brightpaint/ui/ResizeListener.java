package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.table.ColumnWidthListener;

/**
 * The table reports cell clicks through its width listener: a left click as a fixed width change
 * and a right click as a preferred width change, each with the row and column. Both go to
 * MainFrame.layerTableClicked.
 */
final class ResizeListener implements ColumnWidthListener {

	private MainFrame mainWindow;

	ResizeListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void fixedWidthChanged(int index, int newFixedWidth) {
		mainWindow.layerTableClicked(index, newFixedWidth);
	}

	public final void preferredWidthChanged(int index, int newPreferredWidth) {
		mainWindow.layerTableClicked(index, newPreferredWidth);
	}

}
