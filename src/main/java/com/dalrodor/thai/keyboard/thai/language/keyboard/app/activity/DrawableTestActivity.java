/*
 * Preview screen that reads the simple-key and special-key colors from SessionManager, tints the
 * normal and modifier button drawables with them, then shows two composite button drawables in an
 * image view and as a button background.
 */
package com.dalrodor.thai.keyboard.thai.language.keyboard.app.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dalrodor.thai.keyboard.thai.language.keyboard.app.R;
import com.dalrodor.thai.keyboard.thai.language.keyboard.app.utils.SessionManager;

public class DrawableTestActivity extends AppCompatActivity {
    private ImageView simpleBtn;
    Button modifierBttn;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawable_test);
        simpleBtn=(ImageView) findViewById(R.id.button_simple);
        modifierBttn=findViewById(R.id.button_modifier);
        sessionManager=new SessionManager(this);
        Drawable unwrappedDrawable =getResources().getDrawable(R.drawable.button_normal);
        Drawable unwrappedDrawable2=getResources().getDrawable(R.drawable.button_modifier) ;

        // Color.parseColor throws IllegalArgumentException when the stored string is not a format
        // it accepts, such as "#RRGGBB", so a bad saved color fails onCreate.
        setSimpleTint(unwrappedDrawable,Color.parseColor(sessionManager.getSimpleyKeyColor()));
        setModifierTint(unwrappedDrawable2,Color.parseColor(sessionManager.getSpecialKeyColor()));

        simpleBtn.setImageDrawable(getResources().getDrawable(R.drawable.simple_btn_with_shad_bord));

        modifierBttn.setBackgroundDrawable(getResources().getDrawable(R.drawable.modifier_btn_with_bord_shad));

    }


    /**
     * Wraps the drawable with DrawableCompat so a tint can be set across API levels, and returns
     * the wrapper that carries the tint; setModifierTint below performs exactly the same steps.
     */
    public static Drawable setSimpleTint(Drawable d, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
    public static Drawable setModifierTint(Drawable d, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
