/*
 * Forwards each action event it receives to the owning options panel's closeDialog method; the
 * event object itself is never read.
 */
package de.renlezo.generalclasses.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    final class CloseActionListener implements ActionListener {
      
  
        private OptionsPanel owner;

        CloseActionListener(OptionsPanel owner) {
            this.owner = owner;
        }

        public final void actionPerformed(ActionEvent e) {
            owner.closeDialog();
        }
        
      


        
      
      
    }
