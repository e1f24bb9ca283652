/*
 * Reports whether the current call stack passes through a class whose name contains a text fixed
 * once when the class loads. Callers use the shared instance from getInstance and call
 * checkCaller.
 */
package com.norrezo.sit;

public class StackInspector {

    private static final StackInspector instance = new StackInspector();
    private static final String targetClassName;
    private static final String message;

    private StackInspector() {
    }

    static {
        // Both values are computed once in the static initializer and never change afterwards.
        targetClassName = CJBridge.rsts(StringDecoder.decode("", ""));
        message = CJBridge.rsts(StringDecoder.decode("", ""));
    }

    public static StackInspector getInstance() {
        return instance;
    }

    // True if any frame of the current call stack belongs to a class whose name contains targetClassName.
    private boolean findCaller() {
        try {
            // Throwing and catching here captures the live stack, whose first frames are
            // findCaller and checkCaller themselves.
            throw new Exception(StringDecoder.decode("", ""));
        } catch (Exception e) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            int index = 0;
            int length = stackTraceElements.length;
            // Scans frames in order and stops at the first match; an empty trace yields false.
            while (index < length) {
                if (stackTraceElements[index].getClassName().contains(targetClassName)) {
                    return true;
                }
                index++;
            }
        }
        return false;
    }

    public boolean checkCaller() {
        return findCaller();
    }

}
