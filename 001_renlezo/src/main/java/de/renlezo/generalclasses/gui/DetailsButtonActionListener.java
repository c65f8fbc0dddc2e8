package de.renlezo.generalclasses.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//show or hide the log area when the show details button is clicked
final class DetailsButtonActionListener implements ActionListener {
    private ErrorDialog dialog;

    DetailsButtonActionListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Toggles the details panel. The button text and the 800x120 and 800x500 sizes must match
     * those set in the ErrorDialog constructor.
     */
    public final void actionPerformed(ActionEvent e) {
        // show or hide the details panel
        if (dialog.detailsPanel.isVisible()) {
            dialog.detailsButton.setText("Details >>");
            dialog.detailsPanel.setVisible(false);
            dialog.setSize(800, 120);
        } else {
            dialog.detailsButton.setText("Details <<");
            dialog.detailsPanel.setVisible(true);
            dialog.setSize(800, 500);
        }
    }
}
