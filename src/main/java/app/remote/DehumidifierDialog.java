/*
 * Dehumidifier remote panel whose power, fan speed and humidity target live in one
 * DehumidifierInfo held in state. loadState rebuilds state from a JSON string kept in preferences,
 * or from fixed defaults when none is stored, and then redraws the panel. onClick changes state,
 * saves it back as JSON, passes it to ChannelCodeLoader.sendDehumidifierInfo and posts a local
 * "thinkerSubStateOk" broadcast. handleBroadcast reloads state on that same action name. onTouch
 * records which half of the humidity control was pressed, so the click that follows knows whether
 * to raise or lower the value.
 */
package app.remote;

import app.base.BaseBottomSheetDialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util5.DeviceConfig;
import app.util5.SylaRexPrefs;
import app.command.ChannelCodeLoader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.CompanyType;
import com.gl.DehumidifierInfo;
import com.google.gson.Gson;
import com.jiale.home.R;

import java.util.Objects;

public class DehumidifierDialog extends BaseBottomSheetDialogFragment implements View.OnTouchListener {

    private TextView temText;
    /**
     * Label next to the speed image; it is only recolored here, never given new text.
     */
    private TextView windSpeedText;
    private TextView switchText;
    private ImageView windSpeedImage;
    private RelativeLayout dashboardContainer;
    private LinearLayout dashboardLayout;
    private TextView offPanel;
    //触摸区域：1为上半部（增加湿度），2为下半部（减少湿度）
    private int touchZone;

    /**
     * Null until loadState runs at the end of onStart; onClick reads it without a null check. Each
     * loadState replaces the whole object rather than updating fields.
     */
    private DehumidifierInfo state;

    /**
     * Maps mSpeed 0, 1 and 2 to three images. Any other value leaves the current image unchanged.
     */
    private void updateWindSpeedImage(DehumidifierInfo state, ImageView image) {
        switch (state.mSpeed) {
            case 0:
                image.setImageResource(R.drawable.irlib_dehumidifier_wind_speed1);
                break;
            case 1:
                image.setImageResource(R.drawable.irlib_dehumidifier_wind_speed2);
                break;
            case 2:
                image.setImageResource(R.drawable.irlib_dehumidifier_wind_speed3);
                break;
            default:
                break;
        }
    }

