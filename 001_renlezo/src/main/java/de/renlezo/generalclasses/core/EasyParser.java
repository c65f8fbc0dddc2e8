/*
 * Strips delimited spans from text: parse keeps the text before the earliest opening keyword,
 * skips through that keyword's closing keyword, and repeats until the source ends. nextToken
 * performs each search, advancing a shared forward-only cursor, position, and matching against an
 * upper-cased copy of the source.
 */
package de.renlezo.generalclasses.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EasyParser {

	private String source = null;
	private String upperSource = null;
	private int position = 0;

	private EasyParser(String source) {
		super();
		this.source = source;
		this.upperSource = source.toUpperCase();
		int length = source.length();
	}
	
	
	private static String parse(String source
			, Map<String, List<String>> keywords
			, boolean caseSensitive){
		
		
		EasyParser easyParserToBeReplaced = new EasyParser(source);

		StringBuffer sb = new StringBuffer();
		ArrayList<String> initialKeywords = new ArrayList<>(keywords.keySet());
		TextTag textTag = easyParserToBeReplaced.nextToken(initialKeywords, true);
		
		// A token that reaches the end is appended here, because the loop below only appends text
		// while input remains.
		if (easyParserToBeReplaced.isAtEnd())
		{
			sb.append(textTag.getText());
		}
		
		while (!easyParserToBeReplaced.isAtEnd())
		{
			sb.append(textTag.getText());
			String keyword = textTag.getTag();
			if (keyword != null)
			{
				// skip everything up to the closing keyword
				easyParserToBeReplaced.nextToken(keywords.get(keyword), true);
			}
			textTag = easyParserToBeReplaced.nextToken(initialKeywords, true);
			
			if (easyParserToBeReplaced.isAtEnd())
			{
				sb.append(textTag.getText());
			}
			
		}
		
		return sb.toString();
	}



	private boolean isAtEnd() {
		if (position >= source.length())
		{
			return true;
		}
		return false;
	}


	/**
	 * Finds the earliest match of any keyword from position; on a tie, the keyword listed first
	 * wins. On a match it returns the text before it and moves past the keyword; otherwise it
	 * returns the rest with a null tag and moves to the end.
	 */
	private TextTag nextToken(List<String> keywords, boolean ignoreCase) {
		int bestIndex = -1;
		String bestKeyword = null;
		for (String s : keywords)
		{
			int index;
			if (ignoreCase)
			{
				index = upperSource.indexOf(s.toUpperCase(), position);
			}else
			{
				index = source.indexOf(s, position);
			}
			if ((bestKeyword == null)||( index >= 0 && index < bestIndex))
			{
				bestIndex = index;
				if (index >= 0)
				{
					bestKeyword = s;
				}
			}
		}
		String text = null;
		if (bestKeyword != null)
		{
			text = source.substring(position, bestIndex);
			position = bestIndex + bestKeyword.length();
		}else
		{
			text = source.substring(position);
			position = source.length();
		}
		
		return new TextTag(this, bestKeyword, text);
	}


	/**
	 * The sample contains neither marker, so the printed output equals the input.
	 */
	public static void main(String[] args)
	{
		String source = "select c_aat_id from "
				+ "f_ppt_tbl "
				+ "where c_aat_id = "
				+ "1229";
		
		Map<String, List<String>> strings = new TreeMap<>();
		strings.put("/*", Collections.singletonList("*/"));
		strings.put("--", Collections.singletonList("\n"));
		
		String target = parse(source, strings, true);
		
		System.out.println("----- INPUT: ----------------------------");
		System.out.println(source);
		System.out.println("-----------------------------------------");
		System.out.println("");
		System.out.println("");
		System.out.println("----- OUTPUT: ---------------------------");
		System.out.println(target);
		System.out.println("-----------------------------------------");
	}
}
