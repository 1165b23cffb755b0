/*
 * Lets the user pick one of three languages on a settings screen and stores the choice in
 * preferences under LANGUAGE_TYPE as an enum ordinal. onCreate inflates the layout and then calls
 * initView, which wires the three rows to onClick and shows the check mark matching the saved
 * value. onClick moves the mark and saves the new ordinal. Leaving the screen clears
 * LANGUAGE_FIRST_SET.
 */
package com.sylarex.smartPartner.voice.language;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.smartPartner.BaseActivity;
import com.gl.LanguageType;
import com.jiale.home.R;

import app.util5.SylaRexPrefs;

public class VoiceLanguageSetAty extends BaseActivity {

    /**
     * Tappable rows; each click reaches onClick and is told apart by its view id.
     */
    private RelativeLayout simplifiedChineseLayout, traditionalChineseLayout, englishLayout;
    /**
     * Check-mark icons; every branch below leaves exactly one of them visible, mirroring the saved
     * language.
     */
    private ImageView simplifiedChineseCheck, traditionalChineseCheck, englishCheck;

    @Override
    public void initView() {
        simplifiedChineseLayout = findViewById(R.id.rl_simplefied_chinese);
        traditionalChineseLayout = findViewById(R.id.rl_traditional_chiness);
        englishLayout = findViewById(R.id.rl_choose_english);

        simplifiedChineseCheck = findViewById(R.id.simplefied_chinese);
        traditionalChineseCheck = findViewById(R.id.traditional_chiness);
        englishCheck = findViewById(R.id.choose_english);

        // The activity itself is the listener, so these rows must be bound before any click can
        // reach onClick.
        simplifiedChineseLayout.setOnClickListener(this);
        traditionalChineseLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);

        // The stored int is used directly as an index into LanguageType.values(), so it must be a
        // valid ordinal, since a value outside the array throws. With nothing saved, 0 selects the
        // first declared constant.
        int languageType = SylaRexPrefs.getInt(this, "LANGUAGE_TYPE", 0);
        switch (LanguageType.values()[languageType]){
            case SIMPLIFIED_CHINESE:
                simplifiedChineseCheck.setVisibility(View.VISIBLE);
                traditionalChineseCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.GONE);
                break;
            case TRADITIONAL_CHINESE:
                simplifiedChineseCheck.setVisibility(View.GONE);
                traditionalChineseCheck.setVisibility(View.VISIBLE);
                englishCheck.setVisibility(View.GONE);
                break;
            // Any constant other than the two Chinese ones, ENGLISH included, shows the English
            // mark.
            default:
                simplifiedChineseCheck.setVisibility(View.GONE);
                traditionalChineseCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs before the language switch; clicks from other views match no case and
        // change nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_simplefied_chinese:
                simplifiedChineseCheck.setVisibility(View.VISIBLE);
                traditionalChineseCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.GONE);
                // Saving the ordinal ties stored values to declaration order, so reordering
                // LanguageType would change what initView decodes them to.
                SylaRexPrefs.putInt2(VoiceLanguageSetAty.this, "LANGUAGE_TYPE", LanguageType.SIMPLIFIED_CHINESE.ordinal());
                break;
            case R.id.rl_traditional_chiness:
                simplifiedChineseCheck.setVisibility(View.GONE);
                traditionalChineseCheck.setVisibility(View.VISIBLE);
                englishCheck.setVisibility(View.GONE);
                SylaRexPrefs.putInt2(VoiceLanguageSetAty.this, "LANGUAGE_TYPE", LanguageType.TRADITIONAL_CHINESE.ordinal());
                break;
            case R.id.rl_choose_english:
                simplifiedChineseCheck.setVisibility(View.GONE);
                traditionalChineseCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.VISIBLE);
                SylaRexPrefs.putInt2(VoiceLanguageSetAty.this, "LANGUAGE_TYPE", LanguageType.ENGLISH.ordinal());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_language);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only after a choice, so just opening and leaving this screen
        // sets the flag to false.
        SylaRexPrefs.putBoolean2(this, "LANGUAGE_FIRST_SET", false);
    }
}
