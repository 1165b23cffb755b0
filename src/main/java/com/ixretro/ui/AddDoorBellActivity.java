/*
 * Shows the guide for adding a doorbell or a camera. onCreate reads the IS_TOSEE_CAMERA extra,
 * listens for the "DoorBellAddOk" action and builds the screen. The activity closes when that
 * action arrives through onMyReceive or when the back key is pressed.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.doorbell.setup.DoorbellGuideOneFragment;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class AddDoorBellActivity extends BaseActivity{

    private boolean isToSeeCamera =false;
     private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_door_bell);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DoorBellAddOk");
        registerReceiver(intentFilter);
        // A missing extra defaults to false, which gives the doorbell title.
        isToSeeCamera = getIntent().getBooleanExtra("IS_TOSEE_CAMERA", false);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        // The same flag chooses the toolbar title and is passed on to the first guide fragment in
        // its arguments.
        toolbar.setMainTitle(isToSeeCamera ? R.string.text_add_camera : R.string.text_add_doorbell);
         Fragment fragment = new DoorbellGuideOneFragment();
        Bundle data = new Bundle();
        data.putBoolean("IS_TOSEE_CAMERA", isToSeeCamera);
        fragment.setArguments(data);
         FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_left_out);
        transaction.add(R.id.fragment_container, fragment);
        // The transaction is on the back stack, but onKeyDown finishes the activity on back, so
        // the back key closes the whole flow instead of popping fragments.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "DoorBellAddOk":
                finish();
        }
    }
}
