/*
 * Provides a static printf-style log method that passes its text and arguments to String.format.
 */
package com.norrezo.sit;

public abstract class Logger {
    private static final String logTag = StringDecoder.decode("", "");

    public static void log(String text, Object... args) {
        String.format(text, args);
    }
}
