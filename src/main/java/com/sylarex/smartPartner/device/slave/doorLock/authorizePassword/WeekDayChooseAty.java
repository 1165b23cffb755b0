/*
 * Shows seven weekday rows the user can toggle and returns the chosen days as a bit mask (Monday 1
 * through Sunday 64) under the "Week" extra with RESULT_OK. onCreate reads the incoming mask and
 * calls initView. initView binds the rows, routes row clicks to onClick, wires the toolbar's right
 * button to saveWeekAndFinish and marks the rows from the incoming mask through restoreSelection.
 * onClick flips the per-day selected flags and row images. Both the toolbar button and the back
 * key end in saveWeekAndFinish, so either way out returns the current selection.
 */
package com.sylarex.smartPartner.device.slave.doorLock.authorizePassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class WeekDayChooseAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RelativeLayout mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout,
            sundayLayout;
    private ImageView mondayImg, tuesdayImg, wednesdayImg, thursdayImg, fridayImg, saturdayImg, sundayImg;
    private int weekMask, mondayBit, tuesdayBit, wednesdayBit, thursdayBit, fridayBit, saturdayBit, sundayBit;

    /**
     * The selected flags, not the bit fields, decide the mask that saveWeekAndFinish returns.
     */
    private boolean mondaySelected = false;
    private boolean tuesdaySelected = false;
    private boolean wednesdaySelected = false;
    private boolean thursdaySelected = false;
    private boolean fridaySelected = false;
    private boolean saturdaySelected = false;
    private boolean sundaySelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekday_choose);
        Intent intent = getIntent();
        // A missing extra gives 0, so no row starts selected.
        weekMask = intent.getIntExtra("Week", 0);
        initView();
    }

    /**
     * Recomputes every bit from the selected flags before building the mask, so the result depends
     * only on the flags. For example, Tuesday and Saturday selected give 2 + 32 = 34.
     */
    private void saveWeekAndFinish() {
        mondayBit = mondaySelected ? 1 : 0;
        tuesdayBit = tuesdaySelected ? 2 : 0;
        wednesdayBit = wednesdaySelected ? 4 : 0;
        thursdayBit = thursdaySelected ? 8 : 0;
        fridayBit = fridaySelected ? 16 : 0;
        saturdayBit = saturdaySelected ? 32 : 0;
        sundayBit = sundaySelected ? 64 : 0;
        weekMask = mondayBit + tuesdayBit + wednesdayBit + thursdayBit + fridayBit + saturdayBit + sundayBit;
        Intent intent = new Intent();
        intent.putExtra("Week", weekMask);
        this.setResult(RESULT_OK, intent);
        WeekDayChooseAty.this.finish();
    }

    /**
     * Each test isolates one bit of the incoming mask. With 34, 34 & 2 = 2 selects Tuesday and 34
     * & 32 = 32 selects Saturday. The flags are only ever set to true here, so this method relies
     * on them starting false.
     */
    private void restoreSelection(byte startingWeek) {
        if ((byte) (startingWeek & 1) == 1) mondaySelected = true;
        if ((byte) (startingWeek & 2) == 2) tuesdaySelected = true;
        if ((byte) (startingWeek & 4) == 4) wednesdaySelected = true;
        if ((byte) (startingWeek & 8) == 8) thursdaySelected = true;
        if ((byte) (startingWeek & 16) == 16) fridaySelected = true;
        if ((byte) (startingWeek & 32) == 32) saturdaySelected = true;
        if ((byte) (startingWeek & 64) == 64) sundaySelected = true;

        // Each row image's selected state mirrors its flag, so the rows show the restored days.
        mondayImg.setSelected(mondaySelected);
        tuesdayImg.setSelected(tuesdaySelected);
        wednesdayImg.setSelected(wednesdaySelected);
        thursdayImg.setSelected(thursdaySelected);
        fridayImg.setSelected(fridaySelected);
        saturdayImg.setSelected(saturdaySelected);
        sundayImg.setSelected(sundaySelected);
        // These bit values are recomputed in saveWeekAndFinish before they are used in the result.
        mondayBit = mondaySelected ? 1 : 0;
        tuesdayBit = thursdaySelected ? 2 : 0;
        wednesdayBit = wednesdaySelected ? 4 : 0;
        thursdayBit = thursdaySelected ? 8 : 0;
        fridayBit = fridaySelected ? 16 : 0;
        saturdayBit = saturdaySelected ? 32 : 0;
        sundayBit = sundaySelected ? 64 : 0;
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        mondayLayout = (RelativeLayout) findViewById(R.ViewIds.mondayLayout);
        mondayImg = (ImageView) findViewById(R.ViewIds.mondayImgv);
        tuesdayLayout = (RelativeLayout) findViewById(R.ViewIds.tuesdayLayout);
        tuesdayImg = (ImageView) findViewById(R.ViewIds.tuesdayImgv);
        wednesdayLayout = (RelativeLayout) findViewById(R.ViewIds.wensdayLayout);
        wednesdayImg = (ImageView) findViewById(R.ViewIds.wensdayImgv);
        thursdayLayout = (RelativeLayout) findViewById(R.ViewIds.thurdayLayout);
        thursdayImg = (ImageView) findViewById(R.ViewIds.thurdayImgv);
        fridayLayout = (RelativeLayout) findViewById(R.ViewIds.fridayLayout);
        fridayImg = (ImageView) findViewById(R.ViewIds.fridayImgv);
        saturdayLayout = (RelativeLayout) findViewById(R.ViewIds.saturdayLayout);
        saturdayImg = (ImageView) findViewById(R.ViewIds.saturdayImgv);
        sundayLayout = (RelativeLayout) findViewById(R.ViewIds.sundayLayout);
        sundayImg = (ImageView) findViewById(R.ViewIds.sundayImgv);

        // Row clicks go to onClick below, which matches on the layout ids.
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
                saveWeekAndFinish();
            }
        });
        // Must run after the image views are bound, because it calls setSelected on each of them.
        restoreSelection((byte) weekMask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.ViewIds.mondayLayout:
                mondaySelected = !mondaySelected;
                mondayImg.setSelected(mondaySelected);
                break;
            case R.ViewIds.tuesdayLayout:
                tuesdaySelected = !tuesdaySelected;
                tuesdayImg.setSelected(tuesdaySelected);
                break;
            case R.ViewIds.wensdayLayout:
                wednesdaySelected = !wednesdaySelected;
                wednesdayImg.setSelected(wednesdaySelected);
                break;
            case R.ViewIds.thurdayLayout:
                thursdaySelected = !thursdaySelected;
                thursdayImg.setSelected(thursdaySelected);
                break;
            case R.ViewIds.fridayLayout:
                fridaySelected = !fridaySelected;
                fridayImg.setSelected(fridaySelected);
                break;
            case R.ViewIds.saturdayLayout:
                saturdaySelected = !saturdaySelected;
                saturdayImg.setSelected(saturdaySelected);
                break;
            case R.ViewIds.sundayLayout:
                sundaySelected = !sundaySelected;
                sundayImg.setSelected(sundaySelected);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveWeekAndFinish();
            return true;
        }
        return false;
    }
}
