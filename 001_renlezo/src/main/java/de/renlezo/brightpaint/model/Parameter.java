package de.renlezo.brightpaint.model;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import de.renlezo.generalclasses.core.BinaryCodec;
import de.renlezo.generalclasses.core.XmlUtil;

/**
 * A parameter of a script. Holds the last used values and the current value during execution.
 */
public final class Parameter {

	public ParameterType type;

	private String description;

	private String variableName;

	private Color lastColor;

	private Integer lastInteger;

	private String lastString;

	/** current value during exection if type is color */
	private Color color;

	/** current value during exection if type is string */
	private String stringValue;

	/** current value during exection if type is integer */
	private Integer integerValue;

	/** current value during exection if type is mouse click pos or mouse drag pos */
	private Point mousePos;

	private Parameter() {

	}

	public Parameter(ParameterType type, String description, String variableName) {
		this.type = type;
		this.description = description;
		this.variableName = variableName;
	}

	public static Parameter fromNode(Node node) throws Exception {
		Parameter result = new Parameter();
		result.description = XmlUtil.getAttributeValue(node, "description");
		result.variableName = XmlUtil.getAttributeValue(node, "variableName");

		String lastColorString = XmlUtil.getAttributeValue(node, "lastColor");
		Color lastColor = null;
		if ((lastColorString != null) && (lastColorString.length() != 0)) {
			int red = 0;
			int green = 0;
			int blue = 0;
			int alpha = 0;
			if (lastColorString.charAt(0) != '#') {
				throw new Exception(
						"The color must be either the name of a color ressource or a color string that starts with '#' (given string to parse = '"
								+ lastColorString + "')!");
			}
			if (lastColorString.length() != 4 + 1 + 4) {
				throw new Exception("Color string must have the length 9");
			}
			red = BinaryCodec.hexToInt(lastColorString.substring(1, 3));
			green = BinaryCodec.hexToInt(lastColorString.substring(3, 5));
			blue = BinaryCodec.hexToInt(lastColorString.substring(5, 7));
			alpha = BinaryCodec.hexToInt(lastColorString.substring(7, 9));
			lastColor = new Color(red, green, blue, alpha);
		}

		result.lastColor = lastColor;
		result.lastString = XmlUtil.getAttributeValue(node, "lastString");

		String lastIntegerString = XmlUtil.getAttributeValue(node, "lastInteger");
		Integer lastInteger = null;
		lastInteger = parseInteger(lastIntegerString);

		result.lastInteger = lastInteger;
		result.type = findType(XmlUtil.getAttributeValue(node, "type"));
		if (result.type == null) {
			throw new Exception("Could not read type from string '" + XmlUtil.getAttributeValue(node, "type") + "'");
		}

		return result;
	}

	private static Integer parseInteger(String lastIntegerString) {
		Integer lastInteger;
		if ((lastIntegerString == null) || (lastIntegerString.length() == 0)) {
			lastInteger = null;
		} else {
			try {
				lastInteger = Integer.parseInt(lastIntegerString);
			} catch (Exception e) {
				lastInteger = null;
			}
		}
		return lastInteger;
	}

	private static ParameterType findType(String string) {
		for (ParameterType itType : ParameterType.values()) {
			if (string.equals(itType.toString())) {
				return itType;
			}
		}
		return null;
	}

	public final Node toXml(Document document) {
		Element result = document.createElement("parameter");
		result.setAttribute("description", description);
		result.setAttribute("variableName", variableName);
		result.setAttribute("type", type.toString());
		result.setAttribute("lastColor", colorToString(lastColor));
		result.setAttribute("lastInteger", lastInteger == null ? "" : ("" + lastInteger));
		result.setAttribute("lastString", lastString == null ? "" : lastString);
		return result;
	}

	private static String colorToString(Color color) {
		if (color == null) {
			return "";
		}
		String hexString = "#";
		hexString += String.format("%02x", color.getRed());
		hexString += String.format("%02x", color.getGreen());
		hexString += String.format("%02x", color.getBlue());
		hexString += String.format("%02x", color.getAlpha());
		return hexString;
	}

	public final Color getLastColor() {
		return lastColor;
	}

	public final void setLastColor(Color lastColor) {
		this.lastColor = lastColor;
	}

	public final Integer getLastInteger() {
		return lastInteger;
	}

	public final void setLastInteger(Integer lastInteger) {
		this.lastInteger = lastInteger;
	}

	public final String getLastString() {
		return lastString;
	}

	public final void setLastString(String lastString) {
		this.lastString = lastString;
	}

	public final String getDescription() {
		return description;
	}

	public final String getVariableName() {
		return variableName;
	}

	public final void setDescription(String newVal) {
		this.description = newVal;
	}

	public final void setVariableName(String newVal) {
		this.variableName = newVal;
	}

	/**
	 * current value during exection if type is color
	 */
	public final Color getColor() {
		return color;
	}

	/**
	 * current value during exection if type is color
	 */
	public final void setColor(Color color) {
		this.color = color;
	}

	/**
	 * current value during exection if type is string
	 */
	public final String getStringValue() {
		return stringValue;
	}

	/**
	 * current value during exection if type is string
	 */
	public final void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * current value during exection if type is integer
	 */
	public final Integer getIntegerValue() {
		return integerValue;
	}

	/**
	 * current value during exection if type is integer
	 */
	public final void setIntegerValue(Integer integerValue) {
		this.integerValue = integerValue;
	}

	/**
	 * current value during exection if type is mouse click pos or mouse drag pos
	 */
	public final Point getMousePos() {
		return mousePos;
	}

	/**
	 * current value during exection if type is mouse click pos or mouse drag pos
	 */
	public final void setMousePos(Point mousePos) {
		this.mousePos = mousePos;
	}

	public final String getValueString() {
		if (type == ParameterType.COLOR) {
			return colorToString(color);
		} else if (type == ParameterType.INTEGER) {
			return "" + integerValue;
		} else if (type == ParameterType.MOUSE_CLICK_POS) {
			return pointToString(mousePos);
		} else if (type == ParameterType.MOUSE_DRAG_POS) {
			return pointToString(mousePos);
		} else if (type == ParameterType.STRING) {
			return stringValue;
		}

		return null;
	}

	private static String pointToString(Point mousePos) {
		return "(" + mousePos.x + ", " + mousePos.y + ")";
	}

	public final boolean hasValue() {
		if (type == ParameterType.COLOR) {
			return color != null;
		} else if (type == ParameterType.INTEGER) {
			return integerValue != null;
		} else if (type == ParameterType.MOUSE_CLICK_POS) {
			return mousePos != null;
		} else if (type == ParameterType.MOUSE_DRAG_POS) {
			return mousePos != null;
		} else if (type == ParameterType.STRING) {
			return stringValue != null;
		}
		return false;
	}

	/**
	 * Copies the definition and the last used values, not the current value.
	 */
	public final Parameter copy() {
		Parameter result = new Parameter(type, new String(description), new String(variableName));
		result.lastColor = lastColor;
		result.lastInteger = lastInteger;
		result.lastString = lastString;
		return result;
	}

}
