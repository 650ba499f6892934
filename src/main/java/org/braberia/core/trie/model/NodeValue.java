/*
 * A trie node whose children stay sorted by key, so getChild and add can binary-search them. add
 * either merges into an existing child or inserts the new node at the search's insertion point.
 */
package org.braberia.core.trie.model;

import org.braberia.core.util.NodeSearch;

/**
 * 字典树中一个字符的节点。status 为 1 表示词的中间字符，3 表示词的结尾，此时 params 为词的参数。
 */
public class NodeValue implements TrieNode {
    public final char key;
    public int status;
    public String[] params;
    private TrieNode[] children = new TrieNode[0];

    public NodeValue(char key, int status, String[] params) {
        this.key = key;
        this.status = status;
        this.params = params;
    }

    public void add(NodeValue value) {
        // A negative result encodes the insertion point as -(at + 1), and the code below decodes
        // it that way.
        int i = NodeSearch.binarySearch(children, value.key);
        if (i >= 0) {
            NodeValue old = (NodeValue) children[i];
            // Only a higher status wins, so adding a prefix node (1) never demotes a word end (3).
            // The passed node itself, with any children it has, is dropped.
            if (value.status > old.status) {
                old.status = value.status;
                old.params = value.params;
            }
            return;
        }
        int at = -(i + 1);
        // Each insert copies the array once and grows it by exactly one.
        TrieNode[] grown = new TrieNode[children.length + 1];
        System.arraycopy(children, 0, grown, 0, at);
        grown[at] = value;
        System.arraycopy(children, at, grown, at + 1, children.length - at);
        children = grown;
    }

    public TrieNode getChild(char key) {
        int i = NodeSearch.binarySearch(children, key);
        return i >= 0 ? children[i] : null;
    }

    public int compareKey(char key) {
        // Chars widen to int, so the difference stays within ±65535 and cannot overflow.
        return this.key - key;
    }
}
