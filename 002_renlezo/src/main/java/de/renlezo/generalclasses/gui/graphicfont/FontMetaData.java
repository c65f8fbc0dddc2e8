/*
 * Holds the spacing, letter order, lower-case flag and fill colours that a GraphicFont needs, and
 * can load them from a text file at a URL. A one-line file is taken as the letter order alone,
 * with letter spacing 3, space size 8 and line spacing 3. A longer file must start with the header
 * line "GraphicFont Version 2", followed by key=value lines whose keys are matched without regard
 * to case. Every read or parse failure is rethrown, wrapped in a message naming the URL or the
 * property. The no-argument constructor leaves the letter order null and relies on the setters for
 * spacing.
 */
package de.renlezo.generalclasses.gui.graphicfont;

import de.renlezo.generalclasses.basics.FileUtils;

import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class FontMetaData
{
	private int spaceBetweenLetters;	//how much pixels between the letters?
	private int spaceSize;			//how much pixels for the space character?
	private int spaceBetweenLines;		//how much pixels between the lines?
	private String letterOrder;		//the order of the letters in the font image, e.g. abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890
	/**
	 * Colours read from fillColor1, fillColor2 and so on; the list stays empty when no such key
	 * exists, and GraphicFont.colorize passes it on.
	 */
	private List fillColors = new ArrayList();	//the colors used for filling up letters (for recoloring)
	/**
	 * Only a version-2 file can set this; a one-line file leaves it false, so lower-case text is
	 * drawn with the upper-case glyphs.
	 */
	private boolean includesLowerCase = false;
	
	protected FontMetaData()
	{
		spaceBetweenLetters = 0;	//how much pixels between the letters?
		spaceSize = 0;			//how much pixels for the space character?
		spaceBetweenLines = 3;		//how much pixels between the lines?
	}
	
	protected FontMetaData(URL url) throws Exception
	{
		List fileLines = null;
		try
		{
			fileLines = FileUtils.readLines(url);
		}
		catch (Exception e)
		{
			throw new Exception("Could not read file from URL '" + url + "'", e);
		}
		// An empty file is rejected here so that parseFileLines always has a first line to
		// inspect.
		if (fileLines.size() == 0)
		{
			throw new Exception("The file at URL '" + url + "' is empty");
		}
		try
		{
			parseFileLines(fileLines);
		}
		catch (Exception e)
		{
			throw new Exception("Could not process data from file at URL '" + url + "'", e);
		}
	}

	private void parseFileLines(List fileLines) throws Exception
	{
		if (fileLines.size() == 1)
		{
			//single line mode with defaults
			parseSingleLineFont(fileLines);
		}
		else
		{
			// The whole first line must match the header exactly, apart from case; leading or
			// trailing blanks make it fail.
			if (!((String)fileLines.get(0)).equalsIgnoreCase("GraphicFont Version 2"))
			{
				throw new Exception("Wrong version ('" + (String)fileLines.get(0) + "'");
			}
			
			parseProperties(fileLines);
		}
	}

	private void parseSingleLineFont(List fileLines) throws Exception
	{
		spaceBetweenLetters = 3;
		spaceSize = 8;
		spaceBetweenLines = 3;
		letterOrder = (String)fileLines.get(0);
	}

	private static Map parseDataLines(List fileLines, int startLine) throws Exception
	{
		String actualLine;
		Map data = new TreeMap();
		int indexOfSeparator = 0;
		String key;
		String value;
		
		// Lines of two characters or fewer, and lines starting with '#' or "//", are skipped; any
		// other line without '=' throws with its zero-based index.
		for (int i = startLine; i < fileLines.size(); i++)
		{
			actualLine = ((String)fileLines.get(i));
			if ((actualLine.length() > 2) && (actualLine.charAt(0) != '#') && (!actualLine.startsWith("//")))
			{
				indexOfSeparator = actualLine.indexOf("=");
				if (indexOfSeparator < 0)
				{
					throw new Exception("Line # " + i + " contains no '='!");
				}
				else
				{
					// The text is split at the first '=', so a value may itself contain '=';
					// "spaceSize = 8" becomes key "SPACESIZE" with value "8", and a later
					// duplicate key overwrites the earlier one.
					key = actualLine.substring(0, indexOfSeparator).trim();
					value = actualLine.substring(indexOfSeparator + 1).trim();
					data.put(key.toUpperCase(), value);
				}
			}
		}
		return data;
	}

	private static int getIntValue(Map data, String key) throws Exception
	{
		String strValue = "";
		// Keys are upper-cased on lookup to match how parseDataLines stored them.
		strValue = (String)data.get(key.toUpperCase());
		if (strValue == null)
		{
			throw new Exception("Key '" + key + "' not found!");
		}
		try
		{
			return Integer.parseInt(strValue);
		}
		catch (Exception e)
		{
			throw new Exception("Could not parse '" + strValue + "' to int", e);
		}
	}

	private static boolean getBooleanValue(Map data, String key) throws Exception
	{
		String strValue = "";
		strValue = (String)data.get(key.toUpperCase());
		if (strValue == null)
		{
			throw new Exception("Key '" + key + "' not found!");
		}
		try
		{
			// Any text other than "true", in any case, yields false rather than an error.
			return Boolean.parseBoolean(strValue);
		}
		catch (Exception e)
		{
			throw new Exception("Could not parse '" + strValue + "' to int", e);
		}
	}

	private static String getStringValue(Map data, String key) throws Exception
	{
		String strValue = "";
		strValue = (String)data.get(key.toUpperCase());
		if (strValue == null)
		{
			throw new Exception("Key '" + key + "' not found!");
		}
		return strValue;
	}

	private static Color getColorValue(Map data, String key) throws Exception
	{
		String strValue = "";
		strValue = (String)data.get(key.toUpperCase());
		if (strValue == null)
		{
			throw new Exception("Could not read value for key'" + key + "'");
		}
		// A colour is exactly three comma-separated integers, for example "255, 0, 128"; two or
		// four parts throw.
		StringTokenizer st = new StringTokenizer(strValue, ",");
		if (st.countTokens() != 3)
		{
			throw new Exception("Illigal number of rgb values for color with key '" + key + "'");
		}
		String rgbToken = "";
		int r = 0;
		int g = 0;
		int b = 0;
		try
		{
			rgbToken = st.nextToken().trim();
			r = Integer.parseInt(rgbToken);
			rgbToken = st.nextToken().trim();
			g = Integer.parseInt(rgbToken);
			rgbToken = st.nextToken().trim();
			b = Integer.parseInt(rgbToken);
		}
		catch (Exception e)
		{
			throw new Exception("Could not read color value from token '" + rgbToken + "'", e);
		}

		try
		{
			// A component outside 0..255 makes the Color constructor throw, and that is rewrapped
			// with the three values.
			return new Color(r, g, b);
		}
		catch (Exception e)
		{
			throw new Exception("Could not create color from RGB(" + r + ", " + g + ", " + b + ")", e);
		}
	}

	private static boolean hasKey(Map data, String key)
	{
		Object value = data.get(key.toUpperCase());
		if (value != null)
		{
			return true;
		}
		return false;
	}

	private List getColorList(Map data, String baseKey) throws Exception
	{
		List result = new ArrayList();
		int count = 1;

		// Numbering starts at 1 and stops at the first gap: fillColor1, fillColor2 and fillColor4
		// yield two colours.
		while (hasKey(data, baseKey + count))
		{
			try
			{
				result.add(getColorValue(data, baseKey + count));
				count++;
			}
			catch (Exception e)
			{
				throw new Exception("Could not read color values from key '" + baseKey + count + "'", e);
			}
		}
		return result;
	}

	private void parseProperties(List fileLines) throws Exception
	{
		Map data = null;
		try
		{
			data = parseDataLines(fileLines, 1);
		}
		catch (Exception e)
		{
			throw new Exception("Could not read data lines into data map", e);
		}

		try
		{
			// Each property is required, and they are read in this order, so the first missing or
			// malformed one aborts the load with its own message.
			includesLowerCase = getBooleanValue(data, "includesLowerCase");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read property 'includes lower case' ", e);
		}
		try
		{
			letterOrder = getStringValue(data, "letterOrder");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read letter order", e);
		}
		try
		{
			spaceBetweenLetters = getIntValue(data, "spaceBetweenLetters");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read space between letters", e);
		}
		try
		{
			spaceBetweenLines = getIntValue(data, "spaceBetweenLines");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read space between lines", e);
		}
		try
		{
			spaceSize = getIntValue(data, "spaceSize");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read space size", e);
		}
		
		try
		{
			fillColors = getColorList(data, "fillColor");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read fill color values!", e);
		}
		
		try
		{
			getColorList(data, "borderColor");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read border color values!", e);
		}

		try
		{
			getColorList(data, "shadowColor");
		}
		catch (Exception e)
		{
			throw new Exception("Could not read shadow color values!", e);
		}
	}

	protected final int getSpaceBetweenLetters()
	{
		return spaceBetweenLetters;
	}

	protected final int getSpaceBetweenLines()
	{
		return spaceBetweenLines;
	}

	protected final int getSpaceSize()
	{
		return spaceSize;
	}


	/**
	 * These setters let GraphicFont.reset and GraphicFont.scale adjust spacing after loading.
	 */
	protected final void setSpaceBetweenLetters(int spaceBetweenLetters)
	{
		this.spaceBetweenLetters = spaceBetweenLetters;
	}

	protected final void setSpaceBetweenLines(int spaceBetweenLines)
	{
		this.spaceBetweenLines = spaceBetweenLines;
	}

	protected final void setSpaceSize(int spaceSize)
	{
		this.spaceSize = spaceSize;
	}

	protected final boolean isIncludesLowerCase()
	{
		return includesLowerCase;
	}

	protected final String getLetterOrder()
	{
		return letterOrder;
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	protected final List getFillColors()
	{
		return fillColors;
	}

}