    /**
     * Code 1 adds one and code 2 subtracts one; any other code leaves the value but still rewrites
     * the text. The caller enforces the 30 to 80 bounds. For example, at 79 an upper-half click
     * gives 80, and further upper clicks are skipped. The text is the number followed by the unit
     * string resource.
     */
    private void adjustHumidity(int code, TextView temText) {
        switch (code) {
            case 1:
                state.mHumidity++;
                break;
            case 2:
                state.mHumidity--;
                break;
            default:
                break;
        }
        temText.setText(state.mHumidity + getContext().getString(R.string.text_ir_lib_humiliate_letter));
    }

    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String intentName = intent.getAction();
        Objects.requireNonNull(intentName);
        // "thinkerSubStateOk" is also the action that onClick broadcasts after saving, and it
        // triggers a reread of the stored JSON.
        switch (intentName) {
            case "thinkerSubStateOk":
                loadState();
                break;
            default:
                break;
        }
    }

    /**
     * 加载除湿机状态
     */
    public void loadState() {
        Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // state is taken from the JSON string stored under "DehumidifierInfo" and not from the
        // getRcState call above.
        String info = SylaRexPrefs.getString(getActivity(), "DehumidifierInfo", "");
        // A missing or empty entry yields a default built from false, 0 and 50.
        if (TextUtils.isEmpty(info)) {
            state = new DehumidifierInfo(false, 0, 50);
        } else {
            state = new Gson().fromJson(info, DehumidifierInfo.class);
        }

        // Power on shows the dashboard with the humidity value. Power off hides it, shows the off
        // panel and displays "--" in place of the number.
        if (state.mPower) {
            dashboardLayout.setVisibility(View.VISIBLE);
            offPanel.setVisibility(View.GONE);
            temText.setText(state.mHumidity + getContext().getString(R.string.text_ir_lib_humiliate_letter));

            // For one company type, the container background, switch icon and switch text also
            // take theme colors while on; the off branch below restores the plain background and
            // colors.
            if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                dashboardContainer.setBackground(getResources().getDrawable(R.drawable.dash_broad_bg_sel));
                ImageView switchImg = bodyView.findViewById(R.id.switch_img);
                switchImg.setColorFilter(getResources().getColor(R.color.app_theme));
                switchText.setTextColor(getResources().getColor(R.color.app_theme));
            }

            updateWindSpeedImage(state, windSpeedImage);
        } else {
            temText.setText("--" + getContext().getString(R.string.text_ir_lib_humiliate_letter));
            dashboardLayout.setVisibility(View.GONE);
            offPanel.setVisibility(View.VISIBLE);

            if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                dashboardContainer.setBackground(getResources().getDrawable(R.drawable.dash_broad_bg));
                ImageView switchImg = bodyView.findViewById(R.id.switch_img);

                switchImg.clearColorFilter();
                switchText.setTextColor(getResources().getColor(R.color.primary_text));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_img:
                // The two branches mirror the on and off drawing in loadState, but they change
                // mPower first so that the later save stores the new value.
                if (!state.mPower) {
                    state.mPower = true;
                    dashboardLayout.setVisibility(View.VISIBLE);
                    offPanel.setVisibility(View.GONE);
                    temText.setText(state.mHumidity + getContext().getString(R.string.text_ir_lib_humiliate_letter));

                    if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                        dashboardContainer.setBackground(getResources().getDrawable(R.drawable.dash_broad_bg_sel));
                        ImageView switchImg = bodyView.findViewById(R.id.switch_img);
                        switchImg.setColorFilter(getResources().getColor(R.color.app_theme));
                        switchText.setTextColor(getResources().getColor(R.color.app_theme));
                    }

                    updateWindSpeedImage(state, windSpeedImage);
                } else {
                    state.mPower = false;
                    temText.setText("--" + getContext().getString(R.string.text_ir_lib_humiliate_letter));
                    dashboardLayout.setVisibility(View.GONE);
                    offPanel.setVisibility(View.VISIBLE);

                    if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                        dashboardContainer.setBackground(getResources().getDrawable(R.drawable.dash_broad_bg));
                        ImageView switchImg = bodyView.findViewById(R.id.switch_img);

                        switchImg.clearColorFilter();
                        switchText.setTextColor(getResources().getColor(R.color.primary_text));
                    }
                }
                break;
            case R.id.set_wind_speed:
                // Speed and humidity changes are ignored while off. The return also skips the
                // save, send and broadcast at the end of the method.
                if (!state.mPower) {
                    return;
                }

                // Speed cycles 0, 1, 2, then back to 0.
                if (state.mSpeed == 2) {
                    state.mSpeed = 0;
                } else {
                    state.mSpeed++;
                }
                updateWindSpeedImage(state, windSpeedImage);
                break;
            case R.id.set_tem_hum_img:
                if (!state.mPower) {
                    return;
                }

                // touchZone is 1 for the upper half and 2 for the lower half. At a limit, such as
                // 30 with a lower-half click, the value stays 30, but the save and send below
                // still run. A zone of 0, before any touch, changes nothing.
                if (touchZone == 1) {
                    if (state.mHumidity < 80) {
                        adjustHumidity(1, temText);
                    }
                } else if (touchZone == 2) {
                    if (state.mHumidity > 30) {
                        adjustHumidity(2, temText);
                    }
                }
                break;
            default:
                break;
        }
        // Every path that does not return reaches here, including unmatched ids. Saving comes
        // before the broadcast, so the reload it triggers reads the new state.
        SylaRexPrefs.putString2(getActivity(), "DehumidifierInfo", new Gson().toJson(state));
        ChannelCodeLoader.sendDehumidifierInfo(getContext(), state, Global.homeInfo.mHomeId, Global.deviceInfo);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("thinkerSubStateOk"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_dehumidifier;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onStart() {
        super.onStart();

        // Views are bound here, before loadState, because loadState writes to several of them.
        dashboardContainer = bodyView.findViewById(R.id.dashboardContainer);
        switchText = bodyView.findViewById(R.id.switch_tv);
        temText = bodyView.findViewById(R.id.tem_tv);
        windSpeedImage = bodyView.findViewById(R.id.wind_speed_img);
        windSpeedText = bodyView.findViewById(R.id.wind_speed_tv);

        SelectorImageView switchImage = bodyView.findViewById(R.id.switch_img);
        SelectorImageView windSpeedImg = bodyView.findViewById(R.id.set_wind_speed);
        SelectorImageView temHumImg = bodyView.findViewById(R.id.set_tem_hum_img);
        dashboardLayout = bodyView.findViewById(R.id.dashboard);
        offPanel = bodyView.findViewById(R.id.off_panel);

        switchImage.setOnClickListener(this);
        windSpeedImg.setOnClickListener(this);
        temHumImg.setOnClickListener(this);

        // The touch listener runs alongside the click listener. ACTION_DOWN sets touchZone before
        // the click is delivered.
        temHumImg.setOnTouchListener(this);

        // For the same company type checked in loadState, the speed icon and both labels take the
        // theme color from the start.
        if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
            windSpeedImage.setColorFilter(getResources().getColor(R.color.app_theme));
            temText.setTextColor(getResources().getColor(R.color.app_theme));
            windSpeedText.setTextColor(getResources().getColor(R.color.app_theme));
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        registerReceiver(filter);
        // Runs last, after the receiver is registered and every view loadState uses has been
        // found.
        loadState();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {

        // Records the zone only on ACTION_DOWN inside the view, edges included. For a height of
        // 100, y = 50 gives zone 1 and y = 51 gives zone 2. A press outside keeps the previous
        // zone. It returns false so the click still fires.
        int height = view.getHeight();
        int width = view.getWidth();
        int y;
        int x;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) event.getX();
            y = (int) event.getY();
            //触点在控件范围内时，按上下半部记录触摸区域
            if (!(x < 0 || x > width || y < 0 || y > height)) {
                if (y <= height / 2) {
                    touchZone = 1;
                } else {
                    touchZone = 2;
                }
            }
        }
        return false;
    }

}
