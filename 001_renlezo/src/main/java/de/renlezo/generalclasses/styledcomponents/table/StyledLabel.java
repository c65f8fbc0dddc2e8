package de.renlezo.generalclasses.styledcomponents.table;

import javax.swing.JLabel;

/**
 * A plain JLabel subclass.
 */
public class StyledLabel extends JLabel{
}
