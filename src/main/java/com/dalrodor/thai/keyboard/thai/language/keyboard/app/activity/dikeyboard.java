/*
 * Holds one shared word trie for completion. The first getInstance call creates the instance and
 * starts an AsyncTask that reads the stream, one word per line, into a new trie. That trie
 * replaces mDictionary when loading finishes, and until then complete queries the empty initial
 * trie and returns nothing. Later getInstance calls ignore their stream argument.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

public class dikeyboard {

    public bckeyboard mDictionary = new bckeyboard();
    private dikeyboard(InputStream inputStream) {
        new FromFileLoader().execute(inputStream);
    }


    /**
     * Starts no load, so this object's trie stays empty unless mDictionary is assigned directly.
     */
    public dikeyboard() {

    }

    private static dikeyboard instance = null;

    public static dikeyboard getInstance(InputStream fileInputStream) {
        if (instance == null)
            instance = new dikeyboard(fileInputStream);

        return instance;
    }


    public Collection<String> complete(String prefix) {
        return mDictionary.autoComplete(prefix);
    }
    /**
     * Copies upper case from original onto normalize position by position, up to the shorter
     * length; lower-case letters in original change nothing. Example: original "HeLlo" and
     * normalize "help" give "HeLp".
     */
    public static String normalizeWordCasePreserve(String original, String normalize) {
        int i = 0;
        StringBuilder response = new StringBuilder(normalize);

        while (i < normalize.length() && i < original.length()) {

            if (Character.isUpperCase((original.charAt(i))))
                response.setCharAt(i, Character.toUpperCase(response.charAt(i)));
            i++;
        }

        return response.toString();
    }

    // Reads one word per line into a new trie off the main thread
    private class FromFileLoader extends AsyncTask<InputStream, Void, bckeyboard> {


        @Override
        public bckeyboard doInBackground(InputStream... params) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(params[0]))) {

                bckeyboard trieTree = new bckeyboard();

                String s = "";
                while ((s = reader.readLine()) != null) {
                    // Each line is trimmed before insertion, so a blank line becomes an empty
                    // string and marks the trie's root terminal.
                    s = s.trim();
                    trieTree.insert(s.trim());
                }

                return trieTree;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return new bckeyboard();
        }

        @Override
        public void onPostExecute(bckeyboard result) {
            // Runs on the main thread and replaces the whole trie reference at once, so callers
            // see either the old trie or the finished one.
            mDictionary = result;
        }
    }
}
