package de.renlezo.generalclasses.core;

public enum LogLevel
{
    /**
     * Used for debug messages
     */
    DEBUG,
    /**
     * General information, ranked between DEBUG and WARNING by Log.levelRank.
     */
    INFO,
    /**
     * Use this if there could be any problem in the workflow
     */
    WARNING,
    /**
     * Use this if something is definitly going wrong
     */
    ERROR;


}
