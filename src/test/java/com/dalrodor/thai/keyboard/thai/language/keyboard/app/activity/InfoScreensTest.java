/*
 * Robolectric tests for the screens opened from Home: About, How to use, Voice typing, Privacy
 * policy, the key colour preview and the remove-ads purchase screen. Activities are built and
 * clicked, and the intents they start are read from shadows. Main-looper work is run so ad and
 * billing steps can finish. Colour and ad-removal settings go into SharedPreferences or
 * SessionManager before the screen that reads them is built. The restore test plugs a
 * dynamic-proxy billing service into Robolectric's bindService, so a purchase history comes back
 * without a real store.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.IInAppBillingService;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.Helper;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private Application app;
    private SessionManager session;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        session = new SessionManager(app);
        // The flag is static, so it is cleared before every test and only the voice typing test
        // sets it.
        Helper.isFromKeyboard = false;
    }

    private static void idle() {
        // Runs every main-looper task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the intent is a chooser and returns the intent it wraps, which carries the real
     * action, data and extras.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutShowsVersionAndStartsMailPolicyShareAndRate() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.1.3", ((android.widget.TextView) about.findViewById(R.id.version_name)).getText().toString());
        about.findViewById(R.id.rl_mail_us).performClick();
        Intent mail = chosen(shadowOf(about).getNextStartedActivity());
        // Mail goes through a chooser as a SENDTO with a bare "mailto:" address.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        about.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals(app.getString(R.string.policyURL), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.rl_share).performClick();
        Intent share = chosen(shadowOf(about).getNextStartedActivity());
        // The shared text carries a link containing this package's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));
        about.findViewById(R.id.rl_rate_us).performClick();
        // Rate opens the store's details page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void adScreensShowBannerAndLeaveThroughTheInterstitial() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        VoiceTypingDemoActivity voice = Robolectric.buildActivity(VoiceTypingDemoActivity.class).setup().get();
        // Runs the posted ad loading so each screen's banner is shown.
        idle();
        for (android.app.Activity screen : new android.app.Activity[]{about, howTo, voice}) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        }
        about.onBackPressed();
        howTo.onSupportNavigateUp();
        voice.onBackPressed();
        // Back or up does not finish at once; the screens leave only after the looper runs the
        // interstitial step.
        assertFalse(about.isFinishing() || howTo.isFinishing() || voice.isFinishing());
        idle();
        assertTrue(about.isFinishing() && howTo.isFinishing() && voice.isFinishing());
    }

    @Test
    public void withAdsRemovedNoAdShowsAndBackLeavesAtOnce() {
        session.setRemoveAds(true);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        idle();
        // With ads removed, the banner is hidden and leaving needs no looper step.
        assertEquals(View.GONE, about.findViewById(R.id.adView).getVisibility());
        about.onSupportNavigateUp();
        howTo.onBackPressed();
        assertTrue(about.isFinishing() && howTo.isFinishing());
    }

    @Test
    public void voiceTypingFromKeyboardAsksForTheMicrophone() {
        Helper.isFromKeyboard = true;
        VoiceTypingDemoActivity voice = Robolectric.buildActivity(VoiceTypingDemoActivity.class).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(voice).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void privacyPolicyBackFinishes() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keyPreviewIsTintedWithTheStoredKeyColours() {
        // Native graphics mode makes drawing into a Bitmap produce real pixels. Both colours are
        // stored before the activity is built, so the preview reads them on creation.
        app.getSharedPreferences("thai_keyboard", 0).edit()
                .putString("simple_key_color", "#FF0000").putString("special_key_color", "#E91E63").commit();
        DrawableTestActivity preview = Robolectric.buildActivity(DrawableTestActivity.class).setup().get();
        View simple = preview.findViewById(R.id.button_simple);
        Button shift = preview.findViewById(R.id.button_modifier);
        // The plain key is sampled at its centre and the shift key 10 px below its top, and the
        // shift label must fit on one line.
        assertEquals(Color.RED, shown(simple, simple.getHeight() / 2));
        assertEquals("the Shift key shows the special key colour", Color.parseColor("#E91E63"), shown(shift, 10));
        assertEquals(1, shift.getLineCount());
    }

    /** The colour drawn halfway across the view, y pixels down. */
    private static int shown(View view, int y) {
        // The view must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, y);
    }

    @Test
    public void buyingIsAskedOfBillingAndAPurchaseRemovesAds() {
        RemoveAds removeAds = Robolectric.buildActivity(RemoveAds.class).setup().get();
        idle();
        // No billing service is bound in this test, so the tap buys nothing.
        removeAds.findViewById(R.id.rl_remove_ads).performClick();
        assertFalse("no store here: nothing is bought", session.getRemoveAds());
        // The test expects error code 2 to show the network-down toast.
        removeAds.onBillingError(2, null);
        assertEquals("Network connection is down!", ShadowToast.getTextOfLatestToast());

        // Reporting the SKU as purchased records ad removal. A fresh screen then shows the pro
        // layout and hides both the offer and the banner.
        removeAds.onProductPurchased(app.getString(R.string.ITEM_SKU), null);
        assertTrue(session.getRemoveAds());
        RemoveAds pro = Robolectric.buildActivity(RemoveAds.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.pro_layout).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.remove_ads_layout).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aRestoredPurchaseRemovesAds() throws InterruptedException {
        // The test's own store, which reports the remove-ads item as owned.
        final Bundle owned = new Bundle();
        // Builds a getPurchases reply: response code 0, one purchase whose product id is the
        // remove-ads SKU, and a one-entry signature list.
        owned.putInt("RESPONSE_CODE", 0);
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(
                "{\"productId\":\"" + app.getString(R.string.ITEM_SKU) + "\",\"purchaseToken\":\"t\"}")));
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("")));
        // The proxy answers getPurchases with the bundle above, methods returning int with 0, and
        // every other method with null.
        final IInAppBillingService store = (IInAppBillingService) Proxy.newProxyInstance(
                IInAppBillingService.class.getClassLoader(), new Class<?>[]{IInAppBillingService.class},
                (proxy, method, args) -> method.getName().equals("getPurchases") ? owned
                        : method.getReturnType() == int.class ? 0 : null);
        // The generated asInterface uses whatever queryLocalInterface returns, so the proxy is
        // called directly with no parceling.
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return store;
            }
        };
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Any bindService with this intent now connects to the binder above under the given
        // component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), binder);
        Robolectric.buildActivity(RemoveAds.class).setup();
        // The library restores the history off the main thread.
        for (int i = 0; i < 100 && !session.getRemoveAds(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(session.getRemoveAds());
    }
}
