/*
 * Each library holds one dictionary trie, and defaultLibrary is a shared instance. loadDictionary
 * replaces the forest as a whole, so code that kept the old forest goes on reading it.
 */
package org.segment.library;

import java.io.IOException;
import java.io.InputStream;

import org.braberia.core.trie.loader.TrieLoader;
import org.braberia.core.trie.model.TrieForest;
import org.braberia.core.util.StreamUtil;

/**
 * 词典库：持有由词典文件（UTF-8，每行“词\t参数...”）建成的字典树。
 */
public final class DictionaryLibrary {
    public static final DictionaryLibrary defaultLibrary = new DictionaryLibrary();

    public TrieForest forest = new TrieForest();

    /** 读入词典，替换该库的字典树。 */
    public static void loadDictionary(DictionaryLibrary library, InputStream is) {
        try {
            library.forest = TrieLoader.load(StreamUtil.openReader(is, "UTF-8"));
        } catch (IOException e) {
            // UnsupportedEncodingException is also an IOException, so both loader and charset
            // failures come out here as one unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
