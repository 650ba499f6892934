/*
 * Builds a character trie from tab-separated text or from single entries. load reads each line,
 * takes the first field as the word and the rest as its parameters, and passes both to insertWord.
 * insertWord walks the word one character at a time down from the forest root. addEntry feeds the
 * same insertion from a TrieEntry, so both paths build the same nodes.
 */
package org.braberia.core.trie.loader;

import java.io.BufferedReader;
import java.io.IOException;

import org.braberia.core.trie.model.NodeValue;
import org.braberia.core.trie.model.TrieEntry;
import org.braberia.core.trie.model.TrieForest;
import org.braberia.core.trie.model.TrieNode;

public final class TrieLoader {
    public static TrieForest load(BufferedReader buffer) throws IOException {
        return readEntries(buffer, new TrieForest());
    }

    /**
     * A null reader returns the forest unchanged. Any exception while reading stops at that line
     * and is printed, and the reader is still closed in finally.
     */
    private static TrieForest readEntries(BufferedReader buffer, final TrieForest node) throws IOException {
        if (buffer != null) {
            try {
                for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
                    // For "ab\tx\ty" the word is "ab" and values is ["x","y"]. An empty line gives
                    // word "" with no values, which inserts nothing.
                    String[] terms = line.split("\t");
                    String word = terms[0];
                    String[] values = new String[terms.length - 1];
                    for (int i = 1; i < terms.length; i++) {
                        values[i - 1] = terms[i];
                    }
                    insertWord(node, word, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                buffer.close();
            }
        }
        return node;
    }

    public static void addEntry(final TrieForest node, TrieEntry entry) {
        insertWord(node, entry.getWord(), entry.getParams());
    }

    private static void insertWord(TrieNode node, String word, String[] parameters) {
        char[] key = word.toCharArray();
        for (int i = 0; i < key.length; i++) {
            // Only the last character carries the parameters, with marker 3; earlier characters
            // get 1 and null, so "ab" adds 'a' (1) and then 'b' (3, params).
            if (key.length == i + 1)
                node.add(new NodeValue(key[i], 3, parameters));
            else
                node.add(new NodeValue(key[i], 1, null));
            // The descent relies on getChild returning the child for this character after add, so
            // the next character lands one level deeper.
            node = node.getChild(key[i]);
        }
    }
}
