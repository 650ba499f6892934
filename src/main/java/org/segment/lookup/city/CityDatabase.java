/*
 * Scans text greedily for the longest match against the default library's trie. Matches collect in
 * a single list, and find returns that same list, so results pile up across calls until clear is
 * called.
 */
package org.segment.lookup.city;

import java.util.ArrayList;
import java.util.List;

import org.braberia.core.trie.model.NodeValue;
import org.braberia.core.trie.model.TrieNode;
import org.segment.library.DictionaryLibrary;

/**
 * 在文本中查找默认词典库里的地名。
 */
public class CityDatabase {
    private final List found = new ArrayList();

    /** 清除上次查找的结果。 */
    public void clear() {
        found.clear();
    }

    /** 从左到右在每个位置取最长的词典词，按出现顺序返回找到的词条。 */
    public List find(String text) {
        int i = 0;
        while (i < text.length()) {
            NodeValue match = null;
            int end = i;
            TrieNode node = DictionaryLibrary.defaultLibrary.forest;
            // Walks until a character has no child and records the last word end. For "北京市", with
            // both 北京 and 北京市 in the dictionary, end moves to 2 and then to 3, so the longer word
            // wins.
            for (int j = i; j < text.length() && (node = node.getChild(text.charAt(j))) != null; j++) {
                if (((NodeValue) node).status == 3) {
                    match = (NodeValue) node;
                    end = j + 1;
                }
            }
            if (match != null) {
                found.add(new CityEntry(text.substring(i, end), match.params));
                i = end;
            } else {
                // No word starts here, so the scan skips one character.
                i++;
            }
        }
        return found;
    }
}
