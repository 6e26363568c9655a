/*
 * Orders strings by length, shortest first, and breaks ties alphabetically, so "ab" comes before
 * "abc" and before "ba".
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import java.util.Comparator;

public class LengthFirstComparator implements Comparator<String> {
    @Override
    public int compare(String s1, String s2) {
        if (s1.length() != s2.length()) {
            return s1.length() - s2.length();
        }

        return s1.compareTo(s2);
    }
}
