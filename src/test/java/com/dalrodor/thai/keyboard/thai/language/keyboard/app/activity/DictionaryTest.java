/*
 * Tests the word completion parts: the bckeyboard prefix trie, the dikeyboard dictionary loaded
 * from the raw Thai word list, its case-copying helper and the length-first comparator.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void trieCompletesEveryInsertedWordWithThePrefix() {
        bckeyboard trie = new bckeyboard();
        for (String word : new String[]{"car", "cart", "care", "cat", "dog"}) {
            trie.insert(word);
        }
        // A prefix that is itself a word is included. Sets are compared, so the order autoComplete
        // returns is not checked.
        assertEquals(new HashSet<>(Arrays.asList("car", "cart", "care")), new HashSet<>(trie.autoComplete("car")));
        // The empty prefix matches all five inserted words.
        assertEquals(5, trie.autoComplete("").size());
        assertTrue(trie.autoComplete("cow").isEmpty());
        // A prefix longer than every word sharing its start yields nothing.
        assertTrue(trie.autoComplete("carts").isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void trieRefusesNull() {
        new bckeyboard().insert(null);
    }

    @Test
    public void dictionaryLoadsTheWordListAndCompletes() throws InterruptedException {
        dikeyboard dictionary = dikeyboard.getInstance(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.thai_db));
        // The list loads off the main thread, so this polls up to 100 times at 20 ms, running
        // main-looper work each round.
        for (int i = 0; i < 100 && dictionary.complete("สว").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new HashSet<>(Arrays.asList("สวัสดี", "สวย")), new HashSet<>(dictionary.complete("สว")));
    }

    @Test
    public void completionTakesTheCaseOfWhatWasTyped() {
        // Each typed character's case is copied to the same position of the completion, and the
        // rest is kept: "TH" over "that" gives "THat".
        assertEquals("That", dikeyboard.normalizeWordCasePreserve("Th", "that"));
        assertEquals("THat", dikeyboard.normalizeWordCasePreserve("TH", "that"));
        // A completion shorter than the input keeps its own length. The Thai script has no case,
        // so that word comes back unchanged.
        assertEquals("TH", dikeyboard.normalizeWordCasePreserve("THAT", "th"));
        assertEquals("สวย", dikeyboard.normalizeWordCasePreserve("สว", "สวย"));
    }

    @Test
    public void shorterWordsComeFirstThenNaturalOrder() {
        List<String> words = new ArrayList<>(Arrays.asList("bb", "thanks", "a", "ab", "c"));
        // Length decides first, then natural order within a length: "a" and "c", then "ab" and
        // "bb", then "thanks".
        Collections.sort(words, new LengthFirstComparator());
        assertEquals(Arrays.asList("a", "c", "ab", "bb", "thanks"), words);
    }
}
