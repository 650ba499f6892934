/*
 * The root of the trie: a NodeValue with key '\0' and status 0 that adds whole-word lookup by
 * walking one child per character.
 */
package org.braberia.core.trie.model;

/**
 * 字典树的根，持有各个首字符的节点。
 */
public class TrieForest extends NodeValue implements TrieNode {
    public TrieForest() {
        super('\0', 0, null);
    }

    /** 查找整词，找到时返回其节点，否则为 null。 */
    public NodeValue find(String word) {
        TrieNode node = this;
        for (int i = 0; i < word.length() && node != null; i++)
            node = node.getChild(word.charAt(i));
        // The root's status of 0 makes find("") return null; a walk that stops on a status-1 node
        // also gives null.
        return node instanceof NodeValue && ((NodeValue) node).status == 3 ? (NodeValue) node : null;
    }
}
