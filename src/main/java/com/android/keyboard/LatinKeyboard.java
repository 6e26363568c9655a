/*
 * A Keyboard that remembers its enter key while the layout XML is parsed, then relabels that key
 * to match the action a text field asks for. setImeOptions can only act after the constructor has
 * parsed the keys.
 */
package com.android.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class LatinKeyboard extends Keyboard {

    /**
     * The key whose first code is 10, the newline character. If a layout has several, the last one
     * parsed is kept; it stays null when the layout has none.
     */
    private Key mEnterKey;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * Only rows without android:keyboardMode, or with this mode, are loaded.
     */
    public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // The base constructor calls this once for every key it reads from the XML, so mEnterKey
        // is set before any constructor returns.
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    /**
     * Labels the enter key after the editor's action.
     */
    void setImeOptions(Resources res, int options) {
        // A layout without a newline key has no label to change.
        if (mEnterKey == null) {
            return;
        }
        // The mask keeps the action bits and the no-enter-action flag. A field with
        // IME_ACTION_SEARCH plus IME_FLAG_NO_ENTER_ACTION gives a value equal to no case, so it
        // gets the default label.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.label = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.label = "Send";
                break;
            default:
                mEnterKey.label = "\u21B5";
                break;
        }
    }
}
