/*
 * Lets the space bar press the owning StyledButton: pressing space sets its pressed state and
 * releasing space clears it. Other keys are ignored.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SpaceKeyListener extends KeyAdapter {
	SpaceKeyListener(StyledButton styledButton) {
		owner = styledButton;
	}
	private StyledButton owner;

	
    @Override
    public final void keyPressed(KeyEvent e) {
    	if(e.getKeyCode() == KeyEvent.VK_SPACE) {
    		StyledButton.updatePressedState(owner, true);
    	}
    }
    
    @Override
    public final void keyReleased(KeyEvent e) {
    	if(e.getKeyCode() == KeyEvent.VK_SPACE) {
    		StyledButton.updatePressedState(owner, false);
    	}
    }
}
