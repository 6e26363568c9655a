package com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils;

import com.android.keyboard.LatinKeyboard;

/**
 * Layouts that SoftKeyboard hands between its callbacks.
 */
public class KeyboardState {

    // The layout chosen in onStartInput for the editor, shown by onStartInputView.
    public static LatinKeyboard keyboard;
    // The phone layout, on which key previews stay off.
    public static LatinKeyboard phoneKeyboard;
}
