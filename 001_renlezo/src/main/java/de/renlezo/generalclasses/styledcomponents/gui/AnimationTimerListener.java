/*
 * Advances the owning cell's animation by calling animate on it for each action event received.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnimationTimerListener implements ActionListener {
		
		private ComponentCell owner;
		
		AnimationTimerListener(ComponentCell p_owner) { owner = p_owner; }
		
		@Override
		public final void actionPerformed(ActionEvent e) {
			owner.animate();
		}
	}
