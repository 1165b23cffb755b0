package com.sylarex.smartPartner.login;

import android.os.Bundle;
import android.widget.TextView;

import com.jiale.home.R;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

/**
 * The privacy policy, opened from the first-start note, the login and register screens and About.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_text);
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_privacy_policy);
        TextView content = findViewById(R.id.contentTv);
        content.setText(R.string.text_privacy_policy_content);
    }
}
