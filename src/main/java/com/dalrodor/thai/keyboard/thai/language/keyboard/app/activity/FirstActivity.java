/*
 * Guides the user through two setup steps for the keyboard: enabling it in the system input
 * settings, then choosing it as the current input method. onResume restyles the screen for step
 * two once this package shows up among enabled input methods, and from then on the same button
 * opens the input method picker instead of settings. After each window focus change, a delayed
 * check reads the default input method; if it belongs to this package, the activity moves on to
 * ThirdActivity and finishes.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout enableChooseBtn;
    TextView text1, text2, enableText, chooseText, mainEnableChoose;
    RelativeLayout circleOne, circleTwo;
    private ImageView tick;
    /**
     * Set to true only in onResume and never reset here, so once enabling has been seen the button
     * keeps opening the picker for the life of this activity.
     */
    private boolean isEnabled;
    private TextView privacyPolicy;
    Boolean isChoosed = false;
    boolean removeAds;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);

        sessionManager = new SessionManager(this);
        removeAds = sessionManager.getRemoveAds();

        enableChooseBtn = (RelativeLayout) findViewById(R.id.rl_enable_choose);
        text1 = (TextView) findViewById(R.id.text_1);
        text2 = (TextView) findViewById(R.id.text_2);
        enableText = (TextView) findViewById(R.id.enable_txt);
        chooseText = (TextView) findViewById(R.id.choose_text);
        circleOne = (RelativeLayout) findViewById(R.id.cirle_1);
        circleTwo = (RelativeLayout) findViewById(R.id.circle_2);
        mainEnableChoose = (TextView) findViewById(R.id.main_enable_choose);
        tick = (ImageView) findViewById(R.id.tick);
        privacyPolicy = (TextView) findViewById(R.id.privacy);

        enableChooseBtn.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

    }

    private void enableInputMethod() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // The result is not read; progress is noticed when onResume runs again after the settings
        // screen returns.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The match is made on the list's text form, so any enabled entry whose text contains the
        // package name counts as enabled.
        String packages = imm.getEnabledInputMethodList().toString();
        if ((packages.contains(getPackageName()))) {
            isEnabled = true;

            circleOne.setBackgroundResource(R.drawable.green_circle);
            text1.setVisibility(View.GONE);
            tick.setVisibility(View.VISIBLE);
            enableText.setTextColor(getResources().getColor(R.color.colorBlack));
            circleTwo.setBackgroundResource(R.drawable.circle_active);
            text2.setTextColor(getResources().getColor(R.color.colorWhite));
            chooseText.setTextColor(getResources().getColor(R.color.black));
            // Marks step one as done with a green circle and tick, highlights step two and
            // switches the button label to the choose step.
            mainEnableChoose.setText("2. Choose Thai Keyboard");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_enable_choose:
                // The branch depends on the enabled state seen in the most recent onResume.
                if (isEnabled)
                    showInputMethodPicker();
                else
                    enableInputMethod();
                break;
            case R.id.privacy:
                String URL = getResources().getString(R.string.policyURL);

                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(URL));
                startActivity(openURL);
                break;
        }
    }

    private void showInputMethodPicker() {

        InputMethodManager imeManager = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);

        // getSystemService may return null; in that case the tap does nothing.
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs 100 ms after every focus change, gained or lost, including when the picker or
        // settings screen closes. Once this screen is finishing, it has moved on already.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String defaultInputMethodId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                // If the default input method setting is unset or not in package/class form,
                // defaultInputMethod is null and the next line throws NullPointerException.
                ComponentName defaultInputMethod = ComponentName.unflattenFromString(defaultInputMethodId);
                String SelectedInputId = defaultInputMethod.getPackageName();
                Log.d("bbbbbbbbbb", SelectedInputId);

                // isInputMethodSelected reads the setting again rather than using the package name
                // parsed above, and it succeeds when the whole id string contains this package
                // name.
                if (isInputMethodSelected() && !isFinishing()) {
                    Log.d("bbbbbbbbbb", "True");
                    isChoosed = true;

                    startActivity(new Intent(FirstActivity.this, ThirdActivity.class));
                    // Called straight after startActivity so the slide animation applies to this
                    // screen change.
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();

                } else {
                    Log.d("bbbbbbbbbb", "False");
                    isChoosed = false;
                }
            }
        }, 100);

    }

    /**
     * Checks whether the current default input method id contains this package name. A null
     * setting throws here.
     */
    public boolean isInputMethodSelected() {

        String defaultInputMethodPackageName = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInputMethodPackageName.contains(this.getPackageName())) {
            return true;
        }

        return false;
    }

}
