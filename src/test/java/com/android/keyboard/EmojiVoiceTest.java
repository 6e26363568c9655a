/*
 * Robolectric tests that drive the keyboard through KeyboardHarness and check two panels that
 * replace the key grid: emoji and voice. The voice tests use the shadow speech recognizer to feed
 * results and errors, grant or withhold RECORD_AUDIO, and swap the active network to reach both
 * branches of the retry button.
 */
package com.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.Home;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmojiVoiceTest {

    @Test
    public void emojiPanelTypesAnEmojiAndItsBackspaceDeletes() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // The typed prefix gives the emoji and the backspace known text that they must leave
        // untouched.
        kb.type("a ");
        View emoji = kb.view(R.id.btn_insert_emoticon);
        emoji.performClick();
        ViewGroup panel = kb.view(R.id.emoji_keyboard_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, kb.view(R.id.keyboard).getVisibility());

        GridView grid = null;
        View backspace = null;
        // The panel is expected to hold one GridView, with the other child taken as backspace. Any
        // non-grid child overwrites backspace, so with more children the last one is used.
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof GridView) {
                grid = (GridView) panel.getChildAt(i);
            } else {
                backspace = panel.getChildAt(i);
            }
        }
        // More than 1000 entries shows that a large set is loaded, not a short sample.
        assertTrue(grid.getAdapter().getCount() > 1000);
        // Position 0 is the grid's first emoji. It lands after the prefix as one surrogate pair,
        // two chars long, and a single backspace must remove both.
        grid.performItemClick(null, 0, 0);
        assertEquals("a \uD83D\uDE00", kb.text());
        backspace.performClick();
        assertEquals("a ", kb.text());

        // A second click on the same button toggles back to the key grid.
        emoji.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, kb.view(R.id.keyboard).getVisibility());
    }

    @Test
    public void micListensTypesTheFirstResultAndRetriesOnlyWithANetwork() {
        // The permission must be granted before the mic click; otherwise the no-permission path
        // tested below runs instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.view(R.id.btn_mic).performClick();
        assertEquals(View.VISIBLE, kb.view(R.id.mic_keyboard_layout).getVisibility());
        assertEquals(View.GONE, kb.view(R.id.option_layout).getVisibility());
        ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNotNull(speech.getLastRecognizerIntent());

        Bundle results = new Bundle();
        // Two candidates are given; only the first is expected in the field, followed by a space.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("สวัสดี", "สวัสดิ์")));
        speech.triggerOnResults(results);
        assertEquals("สวัสดี ", kb.text());
        kb.key('a');
        assertEquals("what follows is typed after it", "สวัสดี a", kb.text());

        // Listening is restarted before the error is triggered, so the error is reported during an
        // active session.
        kb.view(R.id.iv_mic).performClick();
        speech.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        // Idling runs the UI work posted by the error before the error icon is checked.
        KeyboardHarness.idle();
        View errorMic = kb.view(R.id.iv_mic_error);
        assertEquals(View.VISIBLE, errorMic.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) kb.ime.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // The original network info is saved first so it can be restored. With none active, the
        // retry must show the toast and keep the error icon.
        shadowOf(cm).setActiveNetworkInfo(null);
        errorMic.performClick();
        assertEquals("No internet connection...!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, errorMic.getVisibility());
        // With the network restored, the same click hides the error icon and starts listening
        // again.
        shadowOf(cm).setActiveNetworkInfo(network);
        errorMic.performClick();
        assertEquals(View.GONE, errorMic.getVisibility());
        assertEquals("Listening", ((android.widget.TextView) kb.view(R.id.speak_now)).getText().toString());

        kb.view(R.id.close).performClick();
        assertEquals(View.GONE, kb.view(R.id.mic_keyboard_layout).getVisibility());
        assertEquals(View.VISIBLE, kb.view(R.id.keyboard).getVisibility());
    }

    @Test
    public void micWithoutPermissionOpensHomeToAskForIt() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.view(R.id.btn_mic).performClick();
        assertEquals(View.GONE, kb.view(R.id.mic_keyboard_layout).getVisibility());
        Intent intent = shadowOf(kb.ime).getNextStartedActivity();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        // The flag is static and outlives this test, so it is reset here to keep other tests
        // unaffected.
        assertTrue(Helper.isFromKeyboard);
        Helper.isFromKeyboard = false;
    }
}
