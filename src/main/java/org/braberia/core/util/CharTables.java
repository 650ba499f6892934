/*
 * Holds two ASCII-indexed lookup tables that a static block fills once. It also has helpers that
 * test a character sequence for blankness and return a word's characters in sorted order.
 */
package org.braberia.core.util;

import java.util.Arrays;

public final class CharTables {
    private static int[] flagTable = new int[128];
    private static int[] valueTable = new int[128];

    static {
        // Both tables have 128 slots, so only characters below 128 can be looked up, and slots not
        // set here stay 0.
        flagTable['<'] = 0x3fffffff; // '<'
        valueTable['<'] = '>';
        flagTable['&'] = 10;
        valueTable['&'] = ';';
        flagTable[';'] = -1;
        flagTable['\n'] = -1;
        flagTable['\r'] = -1;
        flagTable['\t'] = -1;
        flagTable[' '] = 1;
        flagTable['*'] = 1;
        flagTable['-'] = 1;
        flagTable['.'] = 1;
        flagTable['#'] = 1;
    }

    public static boolean isBlank(CharSequence chars) {
        if (chars == null) {
            return true;
        }
        int len = chars.length();
        if (len == 0) {
            return true;
        }
        // Returns false at the first non-whitespace character, so null, empty or all-whitespace
        // input counts as blank.
        for (int i = 0; i < len; i++) {
            if (!(Character.isWhitespace(chars.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    public static char[] sortedChars(String word) {
        // toCharArray gives a fresh array, so sorting leaves the word itself untouched; "cab"
        // gives a, b, c.
        char[] chars = word.toCharArray();
        Arrays.sort(chars);
        return chars;
    }
}
