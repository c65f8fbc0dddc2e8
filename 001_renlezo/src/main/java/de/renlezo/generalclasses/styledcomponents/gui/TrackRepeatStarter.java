/*
 * Ends a held track press's 400 ms delay phase by stopping that timer and starting the 100 ms
 * repeat timer of the given scroll bar.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TrackRepeatStarter implements ActionListener {
  private StyledScrollBar parent;

  TrackRepeatStarter(StyledScrollBar parent) {
    this.parent = parent;
  }

  public final void actionPerformed(ActionEvent ae) {
    parent.trackDelayTimer.stop();
    parent.trackRepeatTimer.start();
  }
}
