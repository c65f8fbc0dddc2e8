/*
 * Forwards each action event it receives to the owning options panel's applyKeyCode method,
 * ignoring the event's contents.
 */
package de.renlezo.generalclasses.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    final class ApplyActionListener implements ActionListener {
      

        private OptionsPanel owner;

        ApplyActionListener(OptionsPanel owner) {
            super();
            this.owner = owner;
        }

        public final void actionPerformed(ActionEvent e) {
            owner.applyKeyCode();
        }

       


    }
