/*
 * Inflates the home layout and registers this fragment as the click listener for its seven
 * buttons. onClick dispatches on the clicked view's id. Six of the buttons open an activity with
 * an explicit Intent, and one asks the hosting Home activity to select another page.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.AboutUsActivity;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.DrawableTestActivity;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.Home;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.HowToUseActivity;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.PrivacyPolicyActivity;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.RemoveAds;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity.VoiceTypingDemoActivity;

/**
 * HOME tab: opens the app's other screens, or switches to the SETTINGS tab.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Every id here must exist in fragment_main, or findViewById returns null and
        // setOnClickListener throws. An id added here also needs a case in onClick, or clicking it
        // does nothing.
        int[] entries = {R.id.btn_how_to_use, R.id.btn_voice_typing, R.id.btn_key_colors, R.id.btn_settings_tab,
                R.id.btn_remove_ads, R.id.btn_about_us, R.id.btn_privacy_policy};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // A switch on R.id values needs them to be compile-time constants. That holds in an app
        // module, but not in a library module, where R fields are not final.
        switch (view.getId()) {
            case R.id.btn_how_to_use:
                startActivity(new Intent(getActivity(), HowToUseActivity.class));
                break;
            case R.id.btn_voice_typing:
                startActivity(new Intent(getActivity(), VoiceTypingDemoActivity.class));
                break;
            case R.id.btn_key_colors:
                startActivity(new Intent(getActivity(), DrawableTestActivity.class));
                break;
            // The cast requires the host to be Home. Index 1 is the second page in the order Home
            // added pages to its adapter.
            case R.id.btn_settings_tab:
                ((Home) getActivity()).selectTab(1);
                break;
            case R.id.btn_remove_ads:
                startActivity(new Intent(getActivity(), RemoveAds.class));
                break;
            case R.id.btn_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.btn_privacy_policy:
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
                break;
        }
    }
}
