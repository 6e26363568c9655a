/*
 * Displays the static privacy layout, with no toolbar setup, and closes when back is pressed.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedinstanceStates) {
        super.onCreate(savedinstanceStates);

        setContentView(R.layout.privacy);


    }

    @Override
    public void onBackPressed() {
        // Finishing directly gives the same result as default back handling: this screen closes.
        finish();
    }
}
