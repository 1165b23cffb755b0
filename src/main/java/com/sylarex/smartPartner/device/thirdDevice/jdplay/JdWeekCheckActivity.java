/*
 * Lets the user toggle days of the week and hands the result back to the opener. The boolean array
 * from the "WeekSel" extra, with Monday at index 0 and Sunday at index 6, is shown on seven icons
 * and changed in place by each tap. Every way out returns the array under "WeekSel" with
 * RESULT_OK: the toolbar's left button, its right button and the back key. So there is no cancel
 * path.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class JdWeekCheckActivity extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * Needs at least seven entries, because initView and onClick read indexes 0 to 6 without
     * checks.
     */
    private boolean[] selection;

    /**
     * Must run after setContentView because it looks up views; onCreate calls it once the
     * selection has been read.
     */
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        monIcon = (ImageView) findViewById(R.ViewIds.iv_mon);
        tuesIcon = (ImageView) findViewById(R.ViewIds.iv_tues);
        wedIcon = (ImageView) findViewById(R.ViewIds.iv_wen);
        thurIcon = (ImageView) findViewById(R.ViewIds.iv_thur);
        friIcon = (ImageView) findViewById(R.ViewIds.iv_fri);
        satIcon = (ImageView) findViewById(R.ViewIds.iv_sautr);
        sunIcon = (ImageView) findViewById(R.ViewIds.iv_sun);

        monIcon.setOnClickListener(this);
        tuesIcon.setOnClickListener(this);
        wedIcon.setOnClickListener(this);
        thurIcon.setOnClickListener(this);
        friIcon.setOnClickListener(this);
        satIcon.setOnClickListener(this);
        sunIcon.setOnClickListener(this);
        // The whole row, as well as the icon, toggles the day; onClick handles both ids the same
        // way.
        findViewById(R.ViewIds.rl_mon).setOnClickListener(this);
        findViewById(R.ViewIds.rl_tues).setOnClickListener(this);
        findViewById(R.ViewIds.rl_wen).setOnClickListener(this);
        findViewById(R.ViewIds.rl_thur).setOnClickListener(this);
        findViewById(R.ViewIds.rl_fri).setOnClickListener(this);
        findViewById(R.ViewIds.rl_satur).setOnClickListener(this);
        findViewById(R.ViewIds.rl_sun).setOnClickListener(this);

        // The icons start from the opener's selection.
        monIcon.setSelected(selection[0]);
        tuesIcon.setSelected(selection[1]);
        wedIcon.setSelected(selection[2]);
        thurIcon.setSelected(selection[3]);
        friIcon.setSelected(selection[4]);
        satIcon.setSelected(selection[5]);
        sunIcon.setSelected(selection[6]);

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                Intent i = new Intent();
                i.putExtra("WeekSel", selection);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent i = new Intent();
                i.putExtra("WeekSel", selection);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    private ImageView monIcon;
    private ImageView tuesIcon;
    private ImageView wedIcon;
    private ImageView thurIcon;
    private ImageView friIcon;
    private ImageView satIcon;
    private ImageView sunIcon;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.ViewIds.iv_sun:
            case R.ViewIds.rl_sun:
                // The icon's selected state is flipped first, and the array then copies it, so the
                // two always agree after a tap.
                sunIcon.setSelected(!sunIcon.isSelected());
                selection[6] = sunIcon.isSelected();
                break;

            case R.ViewIds.iv_sautr:
            case R.ViewIds.rl_satur:
                satIcon.setSelected(!satIcon.isSelected());
                selection[5] = satIcon.isSelected();
                break;

            case R.ViewIds.iv_fri:
            case R.ViewIds.rl_fri:
                friIcon.setSelected(!friIcon.isSelected());
                selection[4] = friIcon.isSelected();
                break;

            case R.ViewIds.iv_thur:
            case R.ViewIds.rl_thur:
                thurIcon.setSelected(!thurIcon.isSelected());
                selection[3] = thurIcon.isSelected();
                break;

            case R.ViewIds.iv_wen:
            case R.ViewIds.rl_wen:
                wedIcon.setSelected(!wedIcon.isSelected());
                selection[2] = wedIcon.isSelected();
                break;
            case R.ViewIds.iv_tues:
            case R.ViewIds.rl_tues:
                tuesIcon.setSelected(!tuesIcon.isSelected());
                selection[1] = tuesIcon.isSelected();
                break;
            case R.ViewIds.iv_mon:
            case R.ViewIds.rl_mon:
                monIcon.setSelected(!monIcon.isSelected());
                selection[0] = monIcon.isSelected();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_week_check);

        // The opener passes its current selection, so the screen opens showing it.
        selection = getIntent().getBooleanArrayExtra("WeekSel");

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here like the toolbar buttons, so leaving this way also returns the
        // selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("WeekSel", selection);
            setResult(RESULT_OK, i);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
