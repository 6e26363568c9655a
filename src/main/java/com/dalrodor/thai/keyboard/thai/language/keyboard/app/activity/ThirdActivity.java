/*
 * Final intro screen. It plays a zoom animation on the tick, and its done button marks the first
 * run complete before returning to Splash, which then takes the normal launch path. The policy
 * text opens a URL from resources in an external viewer.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;

public class ThirdActivity extends AppCompatActivity implements View.OnClickListener {


    RelativeLayout doneBtn;
    private ImageView doneCircle, doneTick;
    TextView policyTxt;

    SessionManager sessionManager;
    boolean removeAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        sessionManager = new SessionManager(this);
        removeAds = sessionManager.getRemoveAds();

        doneBtn = (RelativeLayout) findViewById(R.id.rl_done);

         doneCircle = (ImageView) findViewById(R.id.done_circle);
         doneTick = (ImageView) findViewById(R.id.done_tick);
         policyTxt = (TextView) findViewById(R.id.policy);

        doneBtn.setOnClickListener(this);
        policyTxt.setOnClickListener(this);

        // Only the tick is animated; the circle image is found but left static.
        Animation tickAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoomin);
        doneTick.startAnimation(tickAnim);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_done:
                // Must be written before Splash starts, because Splash reads getFirstRun in
                // onCreate and would otherwise route back to FirstActivity.
                sessionManager.setFirstRun(true);
                 Intent splashIntent = new Intent(ThirdActivity.this, Splash.class);
                startActivity(splashIntent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                // Finishing removes this screen from the back stack, so back from the next screen
                // does not return to the intro.
                finish();
                break;

            case R.id.policy:

                String policyUrl = getResources().getString(R.string.policyURL);
                // ACTION_VIEW with the parsed URI lets the system pick whichever app handles that
                // link.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(policyUrl));
                startActivity(i);
                break;

        }
    }
}
