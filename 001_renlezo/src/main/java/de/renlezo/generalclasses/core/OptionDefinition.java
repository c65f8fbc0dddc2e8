package de.renlezo.generalclasses.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the definition of a parameter
 */
public final class OptionDefinition implements Comparable{
	
	private ParameterType type;
	
	private String label;
	private String name;
	/**
	 * The current value, e.g. a File for DIR, INPUT_FILE and OUTPUT_FILE, a Boolean for BOOLEAN or the choice index for MULTIPLE_CHOICE.
	 */
	
	private Object value;

	/**
	 * A default value for the option. May be same type as value or may be something else
	 */
	private Object defaultValue;
	
	/**
	 * Only if type is multiple choice
	 */
	List choiceValues = null;
	
	/**
	 * Only if type is multiple choice
	 */
	private List choiceLabels = null;
	
	/**
	 * If icons are used. Filled with nulls up to the size of choiceValues if no icons are given
	 */
	private List choiceLabelIcons = null;

	private int orderPosition;
	private boolean visibleInSettingsDialog;

	
	
	/**
	 * constructor for option definitions that are not of type MULTIPLE_CHOICE.
	 * @param type
	 * @param name
	 * @param label
	 * @param initialValue
	 */
	protected OptionDefinition(SettingsStore settingsStore, ParameterType type, String name, String label, Object initialValue, Object defaultValue, int orderPosition, boolean visibleInSettingsDialog) {
		this(settingsStore, type, name, label, initialValue, defaultValue, orderPosition, visibleInSettingsDialog, null, null, null);
	}
	
	/**
	 * For MULTIPLE_CHOICE only
	 * 
	 * @return the index of the chosen value or null
	 */
	public final Integer getChoiceIndex(){
		if (value == null)
			return null;
		if (type != ParameterType.MULTIPLE_CHOICE)
			return null;
		return (Integer)value; 
	}

	protected OptionDefinition(SettingsStore settingsStore, ParameterType type, String name, String label, Object initialValue, Object defaultValue, int orderPosition, boolean visibleInSettingsDialog, List choiceValues, List choiceLabels, List choiceIcons) {
		super();
		this.type = type;
		this.label = label;
		this.value = initialValue;
		this.defaultValue = defaultValue;
		this.name = name;
		this.orderPosition = orderPosition;
		this.visibleInSettingsDialog = visibleInSettingsDialog;
		if (choiceValues != null){
			this.choiceValues = new ArrayList();
			this.choiceValues.addAll(choiceValues);
		}
		if (choiceLabels != null){
			this.choiceLabels = new ArrayList();
			this.choiceLabels.addAll(choiceLabels);
		}else
			return;
		choiceLabelIcons = new ArrayList();
		if (choiceIcons != null){
			this.choiceLabelIcons.addAll(choiceIcons);
		}else{
			for (int i=0; i<choiceValues.size(); i++){
				this.choiceLabelIcons.add(null);
			}
		}
	}

	public final boolean isVisibleInSettingsDialog() {
		return visibleInSettingsDialog;
	}

	public final void setValue(Object value) {
		this.value = value;
	}

	public final String getLabel() {
		return label;
	}

	public final ParameterType getType() {
		return type;
	}
	
	public final Object getValue() {
		return value;
	}

	public final Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * returns the same as the generic getValue-method but returns a Boolean object instead of an object
	 * @return the value if the type is BOOLEAN, otherwise null
	 */
	public final Boolean getBooleanValue() {
		if (value == null)
			return null;
		if (type != ParameterType.BOOLEAN)
			return null;
		return (Boolean) value;
	}

	/**
	 * @return the value as a string (the absolute path for file types) or null if there is no value
	 */
	public final String getValueAsString() {
		if (value == null)
			return null;
		if ((type == ParameterType.DIR) || (type == ParameterType.INPUT_FILE)  || (type == ParameterType.OUTPUT_FILE))
			return ((File) value).getAbsolutePath();
		return value.toString();
	}

	public final String getName() {
		return name;
	}

	public final String toString(){
		StringBuffer res = new StringBuffer();
		res.append(", name = '" + name + "'");
		res.append(", type = " + type);
		res.append(", label = '" + label + "'");
		res.append(", value = '" + value + "'");
		res.append(", defaultValue = '" + defaultValue + "'");
		res.append(", orderPosition = " + orderPosition);
		res.append(", visibleInSettingsDialog = " + visibleInSettingsDialog);
		if (choiceValues == null)
			res.append(", choiceValues = null");
		else
			res.append(", # choiceValues = " + choiceValues.size());
		if (choiceLabels != null){
			StringBuffer labels = new StringBuffer("");
			int size = choiceLabels.size();
			int count = 0;
			Iterator iterator = choiceLabels.iterator();
			while (iterator.hasNext()){
				labels.append(iterator.next());
				if (++count < size)
					labels.append(", ");
			}
			res.append(", choiceLabels = {" + labels.toString() + "}");
		}else
			res.append(", choiceLabels = null");
		if (choiceLabelIcons == null)
			res.append(", choiceLabelIcons = null");
		else
			res.append(", # choiceLabelIcons = " + choiceLabelIcons.size());
		return res.toString();
	}

	
	public final List getChoiceLabels() {
		return choiceLabels;
	}


	public final List getChoiceLabelIcons() {
		return choiceLabelIcons;
	}

	public final int compareTo(Object other)
	{
		int res;
		
		if ((res = (new Integer(orderPosition)).compareTo(((OptionDefinition)other).orderPosition)) != 0)
			return res;
		if ((res = name.compareTo(((OptionDefinition)other).name)) != 0)
			return res;
		if ((res = type.compareTo(((OptionDefinition)other).type)) != 0)
			return res;
		if ((res = label.compareTo(((OptionDefinition)other).label)) != 0)
			return res;
		if ((res = (value == null ? (((OptionDefinition)other).value == null ? 0 : 1) : (value instanceof Comparable ? ((Comparable)value).compareTo(((OptionDefinition)other).value) : (value == ((OptionDefinition)other).value ? 0 : 1)))) != 0)
			return res;
		
		return 0;
	}

	
}
