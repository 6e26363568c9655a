/*
 * A character trie of words. insert walks the tree, creating one child per missing character, and
 * marks the last node terminal. autoComplete walks the prefix, then collects every terminal word
 * below that node. Each node stores the whole string from the root to itself, so collecting needs
 * no path rebuilding.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class bckeyboard {
    private final Map<Character, bckeyboard> children;
    /**
     * Null only at the root; every other node holds its full prefix.
     */
    private String value;
    private boolean terminal = false;
    public bckeyboard() {
        this(null);
    }

    private bckeyboard(String value) {
        this.value = value;

        children = new HashMap<>();
    }
    private void add(char c) {
        String v;
        // Example: the root's child for 'a' gets "a", and that node's child for 't' gets "at".
        if (value == null)
            v = Character.toString(c);
        else
            v = value + c;

        children.put(c, new bckeyboard(v));
    }
    public void insert(String newValue) {
        if (newValue == null)
            throw new IllegalArgumentException("Cannot add null to a Trie");

        char[] values = newValue.toCharArray();
        int length = values.length;

        bckeyboard node = this;
        for (int i = 0; i < length; i++) {
            char c = values[i];

            if (!node.children.containsKey(c))
                node.add(c);

            node = node.children.get(c);
        }

        // Inserting a word twice just re-marks the same node, so no duplicates are stored. An
        // empty string marks the root terminal, and since the root's value is null, collecting
        // from the root then adds null.
        node.terminal = true;
    }
    public Collection<String> autoComplete(String prefix) {
        // An empty prefix skips the loop and returns every stored word; a null prefix throws at
        // toCharArray.
        char[] characters = prefix.toCharArray();
        int length = characters.length;

        bckeyboard node = this;
        for (int i = 0; i < length; i++) {
            char c = characters[i];

            if (node.children.containsKey(c))
                node = node.children.get(c);
            else
                return Collections.emptyList();
        }

        return node.allPrefixes();
    }
    private Collection<String> allPrefixes() {
        Collection<String> output = new ArrayList<>();

        if (terminal)
            output.add(value);

        // Children come from a HashMap, so results are not alphabetical. A node's own word is
        // added before its longer extensions.
        for (Map.Entry<Character, bckeyboard> c : children.entrySet())
            output.addAll(c.getValue().allPrefixes());

        return output;
    }

}
