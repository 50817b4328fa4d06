/*
 * Cuts a string around the first occurrence of a marker. Every method returns its input unchanged
 * when the marker is absent, and a null argument throws from contains. For "a=b=c" and "=", the
 * four sub* methods give "a", "b=c", "a=" and "=b=c".
 */
package com.fenvonex.tybusiness.customer.utils;

public class StringUtils {

    /**
     * Substring from pos up to the first occurrence of except.
     *
     * @param except   never inclusive!
     */
    public static String subStr(String str, int pos, String except) {
        // When except is absent, the whole string is returned and pos is ignored. Otherwise pos
        // must not exceed the marker's index.
        if (str.contains(except)) {
            return str.substring(pos, str.indexOf(except));
        } else {
            return str;
        }
    }

    public static String subBeforeExcept(String source, String except) {
        if (source.contains(except)) {
            return source.substring(0, source.indexOf(except));
        } else {
            return source;
        }
    }

    public static String subAfterExcept(String source, String except) {
        if (source.contains(except)) {
            return source.substring(source.indexOf(except) + except.length(), source.length());
        } else {
            return source;
        }
    }

    public static String subBeforeBesides(String source, String loc) {
        if (source.contains(loc)) {
            // The marker is kept on the end of the result.
            return source.substring(0, source.indexOf(loc) + loc.length());
        } else {
            return source;
        }
    }

    public static String subAfterBesides(String source, String loc) {
        if (source.contains(loc)) {
            // The marker is kept at the start of the result.
            return source.substring(source.indexOf(loc), source.length());
        } else {
            return source;
        }
    }
}
