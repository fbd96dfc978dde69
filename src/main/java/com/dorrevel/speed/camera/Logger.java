/*
 * Holds an application name, a fixed Date and a static FileWriter, which finalize closes when it
 * is set. Two static log methods accept either a Throwable or a message string.
 */
package com.dorrevel.speed.camera;

import java.io.FileWriter;
import java.util.Date;

public abstract class Logger {

    /**
     * Name of the app
     */
    private static final String APP = "MapsMeasure";
    /**
     * File to write log results
     */
    private static FileWriter fw;

    @Override
    protected void finalize() throws Throwable {
        try {
            if (Logger.fw != null) {
                Logger.fw.close();
            }
        } finally {
            super.finalize();
        }
    }

    public static void log(final Throwable e) {

    }

    public static void log(final String message) {


    }

    private static final Date date = new Date();
}
