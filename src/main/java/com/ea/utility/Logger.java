/*
 * Builds a "class[method]" tag for the code that called the logger and formats the message with
 * String.format. A bad format string or an argument mismatch throws from the logging call itself.
 */
package com.ea.utility;

public final class Logger {

    private static String getCallerTag() {
        Throwable throwable = new Throwable();
        StackTraceElement[] elements = throwable.getStackTrace();
        // Frames are listed innermost first. Skipping Logger's own frames lands on the caller, for
        // example "com.ea.utility.AesCipher[encryptAES128]".
        for (int i = 0; i < elements.length; ++i) {
            StackTraceElement element = elements[i];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            if (!className.equals("com.ea.utility.Logger")) {
                return String.format("%s[%s]", className, methodName);
            }
        }
        return "";
    }

    public static void logDebug(String format, Object... args) {
        getCallerTag();
        String.format(format, args);
    }

    public static void logError(String format, Object... args) {
        getCallerTag();
        String.format(format, args);
    }
}
