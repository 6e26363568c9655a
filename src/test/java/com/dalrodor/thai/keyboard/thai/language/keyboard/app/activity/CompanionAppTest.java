/*
 * Robolectric tests that walk the companion app's screens: the splash, the setup wizard, Home with
 * its two tabs, the exit screen and the settings switches. Activities are built with controllers
 * and driven by clicks, back presses and focus changes. Each step is judged by the intent the
 * activity starts. Timed steps run by advancing the paused main looper's clock, so splash and ad
 * delays are reached at exact times. SessionManager holds the first-run and ad-removal state,
 * while the static Helper flags and the default input method are reset before each test so nothing
 * carries over.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CompanionAppTest {

    private Application app;
    private SessionManager session;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        session = new SessionManager(app);
        Helper.isFromKeyboard = false;
        Helper.isFromKeyboardSetting = false;
        // As on a device: another keyboard is the default until the user picks this one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
    }

    /**
     * Pops the next intent the activity started and returns its target class name. It returns the
     * action when the intent has no component, and null when nothing was started. Each call
     * consumes one intent, so a check sees only the starts since the previous call.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, so idle(0)
     * runs only what is already posted.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstStartFromLauncherGoesToSetup() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // No first run is recorded, so a launcher start goes straight to the wizard and the splash
        // finishes itself.
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertEquals(FirstActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void wizardEnablesThenPicksThenMovesOn() {
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = controller.get();
        // While the keyboard is not enabled, this row opens the system input method settings.
        first.findViewById(R.id.rl_enable_choose).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next(first));
        first.findViewById(R.id.privacy).performClick();
        assertEquals(app.getString(R.string.policyURL), shadowOf(first).getNextStartedActivity().getDataString());

        // The user enables the keyboard in the system settings and comes back.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Lists this package's SoftKeyboard as enabled. The pause and resume that follow make the
        // wizard check again, which shows the tick.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                app.getPackageName(), "com.android.keyboard.SoftKeyboard", "Thai Keyboard", null)));
        controller.pause().resume();
        assertEquals(View.VISIBLE, first.findViewById(R.id.tick).getVisibility());
        // Once the keyboard is enabled, the same row opens the picker, which starts no activity.
        first.findViewById(R.id.rl_enable_choose).performClick();
        assertNull("the picker opens, not the settings", next(first));
        // Regaining focus while another keyboard is still the default does not move on, even after
        // 100 ms of posted work.
        first.onWindowFocusChanged(true);
        idle(100);
        assertNull(next(first));

        // The user picks it in the picker.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/com.android.keyboard.SoftKeyboard");
        // With this keyboard now the default, regaining focus opens ThirdActivity and finishes the
        // wizard.
        first.onWindowFocusChanged(true);
        idle(100);
        assertEquals(ThirdActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());
        // The next screen takes the focus: it is not opened a second time.
        first.onWindowFocusChanged(false);
        idle(100);
        assertNull(next(first));
    }

    @Test
    public void doneRecordsSetupAndReturnsThroughSplashAndItsAdToHome() {
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        third.findViewById(R.id.policy).performClick();
        assertEquals(app.getString(R.string.policyURL), shadowOf(third).getNextStartedActivity().getDataString());
        // Done records the first run and returns to Splash rather than opening Home directly.
        third.findViewById(R.id.rl_done).performClick();
        assertTrue(session.getFirstRun());
        Intent toSplash = shadowOf(third).getNextStartedActivity();
        assertEquals(Splash.class.getName(), toSplash.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, toSplash).setup().get();
        // Nothing has started at 1900 ms and Home has by 2000 ms, so the hand-off falls in the
        // last 100 ms.
        idle(1900);
        assertNull(next(splash));
        // The interstitial loaded meanwhile: it shows, and Home opens when it closes.
        idle(100);
        assertEquals(Home.class.getName(), next(splash));
    }

    @Test
    public void laterStartWithAdsRemovedOpensHomeAfterTheWait() {
        // With setup done and ads removed, the splash still waits the same two seconds before
        // opening Home.
        session.setFirstRun(true);
        session.setRemoveAds(true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(1900);
        assertNull(next(splash));
        idle(100);
        assertEquals(Home.class.getName(), next(splash));
    }

    @Test
    public void homeHasTwoTabsAndBackGoesSettingsHomeThenAdThenExit() {
        session.setFirstRun(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Runs the work Home posted during setup before its tabs are read.
        idle(0);
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("HOME", tabs.getTabAt(0).getText().toString());
        assertEquals("SETTINGS", tabs.getTabAt(1).getText().toString());
        ViewPager pager = home.findViewById(R.id.my_viewpager);
        assertEquals(0, pager.getCurrentItem());

        // Back on the settings tab returns to the home tab instead of leaving.
        home.selectTab(1);
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // Back on the home tab starts nothing at once; the exit screen opens only after posted
        // work runs.
        home.onBackPressed();
        assertNull(next(home));
        idle(0);
        assertEquals(ExitActivity.class.getName(), next(home));

        session.setRemoveAds(true);
        // With ads removed, back on the home tab opens the exit screen without any looper step.
        Home noAds = Robolectric.buildActivity(Home.class).setup().get();
        noAds.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(noAds));
    }

    @Test
    public void homeBeforeSetupHandsOverToTheWizard() {
        // No first run is recorded, so Home forwards to FirstActivity and finishes.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(FirstActivity.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeFromKeyboardSettingsStartsOnSettingsAndBackLeaves() {
        session.setFirstRun(true);
        Helper.isFromKeyboardSetting = true;
        // Opened from the keyboard's settings button, Home starts on page 1; back then leaves at
        // once and clears the flag.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.my_viewpager)).getCurrentItem());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(Helper.isFromKeyboardSetting);
    }

    @Test
    public void homeFromKeyboardMicAsksForTheMicrophoneAndBackLeaves() {
        session.setFirstRun(true);
        Helper.isFromKeyboard = true;
        // Opened from the keyboard's mic, Home asks for RECORD_AUDIO as it starts; back leaves and
        // clears the flag.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(Helper.isFromKeyboard);
    }

    @Test
    public void exitScreenYesClosesTheAppNoReturns() {
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Yes and No both end in the exit screen finishing.
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class).setup().get();
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
    }

    @Test
    public void homeTabOpensEachScreenAndSwitchesToSettings() {
        session.setFirstRun(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(0);
        // These are parallel arrays: the button at index i must start the screen at the same
        // index. Each start is checked right after its click, so next() sees only that click's
        // intent.
        int[] entries = {R.id.btn_how_to_use, R.id.btn_voice_typing, R.id.btn_key_colors,
                R.id.btn_remove_ads, R.id.btn_about_us, R.id.btn_privacy_policy};
        Class<?>[] screens = {HowToUseActivity.class, VoiceTypingDemoActivity.class, DrawableTestActivity.class,
                RemoveAds.class, AboutUsActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }
        home.findViewById(R.id.btn_settings_tab).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.my_viewpager)).getCurrentItem());
    }

    @Test
    public void settingsTabSwitchesChangeWhatTheKeyboardReads() {
        session.setFirstRun(true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(0);
        // Reads every setting before any click, so the test holds whatever the defaults are.
        boolean sound = session.getSound(), vibration = session.getVibration(), popup = session.getPopup(),
                capitalize = session.isAutoCapitalize(), suggestion = session.getAutoSuggestion();
        int[] switches = {R.id.switch_sound, R.id.switch_vibration, R.id.switch_popup,
                R.id.switch_auto_capitalize, R.id.switch_auto_suggestion};
        // Each click toggles its switch once, so every stored value is expected to flip.
        for (int id : switches) {
            ((Switch) home.findViewById(id)).performClick();
        }
        assertEquals(!sound, session.getSound());
        assertEquals(!vibration, session.getVibration());
        assertEquals(!popup, session.getPopup());
        assertEquals(!capitalize, session.isAutoCapitalize());
        assertEquals(!suggestion, session.getAutoSuggestion());
    }
}
