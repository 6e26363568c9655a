package com.android.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does for the keyboard what the system does: creates the service, starts input on a focused
 * text field of an app's window, and shows the input view.
 */
class KeyboardHarness {

    final SoftKeyboard ime;
    final EditText field;
    final View inputView;

    KeyboardHarness(int inputType) {
        this(inputType, 0);
    }

    KeyboardHarness(int inputType, int imeOptions) {
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        ime.onInitializeInterface();
        Activity app = Robolectric.setupActivity(Activity.class);
        field = new EditText(app);
        field.setInputType(inputType);
        app.setContentView(field);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        info.imeOptions = imeOptions;
        InputConnection ic = field.onCreateInputConnection(info);
        InputMethod method = ime.onCreateInputMethodInterface();
        // The system's attachToken, less the display area that the host has none of.
        Binder token = new Binder();
        ReflectionHelpers.setField(InputMethodService.class, ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, token));
        method.bindInput(new InputBinding(ic, null, 0, 0));
        method.startInput(ic, info);
        inputView = ime.onCreateInputView();
        ime.onStartInputView(info, false);
    }

    void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }

    void key(int code) {
        ime.onPress(code);
        ime.onKey(code, new int[]{code});
        idle();
    }

    String text() {
        idle();
        return field.getText().toString();
    }

    <T extends View> T view(int id) {
        return inputView.findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
