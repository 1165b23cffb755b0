package com.sylarex.smartPartner.login;

import android.os.Bundle;
import android.widget.TextView;

import com.jiale.home.R;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

/**
 * The user agreement, opened from the first-start note, the login and register screens and About.
 */
public class UserProtocolAmy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_text);
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_user_protocol);
        TextView content = findViewById(R.id.contentTv);
        content.setText(R.string.text_user_protocol_content);
    }
}
