/*
 * Static logger: debug and logException pass entries to write, which drops entries below minLevel,
 * strips a ".java" suffix from the class name and prints one line to System.out when consoleOutput
 * is set. write also assembles each entry in a multi-line or a quoted, semicolon-separated layout,
 * chosen by outputFormat. All settings are static fields shared by every caller.
 */
package de.renlezo.generalclasses.core;

import de.renlezo.generalclasses.settings.SettingsHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * <p/>
 * Simple log for errors, warnings and informations. The output is done with System.out.
 *
 */
@SuppressWarnings("unused")
public final class Log
{


    /**
     * Captures the stack trace as text and indents each of its lines by 35 spaces, then logs it at
     * ERROR level with empty class and method names; a null message prints as "null".
     */
    public static void logException(Throwable e)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(os));
        String stackTrace = "                                   " + os.toString().replace("\n", "\n                                   ");
        write(LogLevel.ERROR, "", "", e.getMessage() + "\n" + stackTrace);
    }


    private static String formatTimestamp(long timestamp)
    {
        return timestampFormat.format(timestamp);
    }

    /**
     * Writes a debug message to the console if debug output is enabled
     */
    public static void debug(String className, String methodName, String message)
    {
        if (!debugEnabled)
        {
            return;
        }
        write(LogLevel.DEBUG, className, methodName, message);
    }

    /**
     * Writes a message to the console. Only used by other internal methods.
     */
    private static void write(LogLevel logLevel, String className, String methodName, String message)
    {
        long timestamp = System.currentTimeMillis();
        // Levels rank from DEBUG 1 to ERROR 4, so an entry passes when its rank is at least that
        // of minLevel. With the default DEBUG every level is printed, and a null minLevel ranks 0
        // and lets everything through.
        if (levelRank(minLevel) > levelRank(logLevel))
        {
            return;
        }
        // For example "Parser.java" becomes "Parser", while other names pass unchanged.
        String smallClassName = className;
        if (className.endsWith(".java"))
        {
            smallClassName = smallClassName.substring(0, smallClassName.length() - 5);
        }
        StringBuffer sb = new StringBuffer();
        if (outputFormat == ValueFormat.MULTI_LINE)
        {
            // Each label is 11 characters wide, padded with underscores, so the part in
            // parentheses lines up across levels; the message follows on the next line after " >".
            String logLevelDescriptionFixedSize = "";
            if (logLevel == LogLevel.WARNING)
            {
                logLevelDescriptionFixedSize = " __WARNING_";
            }
            else if (logLevel == LogLevel.DEBUG)
            {
                logLevelDescriptionFixedSize = " ____DEBUG_";
            }
            else if (logLevel == LogLevel.INFO)
            {
                logLevelDescriptionFixedSize = " _____INFO_";
            }
            else if (logLevel == LogLevel.ERROR)
            {
                logLevelDescriptionFixedSize = " ____ERROR_";
            }

            sb.append(formatTimestamp(timestamp) +
                    logLevelDescriptionFixedSize +
                    "(@" +
                    smallClassName +
                    "." +
                    methodName +
                    ")" +
                    lineSeparator +
                    " >" +
                    message);
        }
        else
        {
            // Each field is wrapped in double quotes and followed by a semicolon, the last field
            // included.
            String separator = ";";
            String bracket = "\"";
            sb.append(bracket + formatTimestamp(timestamp) + bracket + separator);
            sb.append(bracket + logLevel + bracket + separator);
            sb.append(bracket + smallClassName + bracket + separator);
            sb.append(bracket + methodName + bracket + separator);
            sb.append(bracket + message + bracket + separator);
        }
        String logLevelDescription = "";
        if (logLevel == LogLevel.WARNING)
        {
            logLevelDescription = "<Warn>";
        }
        else if (logLevel == LogLevel.DEBUG)
        {
            logLevelDescription = "<Debug>";
        }
        else if (logLevel == LogLevel.INFO)
        {
            logLevelDescription = "< Info>";
        }
        else if (logLevel == LogLevel.ERROR)
        {
            logLevelDescription = "<Error>";
        }
        // The console line has no timestamp, e.g. debug("Foo.java", "run", "x") prints
        // "<Debug>Foo.run>x".
        if (consoleOutput)
        {

            System.out.println("" + logLevelDescription + smallClassName + "." + methodName + ">" + message);
        }
    }

    private static int levelRank(LogLevel logLevel)
    {
        if (logLevel == null)
        {
            return 0;
        }
        if (logLevel == LogLevel.DEBUG)
        {
            return 1;
        }
        if (logLevel == LogLevel.INFO)
        {
            return 2;
        }
        if (logLevel == LogLevel.WARNING)
        {
            return 3;
        }
        if (logLevel == LogLevel.ERROR)
        {
            return 4;
        }
        return 5;
    }

    private static File logFile = null;
    private static File errorLogFile = null;
    private static boolean consoleOutput = true;
    /**
     * When false, debug returns before reaching write, whatever minLevel is.
     */
    private static boolean debugEnabled = true;
    private static String lineSeparator = "\n";
    private static boolean currentTimestampSaved = false;
    private static DateFormat timestampFormat = new SimpleDateFormat("yyyy_MM_dd,kk:mm:ss.SSSS");
    /**
     * CSV selects the quoted semicolon layout in write, and MULTI_LINE selects the labelled
     * two-line layout.
     */
    private static ValueFormat outputFormat = ValueFormat.CSV;
    private static SettingsHolder settingsHolder = null;
    private static Statement statement = null;
    private static String installCode = null;
    private static String keyCode = null;
    private static String productName = null;
    private static String version = null;
    private static String vendor = null;
    private static String userName = null;
    private static String licenseKey = null;
    private static Integer port = null;
    private static LogLevel minLevel = LogLevel.DEBUG;

}
