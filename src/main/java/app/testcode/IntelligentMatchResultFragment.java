/*
 * Shows the candidate codes found by the match step and lets the user test each one on the host
 * before confirming it. ResultAdapter renders the shared matchResults list, and a row's confirm
 * button only becomes active after its test button is pressed. isQuadaVan picks the path for both
 * test and confirm. Cloud results use kfid with KeyEventByIdTask or KeyListTask; local results use
 * fid with IrLibDatabase and ChannelCodeLoader. Confirming either updates the already bound panel,
 * with a timeout posted on the supplied handler, or opens RemoteControlBindActivity.
 */
package app.testcode;

import app.util.LoadingDialog;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.command.ChannelCodeLoader;
import app.command.IrLibDatabase;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.global.been.IntelligentMatchBeen;
import com.sylarex.smartPartner.global.been.ModelTableData;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.quadavan.KeyEventByIdTask;
import app.quadavan.KeyListTask;
import app.util5.NetTimeoutTask;

@SuppressLint("ValidFragment")
public class IntelligentMatchResultFragment extends BaseFragment {

    private ResultAdapter matchAdapter;
    private RecyclerView resultList;
    private HeaderAndFooterWrapper resultAdapter;

    /**
     * DatabaseType ordinal chosen in initViews; it decides fid padding, the cloud task to use and
     * the bind subtype.
     */
    private int matchType;
    private AddRemoteControlActivity activity;
    private IrLibDatabase deviceHelper;
    private ModelTableData modelTable;
    /**
     * Handed to ResultAdapter at construction and refreshed through showMatchResults.
     */
    private final ArrayList<IntelligentMatchBeen> matchResults;
    /**
     * Posted on handler when a manual update request is sent.
     */
    private NetTimeoutTask timeoutTask;
    private Handler handler;
    /**
     * True when confirming should update the existing bound panel instead of opening the bind
     * screen.
     */
    private boolean isManual = false;
    /**
     * False for the no-argument constructor. Otherwise it copies Global.CLOUD_IR_IS_2019 when the
     * fragment is constructed.
     */
    private boolean isQuadaVan;
    private String typeName = "";

    public IntelligentMatchResultFragment() {
        modelTable = new ModelTableData();
        matchResults = new ArrayList<>();
        isQuadaVan = false;
    }

