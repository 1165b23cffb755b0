/*
 * Guide screen that shows four step images and two underlined text links: one opens this app's
 * page in system settings, the other opens the system location settings. The images come from an
 * English set when LanguageUtil reports ENGLISH and from a default set for any other language.
 * Both links use this activity as their click listener. onClick first passes the click to
 * BaseActivity, then chooses the settings screen by view id. Views are looked up only after
 * onCreate sets the layout.
 */
package com.sylarex.smartPartner.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.smartPartner.BaseActivity;
import com.gl.LanguageType;
import com.jiale.home.R;

import app.language.LanguageUtil;

public class PermissionGuideActivity extends BaseActivity {

    private void openAppSettings(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity, which the
        // Context parameter allows.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI with this app's package name picks which app's details page settings
        // opens.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private void openLocationSettings(Context context) {
        // Opens the system location settings screen.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        TextView toAppSetting = findViewById(R.id.to_app_setting);
        TextView toLocationSetting = findViewById(R.id.to_location_setting);
        ImageView image_1 = findViewById(R.id.imageView1);
        ImageView image_2 = findViewById(R.id.imageView2);
        ImageView image_3 = findViewById(R.id.imageView3);
        ImageView image_4 = findViewById(R.id.imageView4);
        // Both links send clicks to this activity, so onClick below must handle both ids.
        toAppSetting.setOnClickListener(this);
        toLocationSetting.setOnClickListener(this);
        // The underline flag makes the two entries look like links.
        toAppSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is turned
        // back on right after.
        toAppSetting.getPaint().setAntiAlias(true);
        toLocationSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        toLocationSetting.getPaint().setAntiAlias(true);

        // Any language other than ENGLISH, including one not otherwise supported, falls to the
        // default images.
        if (LanguageUtil.getLanguage() == LanguageType.ENGLISH) {
            image_1.setImageResource(R.drawable.get_wifi_need_permission_guid1_en);
            image_2.setImageResource(R.drawable.get_wifi_need_permission_guid2_en);
            image_3.setImageResource(R.drawable.get_wifi_need_permission_guid3_en);
            image_4.setImageResource(R.drawable.get_wifi_need_permission_guid4_en);
        } else {
            image_1.setImageResource(R.drawable.get_wifi_need_permission_guid1);
            image_2.setImageResource(R.drawable.get_wifi_need_permission_guid2);
            image_3.setImageResource(R.drawable.get_wifi_need_permission_guid3);
            image_4.setImageResource(R.drawable.get_wifi_need_permission_guid4);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click first, before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.to_app_setting:
                openAppSettings(this);
                break;
            case R.id.to_location_setting:
                openLocationSettings(this);
                break;
            // Clicks on other views need no handling here beyond what BaseActivity did.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls search this
        // layout.
        setContentView(R.layout.activity_permission_guide);
        initView();
    }
}
