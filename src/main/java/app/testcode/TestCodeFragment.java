/*
 * Lets the user step through one brand's candidate infrared codes, send each to the device being
 * added, and bind the one chosen. setModel runs once the root view exists and picks a source by
 * isQuadaVan. On the cloud path, BrandModelListTask fetches a model list that is parsed into
 * remoteModes and shown by setupModeNavigation. On the local path, a comma-separated list of model
 * codes is resolved through IrLibDatabase. onClick maps each key to a key number for remoteType
 * and sends the code at currentIndex, which every handler shares. rightClick binds that code,
 * either by a sub-device update or through RemoteControlBindActivity.
 */
package app.testcode;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.command.ChannelCodeLoader;
import app.command.IrLibDatabase;

import app.util.LoadingDialog;
import app.util5.NetTimeoutTask;
import app.quadavan.BrandModelListTask;
import app.quadavan.KeyEventByIdTask;
import app.quadavan.KeyListTask;

import com.sylarex.old.data.Global;
import com.sylarex.old.data.LibRemoteType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.global.been.FormatsTableData;
import com.sylarex.smartPartner.global.been.ModelTableData;
import com.sylarex.smartPartner.global.been.RCTemplate;
import com.sylarex.smartPartner.global.been.RemoteMode;
import com.sylarex.smartPartner.global.been.SortModel;
import com.sylarex.thinker.view.SelectorImageView;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.language.LanguageUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遥控器测试Fragment
 */
@SuppressLint("ValidFragment")
public class TestCodeFragment extends BaseFragment implements CommonToolbar.RightListener {

    /**
     * Toolbar whose right button calls rightClick; wired in initViews.
     */
    private CommonToolbar toolbar;
    /**
     * Local code library, opened in createContentView; turns a model code into a model row and its
     * format row.
     */
    private IrLibDatabase dbHelper;
    /**
     * Position of the code under test in remoteModes or modelIds, kept between 0 and maxIndex by
     * the previous and next buttons and read by rightClick.
     */
    public int currentIndex;
    /**
     * Last valid index, the list size minus one: a list of 5 gives 4, so titles run from 1/5 to
     * 5/5.
     */
    private int maxIndex;
    /**
     * Model codes split from the brand's comma-separated list, used only when isQuadaVan is false.
     */
    private String[] modelIds;
    /**
     * Brand name taken from the SortModel in setModel; it prefixes the position text in the title
     * and becomes the bound device name.
     */
    private String modelName;
    /**
     * Host activity cast from mActivity; its devType picks the layout, and it is the context for
     * tasks, dialogs and intents.
     */
    private AddRemoteControlActivity remoteActivity;

    /**
     * LibRemoteType ordinal of the device under test; every key branch compares it, and it is
     * passed to the database, the tasks and the code builders.
     */
    private int remoteType;

    /**
     * 遥控器按键
     */
    private TextView btnPrevious, btnNext, btnPreviousAlt, btnNextAlt;
    /**
     * Key buttons shared by both layouts; onClick maps each one to a key number that depends on
     * remoteType.
     */
    private SelectorImageView btnPower, btnMute;
    private SelectorImageView btnUp, btnDown, btnLeft, btnRight, btnOk;
    /**
     * Resends the current code: key number 0 on the cloud path, or the model's format code on the
     * local path.
     */
    private TextView btnTest;
    /**
     * AV/TV key, shown only for TV; onClick acts on it only when remoteType is TV.
     */
    private SelectorImageView btnAvtv;

    /**
     * The layout, title and navigation buttons in use, chosen by the device-type switch: either
     * the air-conditioner layout or the layout shared by TV, set-top box and IPTV.
     */
    private LinearLayout currentLayout = null;
    private TextView currentTitle = null;
    private TextView currentPrevious = null;
    private TextView currentNext = null;
    /**
     * Localized device-type label chosen together with the layout; rightClick logs it.
     */
    private String typeName = "";

    /**
     * Replaced on each sendModelTestCode call, so sendTemplateCode and rightClick act on the model
     * that was last loaded.
     */
    private ModelTableData currentModel = new ModelTableData();//产商的选中型号

    /**
     * Format row looked up by currentModel.m_format_id; its format_string and crv3 feed the
     * template built for each key.
     */
    private FormatsTableData currentFormat = new FormatsTableData();//产商的选中型号的格式数据
    private LinearLayout tvStbLayout, acLayout;
    private TextView titleText, titleTextAlt;

