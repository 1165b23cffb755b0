/*
 * Drives the automatic code-matching step of adding an infrared remote: the host is put into match
 * mode as soon as the views are set up. handleMatchResult receives the captured key list and looks
 * up candidate codes. For cloud matching it sends the keys as hex to IntelligentMatchTask;
 * otherwise it loads them from the local IrLibDatabase through ChannelCodeLoader. Either way the
 * candidates go to the shared IntelligentMatchResultFragment and the pager moves to page 1. The
 * matching flag records whether the host is still in match mode, so that leaving the page or
 * destroying the fragment cancels it. The "other way" row leads to a self-learning bind or to
 * pager page 2.
 */
package app.testcode;

import app.util.ListDialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.command.ChannelCodeLoader;
import app.command.IrLibDatabase;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.data.LibRemoteType;
import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.global.been.IntelligentMatchBeen;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.DeviceUtils;
import app.quadavan.IntelligentMatchTask;
import listener.OnItemClickListener;

@SuppressLint("ValidFragment")
public class IntelligentMatchFragment extends BaseFragment {

    /**
     * Built on the first "other way" click and reused for later clicks.
     */
    private ListDialog dialog;
    private CommonViewPager viewPager;
    private AddRemoteControlActivity activity;
    private LibRemoteType remoteType;
    private IrLibDatabase deviceHelper;
    /**
     * True from entering match mode until a result list is shown or the page is hidden. Both
     * cancel paths check it so the host gets at most one cancel from setUserVisibleHint.
     */
    private boolean matching;
    /**
     * Its order fixes the dialog positions: index 0 is self-learning, index 1 is manual choice.
     */
    private List<String> otherWayItems;
    private IntelligentMatchResultFragment resultFragment;

    /**
     * The pager and result fragment passed here are what onClick and the result handlers navigate
     * and fill.
     */
    public IntelligentMatchFragment(CommonViewPager viewPager, IntelligentMatchResultFragment resultFragment) {
        this.viewPager = viewPager;
        this.resultFragment = resultFragment;
    }

