/*
 * A found word whose code is parsed from params[0], or 0 when there are no params; a non-numeric
 * first param throws NumberFormatException.
 */
package org.segment.lookup.city;

import org.braberia.core.trie.model.TrieEntry;

/**
 * 文本中找到的一个地名词条。code 为词典给出的编号：省份小于100，城市为四位数。
 */
public class CityEntry extends TrieEntry {
    public final int code;

    public CityEntry(String word, String[] params) {
        super(word, params);
        code = params != null && params.length > 0 ? Integer.parseInt(params[0]) : 0;
    }
}
