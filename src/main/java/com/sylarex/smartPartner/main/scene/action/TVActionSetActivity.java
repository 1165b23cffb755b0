/*
 * Maps each button on a TV remote screen to a key and records it as an action for the device held
 * in Global.addActionDev. initView sets customRemote from the device main type, and onClick
 * branches on it. Learned keys go through RentaVik and the key list. Database keys get a code from
 * their DbTvKeyType position and IR data from a file or a fetch. Both paths end in applyAction,
 * which writes into the global scene or timer state and then either closes or opens
 * ActionSetInfoActivity, whose OK result closes this screen too. The number pad and the main pad
 * are two layouts swapped in place.
 */
package com.sylarex.smartPartner.main.scene.action;

import app.util.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.command.ChannelCodeLoader;
import app.command.RemoteCtrlHelper;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionInfo;
import com.gl.DatabaseType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroActionType;
import com.gl.RcStateInfo;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import app.rentavik.RentaVik;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing a TV key as a scene or smart-timer action. Custom remotes use learned keys
 * through RentaVik. Other remotes take their codes from the remote database, either through a file
 * loaded on the device or through RemoteCtrlHelper.
 */
public class TVActionSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * Only one of these two is visible at a time; numImgv shows the number pad and backBtn shows
     * the main pad again.
     */
    private LinearLayout mainLayout;
    private View numLayout;
    private RentaVik thinkerHelper;
    /**
     * Set once in initView and read on every click to choose the learned-key or database path.
     */
    private boolean customRemote;
    /**
     * From the isEdit extra. Only together with changeAction does a click overwrite an existing
     * entry; on its own it still uses the temp slot.
     */
    private boolean editMode;
    /**
     * Only forwarded to ActionSetInfoActivity; this screen makes no other use of it.
     */
    private boolean insertAction = false;
    /**
     * From the isChangeAction extra. When set, the screen returns RESULT_OK right after storing
     * the action instead of opening ActionSetInfoActivity.
     */
    private boolean changeAction;
    /**
     * Read from editPos only in edit or change mode, defaulting to 0, so a missing extra makes the
     * first entry the one replaced.
     */
    private int editPosition;
    /**
     * Loaded in initView only for custom remotes, and only custom-remote clicks read it.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Chooses between the smart timer's action list and temp slot and the scene's.
     */
    private boolean smartTimingAction = false;

    /**
     * irData travels with the code. It holds the IR data text for database remotes and is empty
     * for learned keys. It is stored in both the scene action and the timer action.
     */
    private void applyAction(String keyCode, String irData) {
        ActionInfo info = new ActionInfo(Global.addActionDev.mMd5, Global.addActionDev.mSubId,
                keyCode, 0, MacroActionType.DEVICE, "", "", 0, "", "", irData, new ArrayList<>(), 0);
        SmartPiTimerAction smartPiTimerAction = new SmartPiTimerAction(Global.addActionDev.mSubId, keyCode, 0, irData);

        // Edit-and-change replaces the existing entry at editPosition. Every other mode stores the
        // new record in the temp slot picked by smartTimingAction.
        if (editMode && changeAction) {
            if (smartTimingAction) {
                // set replaces rather than inserts, so editPosition must be a valid index of the
                // list, or List.set throws IndexOutOfBoundsException.
                Global.smartPiTimerFull.mActionList.set(editPosition, smartPiTimerAction);
            } else {
                Global.macroFullInfo.mActions.set(editPosition, info);
            }
            setResult(Activity.RESULT_OK);
            finish();

        } else {

            if (smartTimingAction) {
                //如果是智能定时开关动作
                Global.tempSmartPiTimerAction = smartPiTimerAction;
            } else {
                //如果是场景面板
                Global.tempAction = info;
            }

            // Change mode alone returns at once. A new action continues to ActionSetInfoActivity,
            // passing on the insert and timer flags.
            if (changeAction) {
                setResult(Activity.RESULT_OK);
                finish();

            } else {
                Intent intent = new Intent(TVActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", insertAction);
                intent.putExtra("isSmartTimingAction", smartTimingAction);
                // Request code 10 matches onActivityResult, which closes this screen with OK once
                // the info screen returns OK.
                startActivityForResult(intent, 10);
            }

        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        numLayout = findViewById(R.id.numLayout);
        findViewById(R.id.switchImgV).setOnClickListener(this);
        findViewById(R.id.volPlusImgV).setOnClickListener(this);
        findViewById(R.id.volMinusImgV).setOnClickListener(this);
        findViewById(R.id.muteImgv).setOnClickListener(this);
        findViewById(R.id.channelImgv).setOnClickListener(this);
        findViewById(R.id.okImgV).setOnClickListener(this);
        findViewById(R.id.upImgV).setOnClickListener(this);
        findViewById(R.id.downImgV).setOnClickListener(this);
        findViewById(R.id.leftImgV).setOnClickListener(this);
        findViewById(R.id.rightImgV).setOnClickListener(this);
        findViewById(R.id.numImgv).setOnClickListener(this);
        findViewById(R.id.channelPlusImgV).setOnClickListener(this);
        findViewById(R.id.channelMinusImgV).setOnClickListener(this);
        findViewById(R.id.avtvImgv).setOnClickListener(this);
        findViewById(R.id.menuImgV).setOnClickListener(this);
        findViewById(R.id.num0).setOnClickListener(this);
        findViewById(R.id.num1).setOnClickListener(this);
        findViewById(R.id.num2).setOnClickListener(this);
        findViewById(R.id.num3).setOnClickListener(this);
        findViewById(R.id.num4).setOnClickListener(this);
        findViewById(R.id.num5).setOnClickListener(this);
        findViewById(R.id.num6).setOnClickListener(this);
        findViewById(R.id.num7).setOnClickListener(this);
        findViewById(R.id.num8).setOnClickListener(this);
        findViewById(R.id.num9).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);

        // The channel button and its label are hidden, and onClick ignores any click on the
        // button.
        findViewById(R.id.channelImgv).setVisibility(View.GONE);
        findViewById(R.id.channelTv).setVisibility(View.GONE);

        if (editMode || changeAction) {
            toolbar.setRightText(getString(R.string.text_finish));
        } else {
            toolbar.setRightText(getString(R.string.text_next));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // Registers the three actions that onMyReceive switches on.
        registerReceiver(intentFilter);
        // Custom devices use learned keys; every other main type uses the remote database.
        customRemote = Global.addActionDev.mMainType == DeviceMainType.CUSTOM;
        if (customRemote) {
            // Only custom remotes request and read learned keys here. Database remotes look up
            // their code on each click instead.
            Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
            keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click, including the pad switches handled below.
        super.onClick(v);
        // Pad switching and the channel button return before any key is mapped, so they never
        // create an action.
        if (v.getId() == R.id.backBtn) {
            mainLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
            return;
        } else if (v.getId() == R.id.numImgv) {
            mainLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
            return;
        } else if (v.getId() == R.id.channelImgv) {
            return;
        }

        // Custom remotes use learned keys, the others use codes from the remote database
        int libraryKey = 0;
        KeyType key = KeyType.CTL_SWITCH;
        switch (v.getId()) {
            case R.id.avtvImgv:
                if (customRemote) {
                    key = KeyType.CTL_AVTV;
                } else {
                    libraryKey = DbTvKeyType.TV_AVTV.ordinal();
                }
                break;
            case R.id.downImgV:
                if (customRemote) {
                    key = KeyType.CTL_DOWN;
                } else {
                    libraryKey = DbTvKeyType.TV_DOWN.ordinal();
                }
                break;
            case R.id.leftImgV:
                if (customRemote) {
                    key = KeyType.CTL_LEFT;
                } else {
                    libraryKey = DbTvKeyType.TV_LEFT.ordinal();
                }
                break;
            case R.id.menuImgV:
                if (customRemote) {
                    key = KeyType.CTL_MENU;
                } else {
                    libraryKey = DbTvKeyType.TV_MENU.ordinal();
                }
                break;
            case R.id.muteImgv:
                if (customRemote) {
                    key = KeyType.CTL_MUTE;
                } else {
                    libraryKey = DbTvKeyType.TV_MUTE.ordinal();
                }
                break;
            case R.id.okImgV:
                if (customRemote) {
                    key = KeyType.CTL_OK;
                } else {
                    libraryKey = DbTvKeyType.TV_DONE.ordinal();
                }
                break;
            case R.id.rightImgV:
                if (customRemote) {
                    key = KeyType.CTL_RIGHT;
                } else {
                    libraryKey = DbTvKeyType.TV_RIGHT.ordinal();
                }
                break;
            case R.id.switchImgV:
                if (customRemote) {
                    key = KeyType.CTL_SWITCH;
                } else {
                    libraryKey = DbTvKeyType.TV_POWER.ordinal();
                }
                break;
            case R.id.upImgV:
                if (customRemote) {
                    key = KeyType.CTL_UP;
                } else {
                    libraryKey = DbTvKeyType.TV_UP.ordinal();
                }
                break;
            case R.id.channelMinusImgV:
                if (customRemote) {
                    key = KeyType.CTL_CH_DOWN;
                } else {
                    libraryKey = DbTvKeyType.TV_CHMINUS.ordinal();
                }
                break;
            case R.id.channelPlusImgV:
                if (customRemote) {
                    key = KeyType.CTL_CH_UP;
                } else {
                    libraryKey = DbTvKeyType.TV_CHPLUS.ordinal();
                }
                break;
            case R.id.num0:
                if (customRemote) {
                    key = KeyType.CTL_0;
                } else {
                    libraryKey = DbTvKeyType.TV_0.ordinal();
                }
                break;
            case R.id.num1:
                if (customRemote) {
                    key = KeyType.CTL_1;
                } else {
                    libraryKey = DbTvKeyType.TV_1.ordinal();
                }
                break;
            case R.id.num2:
                if (customRemote) {
                    key = KeyType.CTL_2;
                } else {
                    libraryKey = DbTvKeyType.TV_2.ordinal();
                }
                break;
            case R.id.num3:
                if (customRemote) {
                    key = KeyType.CTL_3;
                } else {
                    libraryKey = DbTvKeyType.TV_3.ordinal();
                }
                break;
            case R.id.num4:
                if (customRemote) {
                    key = KeyType.CTL_4;
                } else {
                    libraryKey = DbTvKeyType.TV_4.ordinal();
                }
                break;
            case R.id.num5:
                if (customRemote) {
                    key = KeyType.CTL_5;
                } else {
                    libraryKey = DbTvKeyType.TV_5.ordinal();
                }
                break;
            case R.id.num6:
                if (customRemote) {
                    key = KeyType.CTL_6;
                } else {
                    libraryKey = DbTvKeyType.TV_6.ordinal();
                }
                break;
            case R.id.num7:
                if (customRemote) {
                    key = KeyType.CTL_7;
                } else {
                    libraryKey = DbTvKeyType.TV_7.ordinal();
                }
                break;
            case R.id.num8:
                if (customRemote) {
                    key = KeyType.CTL_8;
                } else {
                    libraryKey = DbTvKeyType.TV_8.ordinal();
                }
                break;
            case R.id.num9:
                if (customRemote) {
                    key = KeyType.CTL_9;
                } else {
                    libraryKey = DbTvKeyType.TV_9.ordinal();
                }
                break;
            case R.id.volMinusImgV:
                if (customRemote) {
                    key = KeyType.CTL_VOL_DOWN;
                } else {
                    libraryKey = DbTvKeyType.TV_SOUNDMINES.ordinal();
                }
                break;
            case R.id.volPlusImgV:
                if (customRemote) {
                    key = KeyType.CTL_VOL_UP;
                } else {
                    libraryKey = DbTvKeyType.TV_SOUNDPLUS.ordinal();
                }
                break;
        }

        if (customRemote) {
            // The helper is built lazily with edit turned off and the current device, and is then
            // reused for every later click.
            if (thinkerHelper == null) {
                thinkerHelper = new RentaVik(TVActionSetActivity.this, new Handler());
                thinkerHelper.setEdit(false);
                thinkerHelper.setDevice(Global.addActionDev);
            }
            // A false result drops the click: no action is stored and the screen stays open.
            boolean keyAccepted = thinkerHelper.handleKeyClick(keyList, key, true);

            if (!keyAccepted) {
                return;
            }
            // The learned-key code is the enum position plus one, so the first KeyType constant
            // becomes 1.
            byte keyVal = (byte) (key.ordinal() + 1);
            String keyCode = Global.soLib.actionUtil.getRCValueString(keyVal);
            // Learned keys carry no IR text, so irData is empty.
            applyAction(keyCode, "");

        } else {
            // Unlike the learned-key path, the database key is passed as its plain DbTvKeyType
            // position, without adding one; keyCode is final so the callback below can use it.
            final String keyCode = Global.soLib.actionUtil.getRCValueString((byte) libraryKey);
            // The remote's stored state supplies the code file id that picks the lookup route.
            RcStateInfo rcStateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
            int fileId = rcStateInfo.mFileId;
            // File ids of 10000 and above are fetched asynchronously through RemoteCtrlHelper.
            // Lower ids are read locally by ChannelCodeLoader. The fetch callback then applies the
            // action with the received IR data.
            if (fileId >= 10000) {
                new RemoteCtrlHelper(TVActionSetActivity.this, libraryKey, Global.addActionDev, rcStateInfo, new RemoteCtrlHelper.RemoteCallback() {

                    @Override
                    public void onIrDataReceived(String irData, byte[] irDataBytes) {
                        // The same key code is paired with the fetched IR text, so the stored
                        // action carries both.
                        applyAction(keyCode, irData);
                    }

                    @Override
                    public void onIrDataFailed(String error) {
                        // On failure only the loading dialog is closed; nothing is stored and the
                        // screen stays open.
                        LoadingDialog.dismiss();
                    }
                }).start();
            } else {
                // mSubType is used directly as an index into DatabaseType, so a value outside the
                // enum's range throws ArrayIndexOutOfBoundsException here.
                DatabaseType databaseType = DatabaseType.values()[Global.addActionDev.mSubType];
                // The local lookup returns the IR text directly, so applyAction runs within this
                // click.
                applyAction(keyCode, ChannelCodeLoader.getIrCode(TVActionSetActivity.this, fileId, libraryKey, databaseType));
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Restarts with the original extras, so edit and change mode and editPosition are kept on
        // rotation, and the result goes to the caller.
        Intent intent = new Intent(this, this.getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_set_tv_layout);
        Intent intent = getIntent();
        boolean isAuto = getIntent().getBooleanExtra("isAuto", false);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        changeAction = getIntent().getBooleanExtra("isChangeAction", false);
        insertAction = getIntent().getBooleanExtra("isInsertAction", false);
        smartTimingAction = getIntent().getBooleanExtra("isSmartTimingAction", false);

        // editPosition is left at 0 unless edit or change mode is on.
        if (editMode || changeAction) {
            editPosition = intent.getIntExtra("editPos", 0);
        }
        initView();

        toolbar.setMainTitle(Global.addActionDev.mName);
        toolbar.setRightText("");
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Handles exactly the three actions registered in initView; any other action falls through
        // unchanged.
        switch (intent.getAction()) {
            case "onThinkerStudyResponse":
                // The study result reaches the helper before the key list is reloaded.
                handleStudyResponse(intent);
                refreshKeys();
                break;
            case "thinkerKeySetOk":
                refreshKeys();
                break;
            case "thinkerKeyGetOk":
                refreshKeys();
                break;
        }
    }

    public void handleStudyResponse(Intent intent) {
        if (thinkerHelper != null)
            thinkerHelper.onStudyReceived(intent);
    }

    /**
     * Reloads keyList whatever the remote type, so after a key broadcast a database remote also
     * holds a list, which its clicks never read.
     */
    public void refreshKeys() {
        if (thinkerHelper != null)
            thinkerHelper.onKeySetOk();
        keyList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.addActionDev.mDeviceId);
    }
}
