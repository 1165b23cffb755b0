/*
 * Lets the user choose which devices, with up to four keys each, appear on the home widget, and in
 * what order. requestDevData fetches the home's device list, and setDevsData merges it with the
 * list saved under WIDGET_DEV_LIST plus the home id. The merge fills devs, which holds every
 * device with saved ones first and backs the expandable key picker, and addedDevs, which holds the
 * chosen devices and backs the draggable grid. Child clicks and delete clicks keep both lists in
 * step, and refreshViews redraws them. The toolbar's right button writes addedDevs back as JSON
 * and finishes with RESULT_OK.
 */
package com.sylarex.smartPartner.more.appWidget.manage;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.SylaRexPrefs;
import app.mellatia.HomeWidgetDataTask;
import app.widget2.WidgetUtil;

import appwidget.adapter.WidgetAddedAdapter;
import appwidget.adapter.WidgetKeyExpandableAdapter;

import listener.DialogClickListener;
import listener.DragSortCallback;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.more.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetKeyInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WidgetDevSetActivity extends BaseActivity{

    /**
     * Adapter position of the latest drag target, written in onMove.
     */
    private int targetPos;
    /**
     * Written on a long press in the grid and read in onMove only as a bound check; it starts at
     * 0.
     */
    private int selectedAddedPos;
    /**
     * Empty until onCreate reads WIDGET_EDIT_HOME_ID. It suffixes the preference key, so each home
     * keeps its own saved list.
     */
    private String homeId ="";

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private WidgetAddedAdapter addedAdapter;
    private ExpandableListView expandableListView;
    private WidgetKeyExpandableAdapter expandAdapter;
    private TextView addedTipView;
    private TextView disaddedTipView;
    private View emptyView;

    /**
     * Replaced on each successful reply. Its WidgetDevInfo objects are the same ones put into
     * devs, so flag changes made through devs also show here.
     */
    List<WidgetDevInfo> allDevs = new ArrayList<>();//所有设备集合
    /**
     * Devices chosen for the widget, in grid order, each holding only its selected keys. The grid
     * adapter holds this exact list object, so it is cleared and refilled but never reassigned.
     */
    List<WidgetDevInfo> addedDevs = new ArrayList<>();
    /**
     * Backing list of the picker: the group position indexes this list and the child position
     * indexes its keyInfos. The picker adapter holds this object too, so it is only changed in
     * place.
     */
    List<WidgetDevInfo> devs = new ArrayList<>();
    private DragSortCallback itemTouchCallback;


    /**
     * Runs the widget data task for home_id. The callback hands the raw reply string to
     * setDevsData and then dismisses the loading dialog shown in onCreate.
     */
    private void requestDevData(String home_id) {
        new HomeWidgetDataTask(this, home_id, new HomeWidgetDataTask.Callback() {
            @Override
            public void onResult(String result) {
                Log.e("WidgetDevSetActivity", "getDevDate result = "+result);
                setDevsData(result);
                LoadingDialog.dismiss();
            }
        }).execute("");
    }


    /**
     * 选中了的个数
     */
    private int countSelectedKeys(List<WidgetKeyInfo> keyInfos) {
        // Returns 0 for an empty list. Callers use it to enforce the four-key limit and to detect
        // when a device's last key was cleared.
        int count = 0;
        for (WidgetKeyInfo keyInfo : keyInfos) {
            if (keyInfo.isIsselected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the position of the first key whose mKeyId, read as a 1-based index into
     * KeyType.values(), equals requireKeyID, or -1 if none matches. For example, mKeyId 3 maps to
     * KeyType.values()[2]. Every mKeyId must lie between 1 and the number of KeyType constants.
     */
    private int findKeyIndex(List<KeyInfo> keyInfos, KeyType requireKeyID) {
        int correctIndex = -1;
        for (int i = 0; i < keyInfos.size(); i++) {
            int keyID = keyInfos.get(i).mKeyId;
            if (KeyType.values()[keyID-1] == requireKeyID) {
                correctIndex = i;
                break;
            }
        }
        return correctIndex;
    }


    /**
     * Notifying the two adapters is enough to redraw, because they hold the same list objects. The
     * tips show the added count and the devs count minus it: 10 devs with 3 added shows 3 and 7.
     * Locale.ENGLISH keeps the digits Western whatever the device locale. The empty view appears
     * only while nothing is added.
     */
    private void refreshViews() {
        addedAdapter.notifyDataSetChanged();
        expandAdapter.notifyDataSetChanged();
        addedTipView.setText(String.format(Locale.ENGLISH,getResources().getString(R.string.widget_added_dev_tip),addedDevs.size()));
        disaddedTipView.setText(String.format(Locale.ENGLISH,getResources().getString(R.string.widget_disadded_dev_tip),devs.size()-addedDevs.size()));
        if (addedDevs.size()>0) {
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 保存到本地的数据
     */
    private void setDevsData(String result){
        // The saved list is read before parsing so the merge below starts from what the user last
        // saved.
        String savedResult = SylaRexPrefs.getString(this, "WIDGET_DEV_LIST" + homeId,"");
        // An empty reply or the literal string Fail skips all parsing and leaves the lists as they
        // were, but refreshViews at the end still runs.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result,"Fail")) {
            GetDeviceResult getDeviceResult = new Gson().fromJson(result,GetDeviceResult.class);
            Log.e("WidgetDevSetActivity", "setDevsData: result = "+result);
            if (getDeviceResult!=null) {
                // A reply with a missing or empty devices array also leaves addedDevs and devs
                // untouched.
                if (getDeviceResult.devices!=null && !getDeviceResult.devices.isEmpty()) {
                    allDevs = WidgetUtil.buildWidgetDevs(this,getDeviceResult.devices);
                    Log.e("WidgetDevSetActivity", "allDevs.size(): "+allDevs.size());
                    // Both lists are cleared rather than replaced, because the adapters hold these
                    // exact objects.
                    addedDevs.clear();
                    devs.clear();
                    //最新小部件设备Key键值对集合
                    if (!TextUtils.isEmpty(savedResult)) {
                        Gson gson = new Gson();
                        // The TypeToken carries the generic List type, so Gson builds
                        // WidgetDevInfo elements instead of plain maps.
                        List<WidgetDevInfo> tempList = gson.fromJson(savedResult, new TypeToken<List<WidgetDevInfo>>() {}.getType());
                        addedDevs.addAll(tempList);
                    }
                    // 将最新小部件集合中每个设备对应的键值对集合中未添加的键值对都更新设置到小部件已添加集合中
                    for (WidgetDevInfo addDevInfo : addedDevs) {
                        WidgetDevInfo devInfo = new WidgetDevInfo();
                        for (WidgetDevInfo oldDevInfo : allDevs) {
                            if (oldDevInfo.devInfo.device_id == addDevInfo.devInfo.device_id) {
                                for(int i = 0;i < oldDevInfo.keyInfos.size();i++){//先改变数据源
                                    for(int j = 0 ;j < addDevInfo.keyInfos.size();j++){
                                        // Matching is by keyType alone, so every fresh key of the
                                        // same type as a saved key is flagged.
                                        if(oldDevInfo.keyInfos.get(i).keyType == addDevInfo.keyInfos.get(j).keyType){
                                            oldDevInfo.keyInfos.get(i).isselected = true;
                                            break;
                                        }
                                    }
                                }
                                devInfo = oldDevInfo;
                                break;
                            }
                        }
                        devs.add(devInfo);
                    }

                    //不属于已添加的设备key键值对将其添加到总的键值对之中
                    for (WidgetDevInfo oldDevInfo : allDevs) {
                        boolean isContain = false;
                        for (WidgetDevInfo addInfo : addedDevs) {
                            if (oldDevInfo.devInfo.device_id == addInfo.devInfo.device_id) {
                                isContain = true;
                                break;
                            }
                        }
                        if (!isContain) {
                            devs.add(oldDevInfo);
                        }
                    }
                }
            }
        }
        Log.e("WidgetDevSetActivity", "setDevsData:  mAddedDatas.size() = "+addedDevs.size()+" ; mDatas.size() = "+devs.size());
        refreshViews();
    }


    /**
     * Called from onCreate before homeId is read. The listeners set up here read homeId and the
     * lists only when they fire, so they see the loaded values.
     */
    @Override
    public void initView() {
        toolbar = findViewById(R.id.title_bar);
        addedTipView =  findViewById(R.id.added_scene_tv);
        disaddedTipView =  findViewById(R.id.disadded_scene_tv);
        emptyView =  findViewById(R.id.dev_temp_view);
        //设置支持拖拉排序的Adapter
        recyclerView = findViewById(R.id.added_recycletview);
        expandableListView =  findViewById(R.id.expendablelistview);
        expandableListView.setGroupIndicator(null);//取消分组指示器

        // The added-device grid uses four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        addedAdapter = new WidgetAddedAdapter(this, addedDevs, new WidgetAddedAdapter.ItemActionListener() {
            @Override
            public void onItemLongPress(int position) {
                // Only records the pressed position; onMove uses it just as a bound check.
                selectedAddedPos =position;
            }

            @Override
            public void onDeleteClick(int pos) {
                // Clears every key flag of the matching picker device so it no longer shows as
                // chosen. devInfo is null-checked because setDevsData can add a placeholder
                // without one.
                for (int i = 0; i < devs.size(); i++) {
                    if (devs.get(i).devInfo != null &&
                            devs.get(i).devInfo.device_id == addedDevs.get(pos).devInfo.device_id) {
                        for (WidgetKeyInfo keyInfo : devs.get(i).keyInfos) {
                            keyInfo.setIsselected(false);
                        }
                        break;
                    }
                }
                // Removal comes after the loop, since the loop reads addedDevs.get(pos).
                addedDevs.remove(pos);
                refreshViews();
            }
        });
        recyclerView.setAdapter(addedAdapter);


        expandAdapter = new WidgetKeyExpandableAdapter(this, devs, expandableListView);
        expandableListView.setAdapter(expandAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // groupPosition is the device and childPosition the key in devs.
                if (devs.get(groupPosition).keyInfos.get(childPosition).isIsselected()) {
                    // Deselect path: the key is unticked first, and then addedDevs is brought in
                    // line with the new flags.
                    devs.get(groupPosition).keyInfos.get(childPosition).setIsselected(false);
                    expandAdapter.notifyDataSetChanged();
                    //设置已添加的集合
                    if(countSelectedKeys(devs.get(groupPosition).keyInfos)==0){
                        for (int j = 0; j < addedDevs.size(); j++) {
                            if (addedDevs.get(j).devInfo.device_id == devs.get(groupPosition).devInfo.device_id) {
                                addedDevs.remove(j);
                                break;
                            }
                        }
                    }else {
                        for (int j = 0; j < addedDevs.size(); j++) {
                            if (addedDevs.get(j).devInfo.device_id == devs.get(groupPosition).devInfo.device_id) {
                                List<WidgetKeyInfo> keyInfos = new ArrayList<>();
                                for (int k = 0; k < devs.get(groupPosition).keyInfos.size(); k++) {
                                    if (devs.get(groupPosition).keyInfos.get(k).isIsselected()) {
                                        keyInfos.add(devs.get(groupPosition).keyInfos.get(k));
                                    }
                                }
                                addedDevs.get(j).keyInfos = keyInfos;
                                break;
                            }
                        }
                    }
                    refreshViews();
                } else {
                    // Select path: a device may hold at most four selected keys. With four already
                    // selected, the click only shows a toast.
                    if (countSelectedKeys(devs.get(groupPosition).keyInfos) < 4) {
                        // For a custom device with a nonzero sub_type, thinkerKeyGetReq is sent
                        // and getKeyList is then read for this home and device. The key is
                        // accepted only if that list holds a key of the same KeyType. If not, a
                        // dialog shows and the click ends with nothing changed.
                        if (devs.get(groupPosition).devInfo.main_type.equals("custom") && devs.get(groupPosition).devInfo.sub_type!=0){
                            Global.soLib.rcHandle.thinkerKeyGetReq(homeId , devs.get(groupPosition).devInfo.device_id);
                            ArrayList<KeyInfo> manalKeyInfos = Global.soLib.rcHandle.getKeyList(homeId, devs.get(groupPosition).devInfo.device_id);
                            int correctIndex = findKeyIndex(manalKeyInfos,KeyType.values()[devs.get(groupPosition).keyInfos.get(childPosition).keyType-1]);
                            if (correctIndex == -1) {
                                DialogUtil.showConfirmDialogRes(WidgetDevSetActivity.this, R.string.text_need_learn_and_master_permission,
                                        new DialogClickListener(), null, false, R.string.text_confirm, R.string.text_cancel);
                                return true;
                            }
                        }
                        // The flag is set before the addedDevs search so that the rebuilt key list
                        // includes the new key.
                        devs.get(groupPosition).keyInfos.get(childPosition).setIsselected(true);
                        //设置已添加的集合
                        boolean hasAdded = false;
                        // A device already in the widget list gets its keyInfos replaced by all
                        // its flagged keys, in picker order, and keeps its grid position.
                        for (int j = 0; j < addedDevs.size(); j++) {
                            if (addedDevs.get(j).devInfo.device_id == devs.get(groupPosition).devInfo.device_id) {
                                List<WidgetKeyInfo> keyInfos = new ArrayList<>();
                                for (int k = 0; k < devs.get(groupPosition).keyInfos.size(); k++) {
                                    if (devs.get(groupPosition).keyInfos.get(k).isIsselected()) {
                                        keyInfos.add(devs.get(groupPosition).keyInfos.get(k));
                                    }
                                }
                                addedDevs.get(j).keyInfos = keyInfos;
                                hasAdded = true;
                                break;
                            }
                        }
                        WidgetDevInfo widgetDevInfo;
                        // A device not yet added is appended at the end of the grid. At 16 devices
                        // a dialog shows instead, and the flag set above is undone, so nothing
                        // changes.
                        if (!hasAdded) {
                            if (addedDevs.size() < 16) {//最多只能有16个
                                widgetDevInfo = new WidgetDevInfo();
                                widgetDevInfo.devInfo = devs.get(groupPosition).devInfo;
                                List<WidgetKeyInfo> keyInfos = new ArrayList<>();
                                for (int k = 0; k < devs.get(groupPosition).keyInfos.size(); k++) {
                                    if (devs.get(groupPosition).keyInfos.get(k).isIsselected()) {
                                        keyInfos.add(devs.get(groupPosition).keyInfos.get(k));
                                    }
                                }
                                widgetDevInfo.keyInfos = keyInfos;
                                addedDevs.add(widgetDevInfo);
                            } else {
                                DialogUtil.showConfirmDialogRes(WidgetDevSetActivity.this, R.string.text_widget_max_device_count_tip,
                                        new DialogClickListener(), null, false, R.string.text_confirm, R.string.text_cancel);
                                devs.get(groupPosition).keyInfos.get(childPosition).setIsselected(false);
                            }
                        }

                        refreshViews();
                    } else {
                        ToastUtil.showToastRes(WidgetDevSetActivity.this,R.string.widget_device_count_limit_tip);
                    }
                }
                // Returning true marks every child click as handled, including the rejected ones.
                return true;
            }
        });

        // Saves the whole addedDevs list as JSON under the per-home key, including the drag order
        // and each device's selected keys. An empty list is saved as an empty string, which
        // setDevsData treats as nothing saved.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (addedDevs.size() == 0) {
                    Log.e("WidgetDevSetActivity", "rightClick: PreferContact.WIDGET_DEV_LIST = ");
                    SylaRexPrefs.putString2(WidgetDevSetActivity.this, "WIDGET_DEV_LIST" + homeId, "");
                } else {
                    String devInfoStr = new Gson().toJson(addedDevs);
                    Log.e("WidgetDevSetActivity", "rightClick: PreferContact.WIDGET_DEV_LIST = "+devInfoStr);
                    SylaRexPrefs.putString2(WidgetDevSetActivity.this, "WIDGET_DEV_LIST" + homeId, devInfoStr);
                }
                // RESULT_OK is set only on this save path; the back and left-button exits finish
                // without it.
                WidgetDevSetActivity.this.setResult(RESULT_OK);
                WidgetDevSetActivity.this.finish();
            }
        });

        // Leaving through the left button goes through the same unsaved-changes dialog as the back
        // key.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showExitConfirm();
            }
        });

        itemTouchCallback = new DragSortCallback() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // The move is applied only when both selectedAddedPos and the target lie inside
                // addedDevs. moveListItem reorders the data, and notifyItemMoved animates the same
                // move; dragging the first of five tiles onto the third passes 0 and 2. true is
                // returned even when nothing moved.
                targetPos =  target.getAdapterPosition();
                if (selectedAddedPos < addedDevs.size() && targetPos < addedDevs.size()) {
                    //更新数据源
                    AppHelper.moveListItem(addedDevs,source.getAdapterPosition(),targetPos);
                    //更新UI
                    addedAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }
        };
        itemTouchCallback.setDragEnabled(true);//拖拽开关
        // The helper routes drag gestures on the grid to itemTouchCallback.
        ItemTouchHelper helper = new ItemTouchHelper(itemTouchCallback);
        helper.attachToRecyclerView(recyclerView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_dev_set2);
        initView();
        // homeId is read after initView but before the request, so the fetch and later saves use
        // the home being edited.
        homeId = SylaRexPrefs.getString(this,"WIDGET_EDIT_HOME_ID","");
        requestDevData(homeId);
        // The loading dialog is dismissed in requestDevData's callback once a reply arrives.
        LoadingDialog.showIfNotFinishing(this);
    }


    /**
     * Only the confirm button has a listener. It finishes the activity without writing
     * preferences, so unsaved picks are dropped.
     */
    private void showExitConfirm() {
        DialogUtil.showConfirmDialog(this, getResources().getString(R.string.text_none_save_tip),
                new DialogClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        super.onClick(dialogInterface, which);
                        WidgetDevSetActivity.this.finish();
                    }
                },null,true,R.string.text_confirm,R.string.text_cancel);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the screen cannot close without the confirmation; other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
