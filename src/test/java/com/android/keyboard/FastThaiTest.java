/*
 * Tests Fast Thai, in which an English word followed by a space is looked up on a transliteration
 * server and replaced by its Thai answer. A local TransliterationServer is started before every
 * test and its URL stored in SessionManager, then stopped after each test. The tests cover online
 * replacement with caching, lookups after a failed or late answer, and cases where words must stay
 * as typed.
 */
package com.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.db.DataBaseAdapter;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

import transliteration.TransliterationServer;

@RunWith(RobolectricTestRunner.class)
public class FastThaiTest {

    /**
     * Used with matches, so the whole string must be one or more characters from the Thai block
     * followed by exactly one space.
     */
    private static final String THAI_WORD = "[\u0E00-\u0E7F]+ ";
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    private TransliterationServer server;

    @Before
    public void startServer() throws Exception {
        server = new TransliterationServer(0);
        session.setTransliterationUrl(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Types the word and a space; online, waits for the server's answer to replace them. */
    private static String typeWord(KeyboardHarness kb, String word, boolean online) throws InterruptedException {
        String before = kb.text();
        kb.type(word + " ");
        // Polls up to 100 times, 50 ms apart (about 5 seconds), while the field still shows the
        // word as typed. When offline, the loop body never runs and the text is read at once.
        for (int i = 0; online && i < 100 && kb.text().equals(before + word + " "); i++) {
            Thread.sleep(50);
        }
        // Returns only what this call added. For example, with before "ab " and a final text of 9
        // chars, it returns the last 6 chars.
        return kb.text().substring(before.length());
    }

    @Test
    public void typedWordsBecomeThaiOnlineAndComeFromTheCacheOffline() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.view(R.id.ll_transliteration).performClick();
        assertTrue(session.getTransliteration());

        String sawatdee = typeWord(kb, "sawatdee", true);
        assertTrue(sawatdee, sawatdee.matches(THAI_WORD));
        // The count is sampled after the first request. If each word started several new threads,
        // the second word would push the count past the margin of 5.
        int threads = Thread.activeCount();
        String khun = typeWord(kb, "khun", true);
        assertTrue(khun, khun.matches(THAI_WORD));
        assertTrue("one request queue serves every word", Thread.activeCount() < threads + 5);
        assertEquals(sawatdee + khun, kb.text());
        // A second adapter opens the same database file. The answer must be stored trimmed, under
        // the English word.
        DataBaseAdapter cache = new DataBaseAdapter(RuntimeEnvironment.getApplication()).open();
        assertEquals(sawatdee.trim(), cache.getSinlgeEntry("sawatdee"));

        ConnectivityManager cm = (ConnectivityManager) kb.ime.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network and the server stopped, the same word can only come from the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        assertEquals(sawatdee, typeWord(kb, "sawatdee", false));
        // Typing at offset 0 with text after the cursor: "hello " must be inserted in front of the
        // existing words, not replace them.
        kb.field.setSelection(0);
        kb.type("hello ");
        assertEquals("the text after the cursor stays", "hello " + sawatdee + khun + sawatdee, kb.text());
    }

    @Test
    public void theNextWordIsLookedUpAloneAfterAFailedOrLateAnswer() throws Exception {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.view(R.id.ll_transliteration).performClick();
        // A server started and stopped at once gives a URL where the request fails, so the first
        // word gets no answer.
        TransliterationServer down = new TransliterationServer(0);
        session.setTransliterationUrl(down.getUrl());
        down.stop();
        kb.type("sawatdee ");
        session.setTransliterationUrl(server.getUrl());
        String khun = typeWord(kb, "khun", true);
        assertTrue(khun, khun.matches(THAI_WORD));
        // The failed word stays as typed, and khun is transliterated on its own.
        assertEquals("sawatdee " + khun, kb.text());

        // The next word is begun before the answer for the one before it is handled.
        String before = kb.text();
        kb.type("sawatdee");
        // onKey is called directly, without idle, so no queued main-looper work runs between the
        // space and the k.
        kb.ime.onKey(' ', new int[]{' '});
        kb.ime.onKey('k', new int[]{'k'});
        for (int i = 0; i < 100 && kb.text().endsWith("sawatdee k"); i++) {
            Thread.sleep(50);
        }
        // The late answer must replace only the previous word and leave the k typed after it.
        assertTrue(kb.text(), kb.text().matches(Pattern.quote(before) + THAI_WORD + "k"));
        kb.type("hun ");
        // Waits for the field to end with the earlier answer for khun, which shows that khun was
        // looked up alone and not joined to the word before it.
        for (int i = 0; i < 100 && !kb.text().endsWith(khun); i++) {
            Thread.sleep(50);
        }
        assertTrue(kb.text(), kb.text().matches(Pattern.quote(before) + THAI_WORD + Pattern.quote(khun)));
    }

    @Test
    public void wordsStayAsTypedWithFastThaiOffOnTheThaiLayoutOrInAPassword() throws Exception {
        // Transliteration is on before the password field is built, so only the input type can
        // keep the word in English there.
        session.setTransliteration(true);
        KeyboardHarness password = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.type("sawatdee ");
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // The click flips the stored true to false, so this field types plain English.
        kb.view(R.id.ll_transliteration).performClick();
        assertFalse(session.getTransliteration());
        assertEquals("hello ", typeWord(kb, "hello", false));

        kb.view(R.id.ll_transliteration).performClick();
        // The Thai layout is selected with Fast Thai back on. Thai letters typed there must go in
        // unchanged.
        kb.view(R.id.btn_switch_language).performClick();
        assertEquals("กา ", typeWord(kb, "กา", false));
        // Gives any late answer 300 ms to arrive before the final checks.
        Thread.sleep(300);
        assertEquals("no answer replaces them later", "hello กา ", kb.text());
        assertEquals("sawatdee ", password.text());

        // The next field starts on the English layout, where Fast Thai works again.
        EditorInfo info = new EditorInfo();
        // Restarting input on the same field with a fresh EditorInfo is treated as a new field.
        kb.ime.onCreateInputMethodInterface().startInput(kb.field.onCreateInputConnection(info), info);
        assertTrue(typeWord(kb, "khun", true).matches(THAI_WORD));
    }
}
