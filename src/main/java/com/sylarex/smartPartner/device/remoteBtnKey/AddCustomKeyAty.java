/*
 * Lets the user add a new custom remote-control key, or edit or delete the key held in
 * Global.editKeyInfo, for the device in Global.deviceInfo. A key's signal comes from one of two
 * paths. In the first, the user learns it through the host device found by md5: the host enters
 * study mode, and a broadcast returns the captured data. In the second, the user picks a generated
 * code type: 315 MHz, 433 MHz or the third listed type. Each path ends in thinkerKeySetReq with
 * INSERT, UPDATE or DELETE, guarded by a shared 3-second NetTimeoutTask. The "thinkerKeySetOk"
 * broadcast then clears quick keys after a delete, refreshes any stored widget entry and closes
 * the screen.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.SylaRexPrefs;
import app.util5.NetTimeoutTask;
import app.device.DeviceUtils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.widget.progress.ProgressTool;
import com.sylarex.old.widget.progress.ProgressToolOption;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.service.DeviceCtrlService;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.OnItemClickListener;

/**
 * The toolbar's right-click callback saves only the name and icon of a key being edited; clicks on
 * the buttons and the icon row go through onClick.
 */
public class AddCustomKeyAty extends BaseActivity implements CommonToolbar.RightListener {

    private EditText keyNameEdit;
    private ImageView keyPicView;
    private CommonToolbar toolbar;
    private Button learnButton, createButton, deleteButton;
    /**
     * Latches true when the first study response arrives, so later responses are ignored until a
     * new learn click or a cancel resets it to false.
     */
    private boolean isStudying = false;
    /**
     * Device that performs the learning; it stays null when no device in the home matches the
     * current device's md5 by either rule in findHostDevice.
     */
    private DeviceInfo hostDevice;
    /**
     * Chosen icon type; its ordinal indexes keyIcons, and the chooser's "icon" result is converted
     * back into it with KeyType.values().
     */
    private KeyType keyType = KeyType.CTL_SWITCH;
    private String[] defaultKeyNames;
    private List<String> codeTypeNames;
    /**
     * Value stored as the key's mStudyType: 1 for a generated 315 code, 2 for the other generated
     * types, or the value reported by a learn response.
     */
    private int studyType;
    /**
     * One instance is created lazily and reused by every request path. It is posted for 3000 ms
     * before each request and removed only when "thinkerKeySetOk" arrives.
     */
    private NetTimeoutTask timeoutTask;
    private ProgressTool progressTool;
    /**
     * Read from the "isEdit" extra; it decides whether requests UPDATE the shared
     * Global.editKeyInfo or INSERT a new KeyInfo.
     */
    private boolean isEditMode;

    /**
     * Indexed both by KeyType ordinal and by the chooser's "icon" index, so its order has to stay
     * aligned with KeyType and with the default name array. Some drawables appear at more than one
     * position.
     */
    private final int[] keyIcons = {R.drawable.key_switch,//开关
            R.drawable.key_avtv,//影音
            R.drawable.key_exit,//退出
            R.drawable.key_return,//返回
            R.drawable.key_vol_plus,//音量加
            R.drawable.key_vol_minus,//音量减
            R.drawable.key_ch_plus,//频道加
            R.drawable.key_ch_minus,//频道减
            R.drawable.key_mute,//静音
            R.drawable.key_fastforward,//快进
            R.drawable.key_fastbackward,//快退
            R.drawable.key_next,//下一首
            R.drawable.key_pre,//上一首
            R.drawable.key_play,//播放
            R.drawable.key_repeat,//循环
            R.drawable.key_random,//随机
            R.drawable.key_moveout,//移除(DVD字样)
            R.drawable.key_menu,//菜单
            R.drawable.key_collection,//收藏
            R.drawable.key_setting,//设置
            R.drawable.key_delete,//删除
            R.drawable.key_roundbin,//垃圾桶
            R.drawable.key_auto,//自动
            R.drawable.key_cold_wind,//内循环
            R.drawable.key_wind_speed,//风速
            R.drawable.key_oxygen,//氧气(空调)
            R.drawable.key_wind_dir,//风向
            R.drawable.key_timing,//定时
            R.drawable.key_wind_class,//风类(空调)
            R.drawable.key_dry,//除湿(空调)
            R.drawable.key_heat,//制热(空调)
            R.drawable.key_cool,//制冷(空调)
            R.drawable.key_wind,//风(空调)
            R.drawable.key_mode,//模式(空调)
            R.drawable.key_sleep,//睡眠(空调)
            R.drawable.key_custom,//自定义
            R.drawable.key_outlet,//插座
            R.drawable.key_plug,//插头(电源)
            R.drawable.key_light,//灯
            R.drawable.key_curtain_open,//窗帘打开
            R.drawable.key_curtain_close,//窗帘关闭
            R.drawable.key_curtain_stop,//窗帘定位暂停
            R.drawable.key_ok,//确认
            R.drawable.key_up,//上
            R.drawable.key_down,//下
            R.drawable.key_left,//左
            R.drawable.key_right,//右
            R.drawable.key_num0,//数字键0
            R.drawable.key_num1,//数字键1
            R.drawable.key_num2,//数字键2
            R.drawable.key_num3,//数字键3
            R.drawable.key_num4,//数字键4
            R.drawable.key_num5,//数字键5
            R.drawable.key_num6,//数字键6
            R.drawable.key_num7,//数字键7
            R.drawable.key_num8,//数字键8
            R.drawable.key_num9,//数字键9
            R.drawable.key_roundbin,//圆形垃圾桶
            R.drawable.key_light_on,//灯开(黑色灯)
            R.drawable.key_light_off,//灯关(白色灯)
            R.drawable.key_fresh,//新风系统
            R.drawable.key_power_save,//节能降噪(白色灯)
            R.drawable.key_deodorate,//除臭
            R.drawable.key_led,//LED
            R.drawable.key_heat,//加热
            R.drawable.key_home,//家
            R.drawable.key_purity//空气净化
    };

