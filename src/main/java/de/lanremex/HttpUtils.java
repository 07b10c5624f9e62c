/*
 * Holds a regex for "time=<digits/dots> ms" text and returns the JVM's http.agent property.
 */
package de.lanremex;

import java.util.regex.Pattern;

public final class HttpUtils {

    public static final Pattern TIME_PATTERN = Pattern.compile("time=[\\d\\.]+\\sms");


    @SuppressWarnings("deprecation")
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

}
