/*
 * Logs an exception: it prints the stack trace to standard error when printErrors is on. It then
 * appends a timestamped header with the message, followed by the indented stack trace, to the log
 * file and the backup log file when they are set.
 */
package de.renlezo.generalclasses.basics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ErrorLogger {
	private static File logFile = null;
	private static File backupLogFile = null;
	private static boolean printErrors = true;
	private static String newLine = "\n";
	/**
	 * kk is the 1–24 hour field, so the hour after midnight prints as 24, not 00.
	 */
	private static DateFormat timestampFormat = new SimpleDateFormat("yyyy_MM_dd,kk:mm:ss.SSSS");

	public static void logException(Exception exception){
		if(printErrors){
			System.err.println("<Logged exception:>");
			exception.printStackTrace(System.err);
		}

		// Each write block has its own catch, so a failed header write still lets the stack trace
		// be tried, and logging never throws to the caller.
		try{
			String logStr = "" + currentTimestamp() + " EXCEPTION_" + newLine
					+ " >" + exception.getMessage();
			if(logFile != null) FileUtils.appendLine(logFile.getAbsolutePath(), logStr);
			if(backupLogFile != null) FileUtils.appendLine(backupLogFile.getAbsolutePath(), logStr);
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			exception.printStackTrace(ps);
			String stacktrace = baos.toString();
			// Putting spaces before the first line and after every newline indents the whole trace
			// beneath its header entry.
			stacktrace = "                                   "
					+ stacktrace.replace("\n", "\n                                   ");
			if(logFile != null) FileUtils.appendLine(logFile.getAbsolutePath(), stacktrace);
			if(backupLogFile != null) FileUtils.appendLine(backupLogFile.getAbsolutePath(), stacktrace);
		}catch (Exception ex) {
			if(printErrors) ex.printStackTrace();
		}
	}

	private static String currentTimestamp(){
		return timestampFormat.format(new Date());
	}
}
