/*
 * Builds the settings page from five switches. Each is set from a SessionManager getter and
 * written back through the matching setter when toggled, and one shared listener tells them apart
 * by view id.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;

/**
 * SETTINGS tab: turns on and off what the keyboard reads from SessionManager.
 */
public class SettingFragment extends Fragment {

    /**
     * Assigned in onCreateView before any listener is attached, so the listener never finds it
     * unset.
     */
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        sessionManager = new SessionManager(getActivity());

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // A switch whose id has no case here would change on screen without being saved.
                switch (button.getId()) {
                    case R.id.switch_sound:
                        sessionManager.setSound(isChecked);
                        break;
                    case R.id.switch_vibration:
                        sessionManager.setVibration(isChecked);
                        break;
                    case R.id.switch_popup:
                        sessionManager.setPopup(isChecked);
                        break;
                    case R.id.switch_auto_capitalize:
                        sessionManager.setAutoCapitalize(isChecked);
                        break;
                    case R.id.switch_auto_suggestion:
                        sessionManager.setAutoSuggestion(isChecked);
                        break;
                }
            }
        };
        // initSwitch calls setChecked before attaching the listener, so showing the stored value
        // does not write it straight back.
        initSwitch(view, R.id.switch_sound, sessionManager.getSound(), listener);
        initSwitch(view, R.id.switch_vibration, sessionManager.getVibration(), listener);
        initSwitch(view, R.id.switch_popup, sessionManager.getPopup(), listener);
        initSwitch(view, R.id.switch_auto_capitalize, sessionManager.isAutoCapitalize(), listener);
        initSwitch(view, R.id.switch_auto_suggestion, sessionManager.getAutoSuggestion(), listener);
        return view;
    }

    private void initSwitch(View view, int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // The view with this id must be a Switch, or the cast throws ClassCastException.
        Switch settingSwitch = (Switch) view.findViewById(id);
        settingSwitch.setChecked(checked);
        settingSwitch.setOnCheckedChangeListener(listener);
    }
}
