/*
 * Tests EasyParser's removal of SQL comments. main runs with System.out captured and restored in
 * finally. The private parse method is called through reflection, with a map from each opening
 * comment marker to its closing markers.
 */
package de.renlezo.generalclasses.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class EasyParserTest {

	private static final String SQL = "select c_aat_id from f_ppt_tbl where c_aat_id = 1229";

	@Test
	void mainPrintsItsSqlBeforeAndAfterRemovingComments() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			EasyParser.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String text = printed.toString();
		// The printed text is split at the INPUT: and OUTPUT: labels, and the SQL must appear in
		// both halves.
		String input = text.substring(text.indexOf("INPUT:"), text.indexOf("OUTPUT:"));
		String output = text.substring(text.indexOf("OUTPUT:"));
		assertTrue(input.contains(SQL), text);
		assertTrue(output.contains(SQL), text);
	}

	@Test
	void parseDropsBlockAndLineCommentsAndAnUnclosedRest() throws Exception {
		Map<String, List<String>> comments = new TreeMap<>();
		comments.put("/*", Collections.singletonList("*/"));
		comments.put("--", Collections.singletonList("\n"));
		// parse is private, so it is looked up by its exact parameter types and made accessible;
		// invoke gets null as its target because the method is static.
		Method parse = EasyParser.class.getDeclaredMethod("parse", String.class, Map.class, boolean.class);
		parse.setAccessible(true);

		assertEquals("select a from t where b = 1",
				parse.invoke(null, "select a /* the key */from t -- all rows\nwhere b = 1", comments, true));
		// An unclosed block comment drops everything from its start, which leaves "select a ".
		assertEquals("select a ", parse.invoke(null, "select a /* never closed", comments, true));
		assertEquals("", parse.invoke(null, "", comments, true));
	}
}
