/*
 * No-op GraphicActionListener: subclasses may override onActivate, while the final onSelect
 * ignores every action index.
 */
package de.renlezo.generalclasses.gui.graphiccontrols;

public class ClickAdapter implements GraphicActionListener
{
	public ClickAdapter()
	{
	}

	public void onActivate()
	{
	}
	
	public final void onSelect(int actionIndex)
	{
	}
	
}
