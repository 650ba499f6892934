/*
 * Iterates the lines of an input stream through a reader opened with the given encoding. hasNext
 * reads ahead and caches one line in current. next or nextLine returns that cached line, or reads
 * a new one if nothing is cached, and then clears the cache so the following call moves on.
 */
package org.braberia.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public final class LineIterator implements Iterator {
    private BufferedReader reader = null;
    String current = null;// 缓存当前的一行

    protected LineIterator(InputStream is, String enc) throws UnsupportedEncodingException {
        reader = StreamUtil.openReader(is, enc);
    }

    private String readNext() {
        try {
            // Reuses the line cached by hasNext. Without it this reads directly, so calling next
            // without hasNext still moves forward.
            if (current == null)
                current = reader.readLine();
            return current;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the return value is taken, so every call consumes
            // exactly one line.
            current = null;
        }
        return null;
    }

    public final String nextLine() {
        return readNext();
    }

    @Override
    public final boolean hasNext() {
        // Repeated hasNext calls read only once, because the cached line stays until next consumes
        // it. A read error is printed and treated as end of input.
        if (current == null) {
            try {
                current = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (current == null)
                return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        return readNext();
    }

    @Override
    public final void remove() {
        throw new RuntimeException("file iteartor can not remove ");
    }
}
