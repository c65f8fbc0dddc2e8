/*
 * Pairs a name with a ComponentState and orders the pairs by name first, with a null name before
 * any non-null one, then by state.
 */
package de.renlezo.generalclasses.styledcomponents.style;

final class NamedState implements Comparable {
	private String name = "";
	private ComponentState state;

	public NamedState(StyleSheet sheet, String name, ComponentState state) {
		super();
		this.state = state;
		this.name = name;
	}

	@Override
	public final String toString() {
		return "state = " + state + ", name = '" + name + "'";
	}

	/**
	 * Any argument that is not a NamedState makes this object sort before it. Names that tie are
	 * broken by ComponentState's own compareTo.
	 */
	public final int compareTo(Object obj) {
		if (!(obj instanceof NamedState)){
			return -1;
		}
		NamedState other = (NamedState) obj;
		int valueDiff = 0;
		if (this.name == null){
			if (other.name == null){
				valueDiff = 0;
			} else {
				valueDiff = -1;
			}				
		} else {
			if (other.name == null){
				valueDiff = 1;
			} else {
				valueDiff = this.name.compareTo(other.name);
			}				
		}
		if (valueDiff != 0) return valueDiff;
		
		return this.state.compareTo(other.state);

	}

}
