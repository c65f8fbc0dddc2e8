package de.renlezo.brightpaint.ui;

import de.renlezo.generalclasses.styledcomponents.table.TableClickListener;

/**
 * Left and right clicks on a cell of the table both go to MainFrame.frameTableClicked, with the row and
 * column.
 */
final class FrameTableClickListener implements TableClickListener {
	private MainFrame mainFrame;
	
	FrameTableClickListener(MainFrame mainFrame){
		this.mainFrame = mainFrame;
	}
	
	@Override
	public final void leftClicked(int row, int column) {
		this.mainFrame.frameTableClicked(row, column);
	}


	@Override
	public final void rightClicked(int row, int column) {
		this.mainFrame.frameTableClicked(row, column);
	}
}
