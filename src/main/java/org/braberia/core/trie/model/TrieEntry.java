/*
 * A word and its parameter array, with no setters; the array is kept as passed and returned as the
 * same reference.
 */
package org.braberia.core.trie.model;

/**
 * 一个词及其参数。
 */
public class TrieEntry {
    private final String word;
    private final String[] params;

    public TrieEntry(String word, String[] params) {
        this.word = word;
        this.params = params;
    }

    public String getWord() {
        return word;
    }

    public String[] getParams() {
        return params;
    }
}
