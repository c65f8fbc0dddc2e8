/*
 * Names the three colour depths a full-screen window can request.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public enum ColorDepth {
	
	DEPTH_8_BIT, DEPTH_16_BIT, DEPTH_32_BIT;
	
}