    /**
     * Fragments need a public no-argument constructor for re-creation; an instance built this way
     * has no pager or result fragment.
     */
    public IntelligentMatchFragment() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initViews(View view) {
        // Relies on activity already being set by createContentView, since devType is read from it
        // below.
        TextView roomhostsName = (TextView) view.findViewById(R.id.room_host_name);
        TextView devName = (TextView) view.findViewById(R.id.text_dev_name);
        // Clicks on the row reach onClick below, because this fragment is the listener.
        view.findViewById(R.id.rl_add_other_way).setOnClickListener(this);
        // 获得红外类型
        switch (activity.devType) {
            case AirCondition:
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                remoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                remoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
            // Other device types leave remoteType null.
            default:
                break;
        }
        // Produces "<host label> <host name> <enter-state text>", joined with single spaces.
        roomhostsName.setText(new StringBuffer().append(getResources().getString(R.string.text_scene_host)).append(" ").append(Global.addDevThinker.mName).append(" ").append(getResources().getString(R.string.text_enter_state)).toString());
        devName.setText(Global.addDevThinker.mName);
        ImageView imageView = (ImageView) view.findViewById(R.id.intellingent_img);
        // The picture follows the host's subtype; any subtype other than SMART_PI or THINKER_PRO
        // gets the default image.
        switch (DeviceUtils.getSylarexType(Global.addDevThinker.mSubType)) {
            case SMART_PI:
                imageView.setImageResource(R.drawable.smart_pi_smart_match);
                break;
            case THINKER_PRO:
                imageView.setImageResource(R.drawable.thinker_pro_smart_match);
                break;
            default:
                imageView.setImageResource(R.drawable.thinker_smart_match);
                break;
        }
        // Set before the enter-match call so that a later hide or destroy sends the matching
        // cancel.
        matching = true;
        // 进入配码操作
        Global.soLib.thinkerHandle.thinkerEnterMatch(Global.homeInfo.mHomeId, Global.addDevThinker.mDeviceId);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Created here so handleMatchResult can query local codes without further setup.
        deviceHelper = new IrLibDatabase(mActivity);
        // The host activity must be AddRemoteControlActivity; initViews and startCustomBind read
        // its devType.
        activity = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.framgnent_intellingent_match_newlay, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_other_way:
                // Air conditioners skip the dialog and go straight to the manual-choice page.
                if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                    viewPager.setCurrentItem(2, false);
                    return;
                }
                if (otherWayItems == null) {
                    otherWayItems = new ArrayList<>();
                    otherWayItems.add(getResources().getString(R.string.text_study_self));
                    otherWayItems.add(getResources().getString(R.string.text_choose_byself));
                }
                if (dialog == null) {
                    dialog = new ListDialog.ListDialogBuilder().build(
                            mActivity,
                            new CommonAdapter<String>(mActivity, R.layout.home_edit_list_item, otherWayItems) {
                                @Override
                                public void convert(ViewHolder holder, String data, int position) {
                                    holder.setText(R.id.item_name, data);
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }, new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The dialog is closed before either action runs, so it is not
                                    // left over the next screen.
                                    dialog.dismiss();
                                    switch (position) {
                                        case 0:
                                            startCustomBind();
                                            break;
                                        case 1:
                                            viewPager.setCurrentItem(2, false);
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });
                }
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when a result was already shown or the page was hidden, since those paths
        // cleared the flag.
        if (matching) {
            Global.soLib.thinkerHandle.thinkerCancelStudy(Global.homeInfo.mHomeId, Global.addDevThinker.mDeviceId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding the page cancels match mode once and clears the flag, so onDestroy does not
        // cancel again.
        if (matching && !isVisibleToUser) {
            matching = false;
            Global.soLib.thinkerHandle.thinkerCancelStudy(Global.homeInfo.mHomeId, Global.addDevThinker.mDeviceId);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Expects a "matchList" extra of decimal integer strings. A non-numeric entry makes
     * Integer.parseInt throw here.
     */
    public void handleMatchResult(Intent data) {
        ArrayList<String> matchCodes = data
                .getStringArrayListExtra("matchList");
        if (Global.CLOUD_IR_IS_2019) {
            StringBuilder builder = new StringBuilder();
            for (String key : matchCodes) {
                // Each key becomes two lowercase hex digits plus a comma, e.g. ["10","255"] gives
                // "0a,ff," with a trailing comma.
                builder.append(String.format(Locale.ENGLISH, "%02x", Integer.parseInt(key)));
                builder.append(",");
            }
            String keys = builder.toString();
            // The host's MAC is stored globally before the cloud request starts.
            Global.CLOUD_IR_2019_CTRL_MAC = Global.soLib.deviceHandle.getGLDeviceStateInfo(Global.homeInfo.mHomeId, Global.addDevThinker.mDeviceId).mMac;
            startCloudMatch(keys);
        } else {
            resultFragment.showMatchResults(ChannelCodeLoader.loadCodes(matchCodes, deviceHelper, remoteType.ordinal()));
            // Only the local path clears the flag here; the cloud path clears it in its callback
            // after results arrive.
            matching = false;
            // 列出配码结果
            viewPager.setCurrentItem(1, false);
        }

    }

    // 跳转到 手动自学习绑定界面
    private void startCustomBind() {
        // Maps the device type to a CustomType ordinal and a default name. Any type not listed
        // falls back to the STB values.
        int subType;
        String defaultName;
        switch (activity.devType) {
            case TV:
                subType = CustomType.TV.ordinal();
                defaultName = activity.getString(R.string.text_tv);
                break;
            case STB:
                subType = CustomType.STB.ordinal();
                defaultName = activity.getString(R.string.text_stb);
                break;
            case IPTV:
                subType = CustomType.IPTV.ordinal();
                defaultName = activity.getString(R.string.text_iptv);
                break;
            case AirCondition:
                subType = CustomType.AC.ordinal();
                defaultName = activity.getString(R.string.text_ac);
                break;
            default:
                subType = CustomType.STB.ordinal();
                defaultName = activity.getString(R.string.text_stb);
                break;
        }
        // Self-learned remotes are bound as CUSTOM devices on the 38 carrier.
        startBindActivity(DeviceMainType.CUSTOM, subType, CarrierType.CARRIER_38, defaultName);
    }

    /**
     * Enums are passed as ordinals, so RemoteControlBindActivity must read them back by the same
     * order.
     */
    private void startBindActivity(DeviceMainType mainType, int subType, CarrierType carrier, String defaultName) {
        Intent intent = new Intent();
        intent.setClass(activity, RemoteControlBindActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", mainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("CARRIER_TYPE", carrier.ordinal());
        intent.putExtra("DEV_NAME", defaultName);
        startActivity(intent);
    }

    // 云码库智能匹配
    private void startCloudMatch(String matchList) {
        // Always queries with the air-conditioner library ordinal and the comma-joined hex keys.
        // The boolean is true only when the app language is English.
        new IntelligentMatchTask(LibRemoteType.IRLIB_AIR_CONDITION.ordinal(),
                matchList,
                Global.languageType == LanguageType.ENGLISH, result -> {
            // A null or "Fail" reply is ignored: no list is shown and matching stays true, so
            // leaving the page still cancels.
            if (result != null && !TextUtils.equals(result, "Fail")) {
                Log.e("IntelligentMatchTask", "onCallback: result = " + result);
                try {
                    List<IntelligentMatchBeen> matchResults = new ArrayList<>();
                    // An empty reply string shows nothing; an empty JSON array still shows an
                    // empty list and moves to page 1.
                    if (!result.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                IntelligentMatchBeen bean = new IntelligentMatchBeen();
                                // Each element needs "kfid" and "bn". A missing key throws before
                                // showMatchResults, so no partial list is shown.
                                bean.setKfid(jsonObject.getString("kfid"));
                                bean.setKname(jsonObject.getString("bn"));
                                matchResults.add(bean);
                            }
                        }
                        resultFragment.showMatchResults(matchResults);
                        matching = false;
                        // 列出配码结果
                        viewPager.setCurrentItem(1, false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

}
