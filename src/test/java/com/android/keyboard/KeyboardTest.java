/*
 * Robolectric tests that drive the input method through a KeyboardHarness. Each harness is built
 * for an input type and, optionally, an editor action. A test feeds in key codes or typed strings,
 * then reads back the field's text, the current LatinKeyboardView key list, and shadows of icons,
 * started activities and the vibrator. Settings reach the keyboard through SessionManager and the
 * "thai_keyboard" preferences, so tests write them before building the harness that should read
 * them.
 */
package com.android.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.Home;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.dikeyboard;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * This is an instance field, and JUnit makes a new instance for every test, so it always wraps
     * the current test's application.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    /**
     * Joins the current keyboard's labels in key order, each followed by one space; an unlabelled
     * key adds only its space. So startsWith("1 2 3 - ") checks the first four keys, and
     * contains(" @ ") matches a key labelled exactly "@" that is not first.
     */
    private static String labels(KeyboardHarness kb) {
        StringBuilder labels = new StringBuilder();
        for (Keyboard.Key key : ((LatinKeyboardView) kb.view(R.id.keyboard)).getKeyboard().getKeys()) {
            labels.append(key.label == null ? "" : key.label).append(' ');
        }
        return labels.toString();
    }

    /**
     * Matches on the primary code, codes[0]; a missing key fails the test with the code in the
     * message instead of returning null.
     */
    private static Keyboard.Key key(KeyboardHarness kb, int code) {
        for (Keyboard.Key key : ((LatinKeyboardView) kb.view(R.id.keyboard)).getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void lettersComposeAndSeparatorsCommit() {
        KeyboardHarness kb = new KeyboardHarness(TEXT);
        kb.type("hi");
        assertEquals("hi", kb.text());
        // An open composing span after "hi" shows the letters are still a word in progress; -1
        // would mean nothing is composing.
        assertNotEquals(-1, BaseInputConnection.getComposingSpanStart(kb.field.getText()));
        kb.type(", you.");
        assertEquals("hi, you.", kb.text());
        // The comma, space and period commit the pending word, so no composing span is left.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(kb.field.getText()));
    }

    @Test
    public void deleteTakesFromTheWordThenFromTheTextAndEnterSendsEnter() {
        // The multi-line flag makes code 10 insert a newline rather than run an editor action.
        KeyboardHarness kb = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        kb.type("abc");
        kb.key(Keyboard.KEYCODE_DELETE);
        assertEquals("ab", kb.text());
        // Delete first trims the composing word ("abc" to "ab"). The space then commits it as "ab
        // ", and the two deletes remove the space and then the committed "b", leaving "a".
        kb.type(" ");
        kb.key(Keyboard.KEYCODE_DELETE);
        kb.key(Keyboard.KEYCODE_DELETE);
        assertEquals("a", kb.text());
        kb.key(10);
        kb.type("b");
        assertEquals("a\nb", kb.text());
    }

    @Test
    public void shiftGoesShiftedThenCapsLockThenOffWithItsIcons() {
        KeyboardHarness kb = new KeyboardHarness(TEXT);
        LatinKeyboardView view = kb.view(R.id.keyboard);
        Keyboard.Key shift = key(kb, Keyboard.KEYCODE_SHIFT);
        // One tap shifts only the next letter, so "ab" becomes "Ab". The icon is identified by the
        // drawable resource it was created from.
        kb.key(Keyboard.KEYCODE_SHIFT);
        assertEquals(R.drawable.ic_shift_shifted, shadowOf(shift.icon).getCreatedFromResId());
        kb.type("ab");
        assertEquals("Ab", kb.text());
        // The letter already released the one-shot shift, so these two taps go shifted and then
        // caps lock, and both "c" and "d" come out upper case.
        kb.key(Keyboard.KEYCODE_SHIFT);
        kb.key(Keyboard.KEYCODE_SHIFT);
        assertEquals(R.drawable.ic_shift_caps, shadowOf(shift.icon).getCreatedFromResId());
        kb.type("cd");
        assertEquals("AbCD", kb.text());
        // A tap in caps lock turns shift off and restores the normal icon.
        kb.key(Keyboard.KEYCODE_SHIFT);
        assertFalse(view.isShifted());
        assertEquals(R.drawable.ic_shift_normal, shadowOf(shift.icon).getCreatedFromResId());
    }

    @Test
    public void sentencesStartWithACapital() {
        // With the sentence-caps flag, the letter after ". " is capitalised, while the expected
        // text keeps the opening "hi" in lower case.
        KeyboardHarness kb = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        kb.type("hi. you");
        assertEquals("hi. You", kb.text());
    }

    @Test
    public void layoutFollowsTheEditor() {
        KeyboardHarness email = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                EditorInfo.IME_ACTION_GO);
        // The email variation adds an "@" key, and the enter key (code 10) is labelled after the
        // requested action.
        assertTrue(labels(email).contains(" @ "));
        assertEquals("Go", key(email, 10).label);
        KeyboardHarness plain = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_SEARCH);
        assertFalse(labels(plain).contains(" @ "));
        assertEquals("Search", key(plain, 10).label);
        KeyboardHarness phone = new KeyboardHarness(InputType.TYPE_CLASS_PHONE);
        assertTrue(labels(phone).startsWith("1 2 3 - "));
        // A key press is what could turn the preview on, so checking after one shows the phone
        // layout keeps it off.
        phone.key('5');
        assertFalse("no key preview on the phone layout", ((LatinKeyboardView) phone.view(R.id.keyboard)).isPreviewEnabled());
    }

    @Test
    public void dictionaryCompletesTheWordShortestFirstAndATapCommitsOne() throws InterruptedException {
        KeyboardHarness kb = new KeyboardHarness(TEXT);
        // The word list loads off the main thread.
        for (int i = 0; i < 100 && dikeyboard.getInstance(null).complete("th").isEmpty(); i++) {
            Thread.sleep(20);
            KeyboardHarness.idle();
        }
        kb.type("th");
        assertEquals(View.VISIBLE, kb.view(R.id.rl_suggustion_list).getVisibility());
        RecyclerView strip = kb.view(R.id.list_suggestions);
        RecyclerView.Adapter adapter = strip.getAdapter();
        // Nine suggestions for "th", with the shortest, "the", at position 0.
        assertEquals(9, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("the", ((SoftKeyboard.CustomViewHolder) holder).textSuggestion.getText().toString());
        // Clicking the suggestion bound at position 2 replaces the typed "th", so the field holds
        // only "that".
        adapter.bindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertEquals("that", kb.text());
    }

    @Test
    public void languageButtonSwitchesToThaiAndModeKeyCyclesSymbols() {
        KeyboardHarness kb = new KeyboardHarness(TEXT);
        Button language = kb.view(R.id.btn_switch_language);
        // The button names the language it switches to: "TH" while English is active, "EN" once
        // Thai is.
        assertEquals("TH", language.getText().toString());
        language.performClick();
        assertEquals("EN", language.getText().toString());
        assertTrue(labels(kb).startsWith("ๅ / - ภ"));
        // This letter stays in the field through every layout change below, which is why the later
        // "7" lands after it.
        kb.key('ก');
        assertEquals("ก", kb.text());
        // On the Thai letters, shift opens a second Thai layout instead of capitalising, and a
        // second shift returns to the letters.
        kb.key(Keyboard.KEYCODE_SHIFT);
        assertTrue(labels(kb).startsWith("+ ๑ ๒"));
        kb.key(Keyboard.KEYCODE_SHIFT);
        // The mode key opens Thai symbols. Shift from there opens a layout with 1 2 3 and a "กขค"
        // key, and the mode key then returns to the Thai letters.
        kb.key(Keyboard.KEYCODE_MODE_CHANGE);
        assertTrue(labels(kb).startsWith("๑ ๒ ๓"));
        kb.key(Keyboard.KEYCODE_SHIFT);
        assertTrue(labels(kb).contains("กขค") && labels(kb).startsWith("1 2 3"));
        kb.key(Keyboard.KEYCODE_MODE_CHANGE);
        assertTrue(labels(kb).startsWith("ๅ / - ภ"));

        language.performClick();
        assertTrue(labels(kb).startsWith("q w e"));
        // In English the mode key gives digits with an "ABC" key, shift there gives the layout
        // starting "~ `", and the mode key returns to the letters.
        kb.key(Keyboard.KEYCODE_MODE_CHANGE);
        assertTrue(labels(kb).contains("ABC") && labels(kb).startsWith("1 2 3"));
        kb.key('7');
        assertEquals("ก7", kb.text());
        kb.key(Keyboard.KEYCODE_SHIFT);
        assertTrue(labels(kb).startsWith("~ `"));
        kb.key(Keyboard.KEYCODE_SHIFT);
        kb.key(Keyboard.KEYCODE_MODE_CHANGE);
        assertTrue(labels(kb).startsWith("q w e"));
    }

    @Test
    public void settingsButtonOpensHomeOnSettings() {
        KeyboardHarness kb = new KeyboardHarness(TEXT);
        kb.view(R.id.btn_settings).performClick();
        Intent intent = shadowOf(kb.ime).getNextStartedActivity();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the input method service.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Without a recorded first run, Home would forward to the setup wizard instead of showing
        // its pages.
        session.setFirstRun(true);
        Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.my_viewpager)).getCurrentItem());
        // The flag is static and outlives the test, so it is cleared for the tests that follow.
        Helper.isFromKeyboardSetting = false;
    }

    @Test
    public void previewVibrationAndColoursFollowTheSettings() {
        // Written before the harness is built, so the new keyboard reads these values when it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("thai_keyboard", 0).edit()
                .putString("background_color", "#112233").commit();
        session.setPopup(true);
        session.setVibration(true);
        KeyboardHarness kb = new KeyboardHarness(TEXT);
        LatinKeyboardView view = kb.view(R.id.keyboard);
        Vibrator vibrator = (Vibrator) kb.ime.getSystemService(Context.VIBRATOR_SERVICE);
        // The stored colour has no alpha and comes back opaque: "#112233" reads as 0xFF112233.
        assertEquals(0xFF112233, ((ColorDrawable) kb.view(R.id.parent_layout).getBackground()).getColor());
        kb.key('a');
        assertTrue(view.isPreviewEnabled());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // Calling onPress directly shows that shift turns the preview off again after a letter
        // turned it on.
        kb.ime.onPress(Keyboard.KEYCODE_SHIFT);
        assertFalse("no preview on modifier keys", view.isPreviewEnabled());

        session.setPopup(false);
        session.setVibration(false);
        KeyboardHarness quiet = new KeyboardHarness(TEXT);
        // Clears the vibration recorded for the first harness, so isVibrating reflects only the
        // quiet keyboard's press.
        ShadowVibrator.reset();
        quiet.key('a');
        assertFalse(((LatinKeyboardView) quiet.view(R.id.keyboard)).isPreviewEnabled());
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