    /**
     * Both come from the three-argument constructor; in bind mode, delayedTask is posted on this
     * handler 3000 ms after the update request.
     */
    private Handler handler;
    private NetTimeoutTask delayedTask;
    /**
     * Models fetched for the brand on the cloud path; each kfid is the code id that is sent or
     * bound. The field is final, so parseModeList clears and refills it rather than replacing it.
     */
    private final List<RemoteMode> remoteModes = new ArrayList<>();
    /**
     * When true, rightClick updates the already-bound panel's sub-device instead of opening the
     * bind screen.
     */
    private boolean isBindMode = false;

    // 是否启用云库
    private boolean isQuadaVan = false;

    /**
     * Leaves handler, delayedTask, isBindMode and isQuadaVan at their defaults, so this instance
     * uses the local library and the bind-screen path.
     */
    public TestCodeFragment() {
    }

    /**
     * Nothing is loaded here; the brand data arrives later through setModel.
     */
    @Override
    public void initData() {

    }

    /**
     * Only the toolbar is wired here; setModel looks up the key buttons because their listeners
     * depend on the chosen brand.
     */
    @Override
    protected void initViews(View view) {
        toolbar = ((CommonToolbar) view.findViewById(R.id.text_title));
        toolbar.setRightClick(this);
    }

