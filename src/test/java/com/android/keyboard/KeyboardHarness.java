/*
 * Wraps one SoftKeyboard service and one EditText in a throwaway activity for Robolectric tests.
 * The constructor does all the setup; type, key and text then drive and read them. Each of these
 * drains the main looper so that posted work finishes before the next step.
 */
package com.android.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does for the keyboard what the system does: creates the service, gives it its window token,
 * starts input on the focused text field of an app's window and shows the keyboard.
 */
class KeyboardHarness {

    final SoftKeyboard ime;
    final EditText field;
    final View inputView;

    KeyboardHarness(int inputType) {
        // IME_NULL is 0, which matches none of the action cases in LatinKeyboard.setImeOptions.
        this(inputType, EditorInfo.IME_NULL);
    }

    KeyboardHarness(int inputType, int imeOptions) {
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(app.get());
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        app.get().setContentView(field);
        field.requestFocus();
        app.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);

        // The system's attachToken, less the display area that the host has none of.
        Binder token = new Binder();
        // No public API sets these, so reflection gives the service and its window the same token,
        // which showWindow needs to add the window.
        ReflectionHelpers.setField(InputMethodService.class, ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, token));
        InputMethod method = ime.onCreateInputMethodInterface();
        // bindInput comes before startInput so the service already holds the connection when input
        // starts.
        method.bindInput(new InputBinding(ic, null, 0, 0));
        method.startInput(ic, info);
        ime.showWindow(true);
        idle();
        // Taken after idle so the inflated input view is in place. view() searches from its root.
        inputView = ime.getWindow().findViewById(com.dalrodor.thai.keyboard.thai.language.keyboard.app.R.id.parent_layout);
    }

    void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }

    void key(int code) {
        // onPress comes before onKey, in the order a key tap reaches the listener.
        ime.onPress(code);
        ime.onKey(code, new int[]{code});
        idle();
    }

    String text() {
        // Idling first lets answers posted to the main looper reach the field before it is read.
        idle();
        return field.getText().toString();
    }

    <T extends View> T view(int id) {
        return inputView.getRootView().findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
