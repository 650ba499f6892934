package org.braberia.core.trie.model;

/**
 * 字典树的节点。
 */
public interface TrieNode {
    /** 加入一个子节点；该字符已有子节点时合并其状态与参数。 */
    void add(NodeValue value);

    /** 取该字符的子节点，没有时为 null。 */
    TrieNode getChild(char key);

    /** 节点字符与 key 比较。 */
    int compareKey(char key);
}