    /**
     * Opens the local library and caches the host activity before inflating, so both are in place
     * before any later call uses them.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        dbHelper = new IrLibDatabase(getActivity());
        remoteActivity = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.test_code, null);
    }

    /**
     * Sends one test code per key press. The cloud branch passes the current kfid and a key number
     * to sendTestCode. The local branch uses sendTemplateCode with the model last loaded, or
     * sendModelTestCode for the test and navigation buttons. Key numbers are ordinals of the key
     * enum for remoteType, so a TV power press sends DbTvKeyType.TV_POWER.ordinal().
     */
    @Override
    public void onClick(View view) {
        // isQuadaVan is fixed in the constructor, so one fragment uses either the cloud list
        // remoteModes or the local modelIds for its whole life, never a mix of both.
        if (isQuadaVan) {
            // 使用云库
            switch (view.getId()) {
                // Key number 0 with the current kfid; for an air conditioner, sendTestCode ignores
                // the key number and fetches the whole code by id.
                case R.id.button_test:
                    sendTestCode(remoteModes.get(currentIndex).kfid, 0);
                    break;
                // Set-top boxes use their standby key as power; a remoteType other than STB, TV or
                // IPTV sends nothing.
                case R.id.btn_sw:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_WAIT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_POWER.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_POWER.ordinal());
                    }
                    break;
                // IPTV has no mute in this mapping and sends its home key instead; setModel also
                // gives this button the home icon for IPTV.
                case R.id.btn_mute:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_MUTE.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_MUTE.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_HOME.ordinal());
                    }
                    break;
                case R.id.btn_up:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_UP.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_UP.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_UP.ordinal());
                    }
                    break;

                case R.id.btn_down:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_DOWN.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_DOWN.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_DOWN.ordinal());
                    }
                    break;

                case R.id.btn_left:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_LEFT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_LEFT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_LEFT.ordinal());
                    }
                    break;

                case R.id.btn_right:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_RIGHT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_RIGHT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_RIGHT.ordinal());
                    }
                    break;
                // For TV, the OK button sends TV_DONE.
                case R.id.btn_ok:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_OK.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_DONE.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_OK.ordinal());
                    }
                    break;
                // Stops at the first entry, so at index 0 the same code is sent again and the
                // title stays at 1/N.
                case R.id.btn_previous:
                case R.id.btn_previous1:
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                    sendTestCode(remoteModes.get(currentIndex).kfid, 0);
                    // With modelName "X", index 2 and maxIndex 9, the title reads "X3/10"; no
                    // separator is added between the name and the position.
                    String title = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    currentTitle.setText(title);
                    break;
                // Stops at maxIndex, so pressing next at the end repeats the last code.
                case R.id.btn_next:
                case R.id.btn_next1:
                    if (currentIndex < maxIndex) {
                        currentIndex += 1;
                    }
                    sendTestCode(remoteModes.get(currentIndex).kfid, 0);

                    title = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    currentTitle.setText(title);
                    break;
                // Only TV has an AV/TV key; other types ignore this button.
                case R.id.btn_avtv:
                    if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTestCode(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_AVTV.ordinal());
                    }
                    break;

                default:
                    break;
            }
        } else {
            // 使用本地库
            switch (view.getId()) {
                // Loads the model and format rows for the current code and sends the format code,
                // which also refreshes currentModel and currentFormat.
                case R.id.button_test:
                    sendModelTestCode(modelIds[currentIndex]);
                    break;
                // Local templates cover only STB and TV; for any other remoteType, the power,
                // mute, direction and OK keys send nothing.
                case R.id.btn_sw:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTemplateCode(DbStbKeyType.STB_WAIT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_POWER.ordinal());
                    }
                    break;
                case R.id.btn_mute:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTemplateCode(DbStbKeyType.STB_MUTE.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_MUTE.ordinal());
                    }
                    break;
                case R.id.btn_up:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTemplateCode(DbStbKeyType.STB_UP.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_UP.ordinal());
                    }
                    break;

                case R.id.btn_down:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTemplateCode(DbStbKeyType.STB_DOWN.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_DOWN.ordinal());
                    }
                    break;

                case R.id.btn_left:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTemplateCode(DbStbKeyType.STB_LEFT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_LEFT.ordinal());
                    }
                    break;

                case R.id.btn_right:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTemplateCode(DbStbKeyType.STB_RIGHT.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_RIGHT.ordinal());
                    }
                    break;
                case R.id.btn_ok:
                    if (remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                        sendTemplateCode(DbStbKeyType.STB_OK.ordinal());
                    } else if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_DONE.ordinal());
                    }
                    break;
                case R.id.btn_previous:
                case R.id.btn_previous1:
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                    // Here the title is built before sending, and in the next branch after it; the
                    // order has no effect because sendModelTestCode does not change currentIndex.
                    String title = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    sendModelTestCode(modelIds[currentIndex]);
                    currentTitle.setText(title);
                    break;
                case R.id.btn_next:
                case R.id.btn_next1:
                    if (currentIndex < maxIndex) {
                        currentIndex += 1;
                    }
                    // Each step loads the new model, so later key presses build their templates
                    // from it.
                    sendModelTestCode(modelIds[currentIndex]);

                    title = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                    currentTitle.setText(title);
                    break;
                case R.id.btn_avtv:
                    if (remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                        sendTemplateCode(DbTvKeyType.TV_AVTV.ordinal());
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Binds the code under currentIndex: the cloud branch uses the remoteModes kfid, and the local
     * branch uses the key file of currentModel.
     */
    @Override
    public void rightClick() {
        Log.e("BindDevice2ComUse", "rightClick: " + typeName);
        if (isQuadaVan) {
            Log.e("BindDevice2ComUse", "rightClick: 1");
            // Nothing has been fetched, so there is no kfid to bind.
            if (remoteModes.isEmpty()) {
                return;
            }
            // kfid is parsed as a decimal integer; Integer.valueOf throws NumberFormatException if
            // it is not one.
            bindRemote(remoteType, Integer.valueOf(remoteModes.get(currentIndex).kfid), modelName);
        } else {
            Log.e("BindDevice2ComUse", "rightClick: currentModelTableData.m_keyfile = " + currentModel.m_keyfile);
            // currentModel is the model last loaded by setModel or sendModelTestCode, which
            // follows currentIndex after navigation.
            bindRemote(remoteType, currentModel.m_keyfile, modelName);
        }
    }

    /***
     * 发送模板键值
     * * @param keyCode 模板为Tv,Stb按键的keyCode;
     */
    private void sendTemplateCode(int keyCode) {
        // Builds a template from the current format and model rows, lets ChannelCodeLoader render
        // the given key from it, and sends the result wrapped for the added slave host. A model
        // must already have been loaded by setModel or sendModelTestCode.
        RCTemplate irTemplate = new RCTemplate();

        irTemplate.model = currentFormat.format_string;
        irTemplate.rules = currentFormat.crv3;
        irTemplate.file = currentModel.m_keyfile;
        irTemplate.squency = currentModel.m_key_sequence;

        Log.e("TestCodeFragment", "sendTVSTBCode!!!!!!!!!!!!!!!!!!!! fileId:" + currentModel.m_keyfile);
        byte[] codeBuff = ChannelCodeLoader.buildTemplateCode(remoteActivity, irTemplate, keyCode, remoteType);
        // A null buffer means no code could be built for this key, so nothing is sent.
        if (codeBuff != null) {
            // The slave host's sub id is cast to a byte here; unlike sendModelTestCode, this path
            // wraps the code with wrapCodeForSend before sending.
            byte[] data = ChannelCodeLoader.wrapCodeForSend(codeBuff, (byte) Global.addSlaveHost.mSubId, "database");
            Global.soLib.thinkerHandle.thinkerSendButtonCode(Global.homeInfo.mHomeId, Global.addDevThinker.mDeviceId, data,
                    (byte) 41); //发送测试命令
        }
    }

    /**
     * 发送测试码值，以及对应的键值编号；
     * 测试按钮和遥控器按钮点击时调用；
     */
    private void sendTestCode(String modelCode, int keyCode) {
        // 具体查看代码 KeyListTask
        if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION.ordinal()) {
            // An air conditioner gets its whole code by id from KeyEventByIdTask, so keyCode is
            // not used.
            sendQuadaVanCode(modelCode);
        } else {
            // The task calls back with the code as comma-separated hex bytes, or with null or
            // "Fail"; a failure is dropped without any message.
            KeyListTask keyListTask = new KeyListTask(KeyListTask.Source.TEST, remoteType, keyCode, modelCode,
                    new KeyListTask.ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            if (result != null && !TextUtils.equals(result, "Fail")) {
                                // For "1a,ff" this gives two parts; each is parsed in base 16 and
                                // cast, so "ff" becomes 255 and then byte -1.
                                String[] codeStrs = result.split(",");
                                byte[] codes = new byte[codeStrs.length];
                                for (int i = 0; i < codeStrs.length; i++) {
                                    // A part that is not valid hex throws NumberFormatException
                                    // inside the callback.
                                    codes[i] = (byte) Integer.parseInt(codeStrs[i], 16);
                                }
                                byte[] codeData = ChannelCodeLoader.wrapCodeForSend(codes, (byte) Global.addSlaveHost.mSubId, "database");
                                Global.soLib.thinkerHandle.thinkerSendButtonCode(Global.homeInfo.mHomeId, Global.addDevThinker.mDeviceId, codeData, (byte) 41);
                            }
                        }
                    });
            keyListTask.execute();
        }

    }

    /***
     * 发送测试码值，以及对应的解析规则ID
     */
    private void sendModelTestCode(String modelCode) {
        // Resolves the model code to its model row and then to that row's format row, and sends
        // the format string as a code. Both rows are kept in fields for later key presses and
        // binding.
        currentModel = new ModelTableData();

        currentModel = dbHelper.getModelByCode(modelCode, remoteType);//先取得型号
        Log.e("TestCodeFragment", "sendTestIrCode!!!!!!!!!!!!!!!!!!!! fileId:" + currentModel.m_keyfile);
        int formatId = currentModel.m_format_id;
        currentFormat = new FormatsTableData();
        currentFormat = dbHelper.getFormatById(formatId, remoteType);//模板ID取出对应的格式
        String formatStr = currentFormat.format_string;

        // The result is sent as it is, with no wrapCodeForSend step like the one in
        // sendTemplateCode.
        byte[] code = ChannelCodeLoader.buildFormatCode(formatStr, (byte) Global.addSlaveHost.mSubId);

        // bytesToHex is used here only to log the built code.
        Log.e("Pellamy", "sendTestIrCode: formatStr = " + formatStr + " code = " + bytesToHex(code));

        Log.e("TestCodeFragment", "Global.addSlaveHost.mSubId = " + Global.addSlaveHost.mSubId + " ; Global.addSlaveHost.mName = " + Global.addSlaveHost.mName + " ; codecData =" + code);
        Global.soLib.thinkerHandle.thinkerSendButtonCode(Global.homeInfo.getHomeId(), Global.addDevThinker.mDeviceId, code, (byte) 41); //发送测试命令

    }

    /**
     * Renders each byte as two lowercase hex digits, each preceded by a space: bytes {10, -1} give
     * " 0a ff", and an empty array gives an empty string.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF); // 使用 & 0xFF 处理负数的二进制补码表示
            if (hex.length() == 1) {
                hex = '0' + hex; // 如果是单个字节的十六进制表示，加上前导零
            }
            sb.append(" ");
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 根据型号列表设置测试界面
     */
    private void setupModeNavigation() {
        // Points the cloud path's UI at the first fetched model and wires the keys; it does
        // nothing when the list is empty, so an empty reply leaves the screen as it was.
        Log.e("GetBrandModeListTask", "setupView: remoteModes.size() = " + remoteModes.size());
        if (remoteModes.size() > 0) {
            currentIndex = 0;
            // Three models give maxIndex 2, so the title starts at 1/3.
            maxIndex = remoteModes.size() - 1;
            tvStbLayout.setVisibility(View.GONE);
            acLayout.setVisibility(View.GONE);
            // 初始化界面
            switch (remoteActivity.devType) {
                // STB, TV and IPTV share one layout and title; only TV shows the AV/TV key.
                case STB:
                    currentLayout = tvStbLayout;
                    currentTitle = titleTextAlt;
                    currentPrevious = btnPreviousAlt;
                    currentNext = btnNextAlt;
                    currentLayout.setVisibility(View.VISIBLE);
                    btnAvtv.setVisibility(View.GONE);
                    typeName = remoteActivity.getString(R.string.text_stb);
                    break;
                case TV:
                    currentLayout = tvStbLayout;
                    currentTitle = titleTextAlt;
                    currentPrevious = btnPreviousAlt;
                    currentNext = btnNextAlt;
                    currentLayout.setVisibility(View.VISIBLE);
                    btnAvtv.setVisibility(View.VISIBLE);
                    typeName = remoteActivity.getString(R.string.text_tv);
                    break;
                // The air-conditioner layout has its own title and navigation buttons; the
                // visibility of btnAvtv is not touched in this case.
                case AirCondition:
                    currentLayout = acLayout;
                    currentTitle = titleText;
                    currentPrevious = btnPrevious;
                    currentNext = btnNext;
                    currentLayout.setVisibility(View.VISIBLE);
                    typeName = remoteActivity.getString(R.string.text_ac);
                    break;
                case IPTV:
                    currentLayout = tvStbLayout;
                    currentTitle = titleTextAlt;
                    currentPrevious = btnPreviousAlt;
                    currentNext = btnNextAlt;
                    currentLayout.setVisibility(View.VISIBLE);
                    btnAvtv.setVisibility(View.GONE);
                    typeName = remoteActivity.getString(R.string.text_iptv);
                    break;
                default:
                    break;
            }

            // Same name-plus-position title as in onClick, starting at 1/N.
            String title = modelName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
            currentTitle.setText(title);
            // Listeners are set again on each refresh; setOnClickListener replaces the previous
            // listener, so repeated calls do not stack.
            btnTest.setOnClickListener(this);
            btnAvtv.setOnClickListener(this);
            btnPower.setOnClickListener(this);
            btnMute.setOnClickListener(this);
            btnUp.setOnClickListener(this);
            btnDown.setOnClickListener(this);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            btnOk.setOnClickListener(this);
            currentPrevious.setOnClickListener(this);
            currentNext.setOnClickListener(this);
        }
    }

    /**
     * devType is the remoteType ordinal and kfid is the code id to bind. In bind mode, the panel
     * held in Global is updated with kfid on a 38 carrier and the result is awaited; otherwise the
     * bind screen opens with the same values.
     */
    private void bindRemote(int devType, int kfid, String model) {
        if (isBindMode) {
            SubDevInfo param = new SubDevInfo(Global.boundAcPanel.mSubId, Global.boundAcPanel.mMainType
                    , Global.boundAcPanel.mSubType, 0, kfid, CarrierType.CARRIER_38, Global.boundAcPanel.mName,
                    new ArrayList<>(), Global.addSlaveHost.mMd5, Global.addSlaveHost.mSubId);
            // The update request takes the sub id, types and name from Global.boundAcPanel, plus
            // the slave host's md5 and sub id.
            Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId,
                    Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, param);
            LoadingDialog.showIfNotFinishing(remoteActivity);
            // delayedTask, given by the constructor, is posted to run 3000 ms later on the given
            // handler.
            handler.postDelayed(delayedTask, 3000);
        } else {
            String name = model;
            // The model name is converted to Traditional Chinese when that is the app language.
            if (LanguageUtil.currentLanguage() == LanguageType.TRADITIONAL_CHINESE) {
                name = LanguageUtil.toTraditional(name);
            }
            Intent intent = new Intent();
            intent.setClass(remoteActivity, RemoteControlBindActivity.class);
            // Extras: the database main type, remoteType as the sub type, the code id, the 38
            // carrier ordinal and the display name.
            intent.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            intent.putExtra("SUB_TYPE", devType);
            intent.putExtra("FILE_ID", kfid);
            intent.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            intent.putExtra("DEV_NAME", name);
            startActivity(intent);
        }
    }

    /**
     * 获取模式列表
     */
    private void requestModeList(SortModel model) {
        // The loading dialog stays up until parseModeList dismisses it when the task calls back.
        LoadingDialog.showIfNotFinishing(remoteActivity);
        // Fetches the brand's model list for remoteType by brand id; the reply string goes to
        // parseModeList.
        BrandModelListTask task = new BrandModelListTask(remoteActivity, remoteType, model.getBrand_id(), this::parseModeList);
        task.execute();
    }

    /**
     * Turns the task reply into remoteModes and refreshes the UI. A reply of null or "Fail" shows
     * a request-failed toast; a JSON parse error is only printed.
     */
    private void parseModeList(String json) {
        LoadingDialog.dismiss();
        if (json != null && !TextUtils.equals(json, "Fail")) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    Log.e("GetBrandModeListTask", "setupView: jsonArray.length() > 0");
                    // The list is cleared only for a non-empty array, so an empty reply keeps any
                    // earlier list, and a parse error partway through leaves the entries read so
                    // far.
                    remoteModes.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RemoteMode mode = new RemoteMode();
                        JSONObject jo = jsonArray.getJSONObject(i);
                        // Each element needs the string fields id and bn; a missing field throws
                        // JSONException and stops the loop.
                        mode.kfid = jo.getString("id");
                        mode.bn = jo.getString("bn");
                        Log.e("GetBrandModeListTask", "bn = " + mode.bn + " ; id = " + mode.kfid);
                        remoteModes.add(mode);
                    }
                } else {
                    Log.e("GetBrandModeListTask", "setupView: jsonArray.length() = 0");
                }
                //更新界面
                setupModeNavigation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            ToastUtil.showToastRes(remoteActivity, R.string.text_request_fial);
        }
    }

    /**
     * 云库发送按键红外码
     *
     * @param modelCode 云库的码值
     */
    private void sendQuadaVanCode(String modelCode) {
        // Fetches the full code for an id, reads its irdata string and sends it through
        // buildFormatCode, in the same way as a local format code.
        KeyEventByIdTask keyEventByIdTask = new KeyEventByIdTask(remoteActivity, modelCode, new KeyEventByIdTask.ResultCallback() {
            @Override
            public void onResult(String json) {
                // A failed reply is dropped without any message.
                if (json != null && !TextUtils.equals(json, "Fail")) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        String irData = jo.getString("irdata");
                        byte[] code = ChannelCodeLoader.buildFormatCode(irData, (byte) Global.addSlaveHost.mSubId);
                        Global.soLib.thinkerHandle.thinkerSendButtonCode(Global.homeInfo.getHomeId(), Global.addDevThinker.mDeviceId, code, (byte) 41);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        keyEventByIdTask.execute();
    }

    /**
     * Entry point after a brand is chosen: it stores the type, finds the key views in mRootView,
     * then either requests the cloud model list or loads the first local model. The root view must
     * exist first.
     */
    public void setModel(SortModel sortModel, int type) {
        // Set before the root-view check, so remoteType is kept even when the views cannot be set
        // up.
        this.remoteType = type;
        if (mRootView == null){
            Log.e("TestCodeFragment", "chooseType: rootView == null");
            return;
        }

        // Both layouts are looked up; the device-type switch later shows one and hides the other.
        tvStbLayout = mRootView.findViewById(R.id.layout_tv_stb);
        acLayout = mRootView.findViewById(R.id.layout_ac);
        titleText = (TextView) mRootView.findViewById(R.id.test_title);
        titleTextAlt = (TextView) mRootView.findViewById(R.id.test_title1);

        btnPrevious = (TextView) mRootView.findViewById(R.id.btn_previous);
        btnPreviousAlt = (TextView) mRootView.findViewById(R.id.btn_previous1);
        btnNext = (TextView) mRootView.findViewById(R.id.btn_next);
        btnNextAlt = (TextView) mRootView.findViewById(R.id.btn_next1);
        btnPower = (SelectorImageView)  mRootView.findViewById(R.id.btn_sw);
        btnMute = (SelectorImageView)  mRootView.findViewById(R.id.btn_mute);
        btnUp = (SelectorImageView)  mRootView.findViewById(R.id.btn_up);
        btnDown = (SelectorImageView)  mRootView.findViewById(R.id.btn_down);
        btnLeft = (SelectorImageView)  mRootView.findViewById(R.id.btn_left);
        btnRight = (SelectorImageView)  mRootView.findViewById(R.id.btn_right);
        btnOk = (SelectorImageView)  mRootView.findViewById(R.id.btn_ok);
        btnAvtv = (SelectorImageView)  mRootView.findViewById(R.id.btn_avtv);
        btnTest = (TextView) mRootView.findViewById(R.id.button_test);

        // IPTV reuses the mute button as a home key, matching the IPTV_HOME key number that
        // onClick sends.
        if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
            mRootView.findViewById(R.id.btn_mute).setBackgroundResource(R.drawable.key_home);
        }

        // The brand name serves as modelName, the title prefix for every entry in the list.
        String brandName = sortModel.getName();
        modelName = brandName;
        if (isQuadaVan) {
            // 使用云库
            requestModeList(sortModel);
        } else {
            //使用本地库
            String modelIdsStr = sortModel.getModeList();
            // Model codes are comma-separated: "12,34,56" gives three entries and a maxIndex of 2.
            modelIds = modelIdsStr.split(",");
            if (modelIds.length > 0) {

                currentIndex = 0;
                maxIndex = modelIds.length - 1;
                // The first code is loaded but not sent; sending starts with the test, key or
                // navigation buttons.
                String fileId = modelIds[currentIndex];
                Log.e("TestCodeFragment", "cc:" + modelIds[currentIndex] + " name:" + sortModel.getName());
                // The model row is loaded first, then its format row by m_format_id, so template
                // keys work before any navigation.
                currentModel = dbHelper.getModelByCode(fileId, remoteType);//先取得型号
                int formatId = currentModel.m_format_id;
                currentFormat = dbHelper.getFormatById(formatId, remoteType);//模板ID取出对应的格式
                tvStbLayout.setVisibility(View.GONE);
                acLayout.setVisibility(View.GONE);
                //初始化界面
                switch (remoteActivity.devType) {
                    // Same layout choice as setupModeNavigation for STB, TV and air conditioner.
                    case STB:
                        currentLayout = tvStbLayout;
                        currentTitle = titleTextAlt;
                        currentPrevious = btnPreviousAlt;
                        currentNext = btnNextAlt;
                        currentLayout.setVisibility(View.VISIBLE);
                        btnAvtv.setVisibility(View.GONE);
                        typeName = remoteActivity.getString(R.string.text_stb);
                        break;
                    case TV:
                        currentLayout = tvStbLayout;
                        currentTitle = titleTextAlt;
                        currentPrevious = btnPreviousAlt;
                        currentNext = btnNextAlt;
                        currentLayout.setVisibility(View.VISIBLE);
                        btnAvtv.setVisibility(View.VISIBLE);
                        typeName = remoteActivity.getString(R.string.text_tv);
                        break;
                    case AirCondition:
                        currentLayout = acLayout;
                        currentTitle = titleText;
                        currentPrevious = btnPrevious;
                        currentNext = btnNext;
                        currentLayout.setVisibility(View.VISIBLE);
                        typeName = remoteActivity.getString(R.string.text_ac);
                        break;
                    default:
                        break;
                }

                // The title starts at 1/N after the brand name, for example "X1/3".
                String name = brandName + String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, maxIndex + 1);
                currentTitle.setText(name);
                btnTest.setOnClickListener(this);
                btnAvtv.setOnClickListener(this);
                btnPower.setOnClickListener(this);
                btnMute.setOnClickListener(this);
                btnUp.setOnClickListener(this);
                btnDown.setOnClickListener(this);
                btnLeft.setOnClickListener(this);
                btnRight.setOnClickListener(this);
                btnOk.setOnClickListener(this);
                currentPrevious.setOnClickListener(this);
                currentNext.setOnClickListener(this);
            }
        }
    }

    /**
     * Reads Global.CLOUD_IR_IS_2019 once, here, into isQuadaVan, so changing that flag later does
     * not switch this fragment's source.
     */
    public TestCodeFragment(Handler handler, NetTimeoutTask delayedTask, boolean isBindMode) {
        this.handler = handler;
        this.delayedTask = delayedTask;
        this.isBindMode = isBindMode;
        this.isQuadaVan = Global.CLOUD_IR_IS_2019;
    }
}
