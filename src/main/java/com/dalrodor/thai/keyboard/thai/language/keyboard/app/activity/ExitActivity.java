/*
 * Inflates a two-button layout and gives each button a different way of ending the screen.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;

/**
 * Exit screen that Home opens on back: YES closes the app's task, NO returns to Home.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, not just this screen.
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this activity ends, so the screen that started it is shown again.
                finish();
            }
        });
    }
}
