/*
 * Wraps a byte stream in a buffered reader for the named charset; an unknown charset name throws
 * UnsupportedEncodingException.
 */
package org.braberia.core.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class StreamUtil {
    /** 以指定编码打开文本流。 */
    public static BufferedReader openReader(InputStream is, String enc) throws UnsupportedEncodingException {
        return new BufferedReader(new InputStreamReader(is, enc));
    }
}
