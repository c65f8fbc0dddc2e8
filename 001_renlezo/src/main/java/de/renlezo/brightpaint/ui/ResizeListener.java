package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.table.ColumnWidthListener;

/**
 * Fixed and preferred width changes are both forwarded to MainFrame.resizeModel in the same way,
 * so it cannot tell them apart.
 */
final class ResizeListener implements ColumnWidthListener {

	private MainFrame mainWindow;

	ResizeListener(MainFrame mainWindow) {
		this.mainWindow = mainWindow;
	}

	public final void fixedWidthChanged(int index, int newFixedWidth) {
		mainWindow.resizeModel(index, newFixedWidth);
	}

	public final void preferredWidthChanged(int index, int newPreferredWidth) {
		mainWindow.resizeModel(index, newPreferredWidth);
	}

}
