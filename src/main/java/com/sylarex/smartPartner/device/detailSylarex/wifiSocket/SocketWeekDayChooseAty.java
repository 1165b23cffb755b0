/*
 * Edits the repeat days of a socket schedule as a seven-bit mask that comes in and goes back out
 * through the int extra "Week". onCreate reads the incoming mask, which defaults to 0, and
 * initView passes it to applyWeekMask to set one flag and one checkmark per day. onClick then
 * toggles those flags, and saveAndFinish builds a new mask from them and returns it with
 * RESULT_OK. Both the toolbar's right button and the back key go through saveAndFinish, so leaving
 * by either one returns a result. The "one time" row is not stored as a flag: its mark is on
 * exactly when no day is checked, which maps to mask 0.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class SocketWeekDayChooseAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RelativeLayout oneTimeLayout, mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout,
            saturdayLayout, sundayLayout;
    private ImageView oneTimeImage, mondayImage, tuesdayImage, wednesdayImage, thursdayImage, fridayImage, saturdayImage,
            sundayImage;
    /**
     * These flags are the real selection state; the mask and the bit fields below are derived from
     * them.
     */
    private boolean mondayChecked = false, tuesdayChecked = false, wednesdayChecked = false, thursdayChecked = false,
            fridayChecked = false, saturdayChecked = false, sundayChecked = false;
    /**
     * Holds the incoming mask until saveAndFinish overwrites it with the outgoing one.
     */
    private int weekMask;
    private int mondayBit;
    private int tuesdayBit;
    private int wednesdayBit;
    private int thursdayBit;
    private int fridayBit;
    private int saturdayBit;
    private int sundayBit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_weekday_choose);
        // Read before initView, because initView passes this value to applyWeekMask.
        weekMask = getIntent().getIntExtra("Week", 0);
        initView();

    }

    private void saveAndFinish() {
        // Each checked day adds its own bit, with Monday as 0x01 and Sunday as 0x40; no other bits
        // are ever produced.
        mondayBit = mondayChecked ? 0x01 : 0;
        tuesdayBit = tuesdayChecked ? 0x02 : 0;
        wednesdayBit = wednesdayChecked ? 0x04 : 0;
        thursdayBit = thursdayChecked ? 0x08 : 0;
        fridayBit = fridayChecked ? 0x10 : 0;
        saturdayBit = saturdayChecked ? 0x20 : 0;
        sundayBit = sundayChecked ? 0x40 : 0;
        // The bits never overlap, so the sum equals a bitwise OR. For example Monday, Wednesday
        // and Sunday give 0x01 + 0x04 + 0x40 = 0x45 (69), and no checked day gives 0, the one-time
        // case.
        weekMask = mondayBit + tuesdayBit + wednesdayBit + thursdayBit + fridayBit + saturdayBit + sundayBit;
        Intent intent = new Intent();
        intent.putExtra("Week", weekMask);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Bit 0 is Monday, bit 6 is Sunday; no bit set means a one-time schedule.
    private void applyWeekMask(byte weekMask) {
        // Flags are only ever set to true here, never cleared, so this relies on every flag still
        // being false, as it is right after creation. For example mask 0x45 sets Monday, Wednesday
        // and Sunday.
        if ((byte) (weekMask & 0x01) == 0x01) {
            mondayChecked = true;
        }
        if ((byte) (weekMask & 0x02) == 0x02) {
            tuesdayChecked = true;
        }
        if ((byte) (weekMask & 0x04) == 0x04) {
            wednesdayChecked = true;
        }
        if ((byte) (weekMask & 0x08) == 0x08) {
            thursdayChecked = true;
        }
        if ((byte) (weekMask & 0x10) == 0x10) {
            fridayChecked = true;
        }
        if ((byte) (weekMask & 0x20) == 0x20) {
            saturdayChecked = true;
        }
        if ((byte) (weekMask & 0x40) == 0x40) {
            sundayChecked = true;
        }
        // The one-time mark is the negation of "any day checked", so mask 0 shows only that row as
        // selected.
        oneTimeImage.setSelected(
                !(mondayChecked || tuesdayChecked || wednesdayChecked || thursdayChecked || fridayChecked
                        || saturdayChecked || sundayChecked));
        mondayImage.setSelected(mondayChecked);
        tuesdayImage.setSelected(tuesdayChecked);
        wednesdayImage.setSelected(wednesdayChecked);
        thursdayImage.setSelected(thursdayChecked);
        fridayImage.setSelected(fridayChecked);
        saturdayImage.setSelected(saturdayChecked);
        sundayImage.setSelected(sundayChecked);
        // saveAndFinish recomputes all of these fields from the flags before building the mask, so
        // the returned mask depends only on the flags.
        mondayBit = mondayChecked ? 0x01 : 0;
        tuesdayBit = thursdayChecked ? 0x02 : 0;
        wednesdayBit = wednesdayChecked ? 0x04 : 0;
        thursdayBit = thursdayChecked ? 0x08 : 0;
        fridayBit = fridayChecked ? 0x10 : 0;
        saturdayBit = saturdayChecked ? 0x20 : 0;
        sundayBit = sundayChecked ? 0x40 : 0;
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        oneTimeLayout = (RelativeLayout) findViewById(R.id.oneTimeLayout);
        oneTimeImage = (ImageView) findViewById(R.id.onTimeImgv);
        mondayLayout = (RelativeLayout) findViewById(R.id.mondayLayout);
        mondayImage = (ImageView) findViewById(R.id.mondayImgv);
        tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesdayLayout);
        tuesdayImage = (ImageView) findViewById(R.id.tuesdayImgv);
        wednesdayLayout = (RelativeLayout) findViewById(R.id.wensdayLayout);
        wednesdayImage = (ImageView) findViewById(R.id.wensdayImgv);
        thursdayLayout = (RelativeLayout) findViewById(R.id.thurdayLayout);
        thursdayImage = (ImageView) findViewById(R.id.thurdayImgv);
        fridayLayout = (RelativeLayout) findViewById(R.id.fridayLayout);
        fridayImage = (ImageView) findViewById(R.id.fridayImgv);
        saturdayLayout = (RelativeLayout) findViewById(R.id.saturdayLayout);
        saturdayImage = (ImageView) findViewById(R.id.saturdayImgv);
        sundayLayout = (RelativeLayout) findViewById(R.id.sundayLayout);
        sundayImage = (ImageView) findViewById(R.id.sundayImgv);
        // All eight rows share this activity as their click listener and are told apart by view id
        // in onClick.
        oneTimeLayout.setOnClickListener(this);
        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);
        sundayLayout.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                saveAndFinish();
            }
        });
        // The byte cast keeps only the low eight bits of the int. All seven day bits, 0x01 to
        // 0x40, fit in that range.
        applyWeekMask((byte) weekMask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Choosing "one time" clears every day and shows only its own mark. Saving afterwards
        // gives mask 0.
        if (v.getId() == R.id.oneTimeLayout) {
            oneTimeImage.setSelected(true);
            mondayChecked = false;
            mondayImage.setSelected(false);
            tuesdayChecked = false;
            tuesdayImage.setSelected(false);
            wednesdayChecked = false;
            wednesdayImage.setSelected(false);
            thursdayChecked = false;
            thursdayImage.setSelected(false);
            fridayChecked = false;
            fridayImage.setSelected(false);
            saturdayChecked = false;
            saturdayImage.setSelected(false);
            sundayChecked = false;
            sundayImage.setSelected(false);

        } else {
            switch (v.getId()) {
                case R.id.mondayLayout:
                    mondayChecked = !mondayChecked;
                    mondayImage.setSelected(mondayChecked);
                    break;
                case R.id.tuesdayLayout:
                    tuesdayChecked = !tuesdayChecked;
                    tuesdayImage.setSelected(tuesdayChecked);
                    break;
                case R.id.wensdayLayout:
                    wednesdayChecked = !wednesdayChecked;
                    wednesdayImage.setSelected(wednesdayChecked);
                    break;
                case R.id.thurdayLayout:
                    thursdayChecked = !thursdayChecked;
                    thursdayImage.setSelected(thursdayChecked);
                    break;
                case R.id.fridayLayout:
                    fridayChecked = !fridayChecked;
                    fridayImage.setSelected(fridayChecked);
                    break;
                case R.id.saturdayLayout:
                    saturdayChecked = !saturdayChecked;
                    saturdayImage.setSelected(saturdayChecked);
                    break;
                case R.id.sundayLayout:
                    sundayChecked = !sundayChecked;
                    sundayImage.setSelected(sundayChecked);
                    break;
            }
            // Recomputed after every toggle, so unchecking the last checked day turns the one-time
            // mark back on, and checking any day turns it off.
            oneTimeImage.setSelected(!(mondayChecked || tuesdayChecked || wednesdayChecked
                    || thursdayChecked || fridayChecked || saturdayChecked
                    || sundayChecked));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the current choice rather than cancelling. Every other key returns false
        // without calling super, so it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        } else {
            return false;
        }
    }

}