    @Override
    public void finish() {
        // Every way of closing the screen sends this broadcast with false, including the close
        // after a successful key set.
        super.finish();
        Intent i = new Intent("isNumKeyOrCustomLearning");
        i.putExtra("isNumKeyOrCustomLearning", false);
        sendBroadcast(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_custom_key_layout);

        // Only these two actions reach onMyReceive. One carries learn results, and the other
        // confirms that a key insert, update or delete was applied.
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("thinkerKeySetOk");
        myFilter.addAction("onThinkerStudyResponse");
        registerReceiver(myFilter);

        // The host lookup must run before initView, which reads hostDevice to decide whether the
        // create-code button is shown.
        findHostDevice();
        initView();
    }

    /**
     * Picks the first host device matching the current device's md5; failing that, a SMART_PI with
     * the same md5. hostDevice stays null if neither is found.
     */
    private void findHostDevice() {
        // The scan ends at the first device matching either rule in list order: a host device with
        // the same md5, or a SMART_PI device with the same md5. A non-host SMART_PI earlier in the
        // list therefore wins over a later host.
        for (DeviceInfo device : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
            if (device.mSylarexTypeInfo.mIsHost && device.mMd5.equals(Global.deviceInfo.mMd5)) {
                hostDevice = device;
                break;
            }
            // Devices whose main type is not SYLAREX are only considered by the host check above.
            if (device.mMainType != DeviceMainType.SYLAREX) {
                continue;
            }
            switch (DeviceUtils.getSylarexType(device.mSubType)) {
                case SMART_PI:
                    if (device.mMd5.equals(Global.deviceInfo.mMd5)) {
                        hostDevice = device;
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        keyPicView = findViewById(R.id.key_pic);
        keyNameEdit = findViewById(R.id.text_key_name);
        learnButton = findViewById(R.id.learn_code);
        createButton = findViewById(R.id.create_code);
        deleteButton = findViewById(R.id.delete_code);
        defaultKeyNames = getResources().getStringArray(com.jiale.home.R.array.text_custom_key_name);

        // In edit mode the screen is filled from Global.editKeyInfo. Otherwise it starts with icon
        // index 0, and the toolbar's right text is hidden, so rightClick is only reachable while
        // editing.
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        keyPicView.setColorFilter(getResources().getColor(R.color.tertiary_text));
        if (isEditMode) {
            toolbar.setMainTitle(R.string.text_edit_key);
            keyNameEdit.setText(Global.editKeyInfo.mName);
            // Puts the cursor after the existing name so typing appends to it.
            keyNameEdit.setSelection(Global.editKeyInfo.mName.length());
            keyType = Global.editKeyInfo.mIcon;
            studyType = Global.editKeyInfo.mStudyType;
            keyPicView.setImageResource(keyIcons[keyType.ordinal()]);
            learnButton.setText(R.string.text_learn_again);
            createButton.setText(R.string.text_create_code_again);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            toolbar.setRightTextVisible(false);
            keyNameEdit.setSelection(keyNameEdit.getText().toString().length());
            keyPicView.setImageResource(keyIcons[0]);
            learnButton.setText(R.string.text_learn);
            createButton.setText(R.string.text_create_code);
            deleteButton.setVisibility(View.GONE);
        }

        learnButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Code generation is not offered when the host is a SMART_PI, so no click listener is
        // attached to the hidden create button in that case.
        if (hostDevice != null && DeviceUtils.getSylarexType(hostDevice.mSubType) == SylarexType.SMART_PI) {
            createButton.setVisibility(View.GONE);
        } else {
            createButton.setOnClickListener(this);
        }
        findViewById(R.id.rl_key_photo).setOnClickListener(this);

        toolbar.setRightClick(this);

        keyNameEdit.setFilters(new InputFilter[]{new InputFilter() {
            // Any inserted text containing a character from these ranges is rejected whole: the
            // toast is shown and "" replaces the insertion. Returning null keeps the input
            // unchanged.
            final Pattern pattern =
                    Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtil.showToastRes(AddCustomKeyAty.this, R.string.text_illegal_input);
                    return "";
                }
                return null;
            }
        }});

        keyNameEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            //旧光标的结束位置
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the name to 24 UTF-8 bytes rather than 24 characters. For example, 8
                // three-byte CJK characters use exactly 24 and are accepted, but a ninth makes 27,
                // so len is -3.
                int len = 24 - s.toString().getBytes(StandardCharsets.UTF_8).length;
                selectionStart = keyNameEdit.getSelectionStart();
                selectionEnd = keyNameEdit.getSelectionEnd();
                if (len < 0) {
                    // Over the limit, the character just before the cursor is removed together
                    // with any selected range, and the cursor moves to the end. Nothing is trimmed
                    // when the cursor is at position 0.
                    if (selectionStart > 0) {
                        ToastUtil.showToastRes(AddCustomKeyAty.this, R.string.text_outof_limit);
                        s.delete(selectionStart - 1, selectionEnd);
                        keyNameEdit.setText(s);
                        keyNameEdit.setSelection(s.length());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the icon chooser started from the icon row; result code 11 carries
        // the chosen index in "icon", defaulting to 0.
        if (requestCode == 10 && resultCode == 11) {
            int id = data.getIntExtra("icon", 0);
            keyType = KeyType.values()[id];
            // While editing, the user's name is kept; for a new key, the chosen icon also fills in
            // the matching default name from the same index.
            if (!isEditMode) {
                keyNameEdit.setText(defaultKeyNames[id]);
                keyNameEdit.setSelection(defaultKeyNames[id].length());
            }
            keyPicView.setImageResource(keyIcons[id]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_code:
                // The lookup is retried here because the device list may have changed since
                // onCreate.
                if (hostDevice == null) {
                    findHostDevice();
                }

                // Learning needs the host to be online; a missing host counts as offline and shows
                // the same toast.
                boolean isOnline = hostDevice != null && Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, hostDevice.mDeviceId).getOnline();
                if (!isOnline) {
                    ToastUtil.showToastRes(AddCustomKeyAty.this, R.string.text_offline_can_not_learn);
                    return;
                }

                // An empty or blank name ends the click silently, unlike the create path, which
                // shows a toast.
                if (TextUtils.isEmpty(keyNameEdit.getText().toString().trim())) {
                    return;
                }
                if (hostDevice != null) {
                    this.showStudyDialog();
                    Global.soLib.thinkerHandle.thinkerEnterStudy(Global.homeInfo.mHomeId, hostDevice.mDeviceId);
                    // Reset after entering study so the next "onThinkerStudyResponse" broadcast is
                    // processed.
                    isStudying = false;
                }
                break;
            case R.id.rl_key_photo:
                Intent intent = new Intent(AddCustomKeyAty.this, CustomKeyTypeChooseActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.delete_code:
                // Deletes Global.editKeyInfo with empty code data. The loading dialog and timeout
                // stay until "thinkerKeySetOk" arrives, or until the timeout task runs.
                LoadingDialog.show(this, false);
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(this);
                }
                handler.postDelayed(timeoutTask, 3000);
                Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.DELETE, Global.editKeyInfo, "");
                break;
            case R.id.create_code:
                String editKeyName = keyNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(editKeyName)) {
                    ToastUtil.showToastRes(this, R.string.text_key_name_empty);
                    return;
                }
                // The three option labels are built once; the list position chosen below maps onto
                // these entries in order.
                if (codeTypeNames == null) {
                    codeTypeNames = new ArrayList<>();
                    codeTypeNames.add(getResources().getString(R.string.rf315_text));
                    codeTypeNames.add(getResources().getString(R.string.rf433_text));
                    codeTypeNames.add(getResources().getString(R.string.createcode_liwo_text));
                }
                new ListDialog.ListDialogBuilder().create(this,
                        new CommonAdapter<String>(this, R.layout.home_edit_list_item, codeTypeNames) {
                            @Override
                            public void convert(ViewHolder holder, String item, int position) {
                                holder.setText(R.id.item_name, item);
                                holder.getView(R.id.item_slected).setVisibility(View.GONE);
                            }
                        }, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                // The timeout is posted before the code is created and the request
                                // is sent, so a slow createCode also counts toward the 3 seconds.
                                String result = "";

                                if (timeoutTask == null) {
                                    timeoutTask = new NetTimeoutTask(AddCustomKeyAty.this);
                                }
                                handler.postDelayed(timeoutTask, 3000);
                                // Position 0 gives RF315M with studyType 1, and position 1 gives
                                // RF433M with studyType 2. Any other position gives LIVO, also
                                // with studyType 2.
                                switch (position) {
                                    case 0:
                                        studyType = 1;
                                        result = Global.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                                        break;
                                    case 1:
                                        studyType = 2;
                                        result = Global.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                                        break;
                                    default:
                                        studyType = 2;
                                        result = Global.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                                        break;
                                }
                                LoadingDialog.show(AddCustomKeyAty.this, false);
                                // In edit mode the shared Global.editKeyInfo object is changed in
                                // place before the UPDATE, so its new name, icon and study type
                                // are visible to other code even if the request fails.
                                if (isEditMode) {
                                    Global.editKeyInfo.mName = keyNameEdit.getText().toString().trim();
                                    Global.editKeyInfo.mIcon = keyType;
                                    Global.editKeyInfo.mStudyType = studyType;
                                    Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, Global.editKeyInfo, result);
                                } else {
                                    // A new key is sent with zero in the first and third KeyInfo
                                    // arguments, plus the chosen study type, icon and the trimmed
                                    // name read before the dialog opened.
                                    KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, editKeyName);
                                    Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.INSERT, keyInfo, result);
                                }
                            }
                        })
                      .show();
                break;
            default:
                break;
        }
    }

    private void showStudyDialog() {
        // The ProgressTool and its options are built on first use and reused by later learn
        // attempts.
        if (this.progressTool == null) {
            this.progressTool = new ProgressTool(this);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;// no waittingTimeout
            option.showImage = true;
            this.progressTool.setOption(option);
        }
        String tips;
        // The tip names the device found by the host's id. A SMART_PI gets its own wording; any
        // other host gets the generic tip.
        DeviceInfo serverDevice = DeviceUtils.findDeviceById(hostDevice.mDeviceId);
        if (serverDevice != null && serverDevice.mMainType == DeviceMainType.SYLAREX && DeviceUtils.getSylarexType(serverDevice.mSubType) == SylarexType.SMART_PI) {
            tips = String.format(getResources().getString(R.string.study_by_smart_pi_tip), serverDevice.mName);
        } else {
            // Falls back to the host's own name when the lookup above returned null.
            tips = String.format(getResources().getString(R.string.study_by_thinker_tip), serverDevice != null ? serverDevice.mName : hostDevice.mName);
        }
        // The dialog's button cancels study on the host and resets isStudying, so a later response
        // is accepted again.
        this.progressTool.showDialog(tips, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStudying = false;
                Global.soLib.thinkerHandle.thinkerCancelStudy(Global.homeInfo.mHomeId, hostDevice.mDeviceId);
                progressTool.showSuccess();
            }
        }, null, true);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onThinkerStudyResponse":
                // Only the first response after a learn click or a cancel is handled; duplicates
                // are dropped until isStudying is reset.
                if (isStudying) {
                    return;
                }
                isStudying = true;
                Bundle studyResponseBundle = intent.getExtras();
                int state = studyResponseBundle.getInt("studyState");
                switch (state) {
                    // States 1 and 2 only close the waiting dialog; no key request is sent.
                    case 1:
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                    // State 0 carries the captured signal. Its "studyType" and "studyData" extras
                    // are saved into the key with the same INSERT or UPDATE split as the create
                    // path, under the same 3-second timeout.
                    case 0:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        //学习结果返回，在此处进行下一步操作
                        if (timeoutTask == null) {
                            timeoutTask = new NetTimeoutTask(this);
                        }
                        handler.postDelayed(timeoutTask, 3000);
                        studyType = studyResponseBundle.getInt("studyType");
                        String studyData = studyResponseBundle.getString("studyData");
                        LoadingDialog.show(AddCustomKeyAty.this, false);
                        if (isEditMode) {
                            Global.editKeyInfo.mName = keyNameEdit.getText().toString().trim();
                            Global.editKeyInfo.mIcon = keyType;
                            Global.editKeyInfo.mStudyType = studyType;
                            Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, Global.editKeyInfo, studyData);
                        } else {
                            KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, keyNameEdit.getText().toString().trim());
                            Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.INSERT, keyInfo, studyData);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "thinkerKeySetOk":
                // Stops the pending timeout so NetTimeoutTask does not run after a successful
                // response.
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                Bundle keySetOkBundle = intent.getExtras();
                int actionType = keySetOkBundle.getInt("actionType");
                // Quick entries are compared by mKey against the edited key's id, so this cleanup
                // relies on Global.editKeyInfo being the deleted key.
                if (actionType == 1) {
                    //若删除的按键是快捷按键，则将快捷按键中该按键一并删除
                    for (DeviceQuickInfo deviceQuickInfo : Global.soLib.rcHandle.getDeviceQuickList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId)) {
                        if (deviceQuickInfo.mKey == Global.editKeyInfo.mKeyId) {
                            Global.soLib.rcHandle.roomDeviceQuickSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.DELETE, deviceQuickInfo);
                        }
                    }
                }
                // The widget's stored copy is only rewritten when the widget flag is set;
                // otherwise the stored list is left as is.
                if (SylaRexPrefs.getBoolean(this, "WIDGET_DEVICE_AVIRABLE", false)) {
                    updateWidgetKeyName();
                }
                // The received broadcast intent, with its extras, becomes the result given to the
                // calling screen.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // Unlike the learn and create paths, this sends an UPDATE with empty code data. Only the
        // name and icon change, and the study type already stored in Global.editKeyInfo is kept.
        String editKeyName = keyNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(editKeyName)) {
            ToastUtil.showToastRes(this, R.string.text_key_name_empty);
            return;
        }
        Global.editKeyInfo.mName = editKeyName;
        Global.editKeyInfo.mIcon = keyType;
        LoadingDialog.show(this, false);
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutTask(this);
        }
        handler.postDelayed(timeoutTask, 3000);
        Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, Global.editKeyInfo, "");
    }


    private void updateWidgetKeyName() {
        // The widget list is stored as JSON under a key suffixed with the home id; an empty string
        // means no widget data for this home.
        String json = SylaRexPrefs.getString(this, "WIDGET_DEV_LIST" + Global.homeInfo.mHomeId, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            List<WidgetDevInfo> widgetInfoList = gson.fromJson(json, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
            for (int devIndex = 0; devIndex < widgetInfoList.size(); devIndex++) {
                // Every stored entry for the current device id is handled, not only the first.
                if (widgetInfoList.get(devIndex).devInfo.device_id == Global.deviceInfo.mDeviceId) {
                    for (int keyIndex = 0; keyIndex < widgetInfoList.get(devIndex).keyInfos.size(); keyIndex++) {
                        // The widget key entry whose keyType equals the edited key's id is updated
                        // with the new name and the icon ordinal. Only the first such key in each
                        // device entry is changed.
                        if (widgetInfoList.get(devIndex).keyInfos.get(keyIndex).keyType == Global.editKeyInfo.mKeyId) {
                            widgetInfoList.get(devIndex).keyInfos.get(keyIndex).key_name = Global.editKeyInfo.mName;
                            widgetInfoList.get(devIndex).keyInfos.get(keyIndex).icon = Global.editKeyInfo.mIcon.ordinal();
                            break;
                        }
                    }
                    //更新widget按键
                    String widgetStr = gson.toJson(widgetInfoList);
                    SylaRexPrefs.putString2(this, "WIDGET_DEV_LIST" + Global.homeInfo.mHomeId, widgetStr);
                    Intent intent = new Intent(AddCustomKeyAty.this, DeviceCtrlService.class);
                    startService(intent);
                }
            }
        }
    }
}
