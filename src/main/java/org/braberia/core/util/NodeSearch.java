/*
 * Runs a binary search over a TrieNode array sorted by key, comparing through compareKey. It
 * returns the index of the match or a negative insertion point.
 */
package org.braberia.core.util;

import org.braberia.core.trie.model.TrieNode;

public final class NodeSearch {
    // 以二进制算法查找trienode节点
    // node数组已经是排序过的
    public static int binarySearch(TrieNode[] nodes, char key) {
        int low = 0;
        int high = nodes.length - 1;
        if (nodes.length > 0) {
            while (low <= high) {
                // The unsigned shift keeps the midpoint correct even if low + high overflows.
                int mid = (low + high) >>> 1;
                int midVal = nodes[mid].compareKey(key);
                if (midVal < 0) {
                    low = mid + 1;
                } else if (midVal > 0) {
                    high = mid - 1;
                } else {
                    return mid;
                }
            }
            // When nothing matches, the result is -(insertion point + 1). If compareKey is
            // negative for 'a' and positive for 'd', searching 'c' among them ends with low 1 and
            // returns -2.
            return -(low + 1);
        } else {
            // An empty array returns high, which is -1, the same value as insertion point 0.
            return high;
        }
    }
}
