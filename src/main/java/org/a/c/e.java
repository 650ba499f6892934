package org.a.c;

import org.braberia.core.trie.model.TrieEntry;

/**
 * 文本中找到的一个地名词条。m 为词典给出的编号：省份小于100，城市为四位数。
 */
public class e extends TrieEntry {
    public final int m;

    public e(String word, String[] params) {
        super(word, params);
        m = params != null && params.length > 0 ? Integer.parseInt(params[0]) : 0;
    }

    /** 词 */
    public String c() {
        return getWord();
    }

    /** 词的属性，其 m 为编号 */
    public e g() {
        return this;
    }
}
