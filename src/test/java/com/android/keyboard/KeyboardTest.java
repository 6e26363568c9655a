package com.android.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Test
    public void lettersComposeAndSeparatorCommits() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.type("hi there");
        assertEquals("hi there", kb.text());
    }
}
