/*
 * Holds a flag that starts unset and is active until toggled twice: toggle goes from unset to
 * true, then to false, and stays false.
 */
package de.renlezo.generalclasses.styledcomponents.gui;

final class TriStateFlag {
	Boolean flag = null;
	
	TriStateFlag(StyledComponentController owner) {
	}
	
	public final boolean isActive() {
		if (flag == null) {
			return true;
		} else if (Boolean.FALSE.equals(flag)) {
			return false;
		} else {
			return true;
		}
	}
	public final void toggle() {
		if (flag == null) {
			flag = Boolean.TRUE;
		} else if (Boolean.TRUE.equals(flag)) {
			flag = Boolean.FALSE;
		}
	}
}