    /**
     * The handler and task are used only by the manual update branch of bindSubDevice.
     */
    public IntelligentMatchResultFragment(Handler handler, NetTimeoutTask task, boolean isAddSub) {
        modelTable = new ModelTableData();
        matchResults = new ArrayList<>();
        this.handler = handler;
        timeoutTask = task;
        isManual = isAddSub;
        isQuadaVan = Global.CLOUD_IR_IS_2019;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initViews(View view) {
        resultList = (RecyclerView) view.findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        matchAdapter = new ResultAdapter(mActivity);
        // The wrapper owns the footer, so list refreshes go through resultAdapter.
        resultAdapter = new HeaderAndFooterWrapper(matchAdapter);
        resultList.setAdapter(resultAdapter);
        View tipLay = LayoutInflater.from(activity).inflate(R.layout.match_result_tip_layout, resultList, false);
        // The tip layout sits after all result rows.
        resultAdapter.addFootView(tipLay);
        // 根据设备类型确定数据库类型和默认名称
        switch (activity.devType) {
            case AirCondition:
                matchType = DatabaseType.AC.ordinal();
                typeName = activity.getString(R.string.text_ac);
                break;
            case TV:
                matchType = DatabaseType.TV.ordinal();
                typeName = activity.getString(R.string.text_tv);
                break;
            case STB:
                matchType = DatabaseType.STB.ordinal();
                typeName = activity.getString(R.string.text_stb);
                break;
            case IPTV:
                matchType = DatabaseType.IPTV.ordinal();
                typeName = activity.getString(R.string.text_iptv);
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Set here because initViews and the row handlers use activity for inflation, strings and
        // starting activities.
        activity = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.framgnent_intellingent_matchresult, null);
    }

    @Override
    public void onClick(View v) {

    }

    class ResultAdapter extends CommonAdapter<IntelligentMatchBeen> {

        public ResultAdapter(Context context) {
            super(context, R.layout.match_result_item, matchResults);
        }

        @Override
        public void convert(ViewHolder holder, final IntelligentMatchBeen data, int position) {
            // Cloud results show their name field, local results their formatted name.
            if (isQuadaVan) {
                holder.setText(R.id.text_result_name, data.getKname());
            } else {
                holder.setText(R.id.text_result_name, data.getFormatName());
            }
            final Button testButton = (Button) holder.getView(R.id.btn_result_test);
            final Button confirmButton = (Button) holder.getView(R.id.btn_confirm);
            final TextView confirmText = (TextView) holder.getView(R.id.text_confirm);
            // Rows are reused, so each bind puts the confirm text back into its untested state.
            confirmText.setClickable(true);
            confirmText.setVisibility(View.VISIBLE);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isQuadaVan) {
                        // The cloud kfid string is parsed as the integer file id.
                        bindSubDevice(matchType, Integer.valueOf(data.getKfid()), typeName);
                    } else {
                        String fid = data.getFid();
                        // For types other than ordinal 1 the fid is zero-padded to three digits,
                        // e.g. "7" becomes "007", before the model lookup.
                        if (matchType != 1) {
                            fid = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(fid));
                        }
                        modelTable = deviceHelper.getModelByFormatId(fid, matchType);
                        // The key file of the looked-up model becomes the file id to bind.
                        // deviceHelper already exists because confirming needs a prior test.
                        bindSubDevice(matchType, modelTable.m_keyfile, typeName);
                    }
                }
            });

            // Tapping the text before any test only shows a "test first" toast.
            confirmText.setOnClickListener(v -> showTestFirstTip(v));
            // setOnClickListener makes a view clickable, so disabling the button must come after
            // it.
            confirmButton.setClickable(false);

            // 测试 匹配结果
            testButton.setOnClickListener(v -> onTestClick(confirmButton, confirmText, data, v));
        }

        private void showTestFirstTip(View v) {
            ToastUtil.showToastRes(mActivity, R.string.text_test_first);
        }

        /**
         * Swaps the confirm text for the active confirm button, then sends that candidate's code
         * to the host.
         */
        private void onTestClick(Button confirmButton, TextView confirmText, IntelligentMatchBeen data, View v) {
            // 可点击状态
            confirmButton.setClickable(true);
            confirmText.setClickable(false);
            confirmText.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            if (isQuadaVan) {
                sendTestCode(data.getKfid());
            } else {
                // Created on the first local test; the confirm path reuses it.
                if (deviceHelper == null) {
                    deviceHelper = new IrLibDatabase(activity);
                }

                String id = data.getFid();
                // 需要格式化数据库fid
                if (matchType != 1) {
                    id = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(id));
                }

                modelTable = deviceHelper.getModelByFormatId(id, matchType);
                // 这里需要格式化成合集的Format类型
                byte[] sendBytes = ChannelCodeLoader.buildFormatBytes(data.getFormatString(), (byte) Global.addSlaveHost.mSubId);
                // Sent through the host with the same final byte argument, 41, as the cloud test
                // paths.
                Global.soLib.thinkerHandle.thinkerSendButtonCode(
                        Global.homeInfo.mHomeId,
                        Global.addDevThinker.mDeviceId,
                        sendBytes, (byte) 41);
            }
        }
    }

    // 发送测试代码
    private void sendTestCode(String kfid) {
        // Air-conditioner codes come from KeyEventByIdTask as JSON with a comma-separated hex
        // "irdata". Other types come from KeyListTask as a plain comma-separated hex string.
        int typeOrdinal = matchType;
        if (typeOrdinal == DatabaseType.AC.ordinal()) {
            new KeyEventByIdTask(activity, kfid, new KeyEventByIdTask.ResultCallback() {
                @Override
                public void onResult(String result) {
                    if (result != null && !TextUtils.equals(result, "Fail")) {
                        try {
                            String code = new JSONObject(result).getString("irdata");
                            String[] codeStrs = code.split(",");
                            byte[] keyCodes = new byte[codeStrs.length];
                            for (int i = 0; i < keyCodes.length; i++) {
                                // Each hex field is parsed and narrowed, e.g. "ff" is 255 and
                                // becomes byte -1. A non-hex field throws NumberFormatException,
                                // which is not caught.
                                keyCodes[i] = (byte) Integer.parseInt(codeStrs[i], 16);
                            }
                            byte[] sendBytes = ChannelCodeLoader.buildSendBytes(keyCodes, (byte) Global.addSlaveHost.mSubId, "database");
                            Global.soLib.thinkerHandle.thinkerSendButtonCode(
                                    Global.homeInfo.mHomeId,
                                    Global.addDevThinker.mDeviceId,
                                    sendBytes, (byte) 41);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).execute();
        } else {
            // Requested with the TEST source, the type ordinal, 0 and the cloud id.
            new KeyListTask(KeyListTask.Source.TEST, typeOrdinal, 0, kfid, new KeyListTask.ResultCallback() {
                @Override
                public void onResult(String result) {
                    // A null or "Fail" reply sends nothing.
                    if (result != null && !TextUtils.equals(result, "Fail")) {
                        String[] split = result.split(",");
                        byte[] keyCodes = new byte[split.length];
                        for (int i = 0; i < keyCodes.length; i++) {
                            keyCodes[i] = (byte) Integer.parseInt(split[i], 16);
                        }
                        byte[] sendBytes = ChannelCodeLoader.buildSendBytes(keyCodes, (byte) Global.addSlaveHost.mSubId, "database");
                        Global.soLib.thinkerHandle.thinkerSendButtonCode(
                                Global.homeInfo.mHomeId,
                                Global.addDevThinker.mDeviceId,
                                sendBytes, (byte) 41);
                    }
                }
            }).execute();
        }
    }

    // 根据fid绑定子设备
    private void bindSubDevice(int subType, int fid, String defaultName) {
        // Keeps the bound panel's ids, types and name, replaces its file id and sends an UPDATE
        // request for it.
        if (isManual) {
            SubDevInfo subdev = new SubDevInfo(
                    Global.boundAcPanel.mSubId,
                    Global.boundAcPanel.mMainType,
                    Global.boundAcPanel.mSubType,
                    0,
                    fid,
                    CarrierType.CARRIER_38,
                    Global.boundAcPanel.mName,
                    new ArrayList<>(),
                    Global.addSlaveHost.mMd5,
                    Global.addSlaveHost.mSubId
            );
            Global.soLib.slaveHandle.thinkerSubSetReqSub(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, subdev);
            LoadingDialog.showIfNotFinishing(activity);
            // Unless something removes it first, timeoutTask runs 3000 ms after the request.
            handler.postDelayed(timeoutTask, 3000);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, RemoteControlBindActivity.class);
            // Database-matched remotes are bound as DATABASE devices, with the chosen file id and
            // the 38 carrier.
            intent.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            intent.putExtra("SUB_TYPE", subType);
            intent.putExtra("FILE_ID", fid);
            intent.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            intent.putExtra("DEV_NAME", defaultName);
            startActivity(intent);
        }

    }

    // 展现列表结果
    public void showMatchResults(final List<IntelligentMatchBeen> matchedResults) {
        // Needs initViews to have run, since both adapters are created there. The refresh goes
        // through the wrapper so the footer stays last.
        matchAdapter.setDatas(matchedResults);
        resultAdapter.notifyDataSetChanged();
    }
}
