/*
 * A KeyboardView subclass made from layout XML, with no behaviour added.
 */
package com.android.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class MicKeybaordView extends KeyboardView {

    public MicKeybaordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
