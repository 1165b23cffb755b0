/*
 * Lets the user pick up to 16 scenes of the home being edited for the widget and save the choice.
 * onCreate reads the home id the manage screen stored under WIDGET_EDIT_HOME_ID and fetches the
 * cloud scene list. applySceneData fills the list, copies each scene's auto flag from the local
 * macro list and marks the scenes already saved in preferences. Taps toggle ids in selectedScenes,
 * and the toolbar's right button writes the chosen scenes to preferences and returns RESULT_OK so
 * the manage screen reloads. Back or the left button asks for confirmation and leaves without
 * saving.
 */
package com.sylarex.smartPartner.more.appWidget.manage;

import app.mellatia.SceneListDataTask;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util5.SylaRexPrefs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.more.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.more.appWidget.bean.GetSceneResult;
import com.sylarex.smartPartner.more.appWidget.service.SceneCtrlService;
import com.gl.MacroHelper;
import com.gl.MacroInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class WidgetSceneSetActivity extends BaseActivity {
    
    private CommonToolbar titleBar;
    private LinearLayout sceneLayout;
    private TextView addedSceneTv;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private CommonAdapter<CloundSceneInfo> sceneAdapter;
    private final List<CloundSceneInfo> scenes = new ArrayList<>();
    /**
     * Selection keyed by macro_id. It holds only true entries, because deselecting deletes the
     * key, so size() equals the number selected.
     */
    private final SparseBooleanArray selectedScenes = new SparseBooleanArray();
    /**
     * Read from preferences in onCreate after initView; it forms the WIDGET_SCENE_LIST key that
     * the manage screen also uses.
     */
    private String homeId = "";

    private void requestScenes(String homeId){
        new SceneListDataTask(this, homeId, new SceneListDataTask.Callback() {
            @Override
            public void onResult(String result) {
                Log.e("WidgetSceneSetActivity", "getSceneDate result = " + result);
                // Applied even when result is null; applySceneData treats null the same as an
                // empty or "Fail" response.
                applySceneData(result);
                LoadingDialog.dismiss();
            }
        }).execute("");
    }
    
    private void applySceneData(String result){
        Log.e("WidgetSceneSetActivity", "setScenesData getWidgetSceneData: result = " + result);
        String resultListJson = SylaRexPrefs.getString(this, "WIDGET_SCENE_LIST" + homeId, "");
        
        // On failure, scenes and selectedScenes keep their earlier contents. On the first load
        // both are empty, so the empty view is shown.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            scenes.clear();
            selectedScenes.clear();
            GetSceneResult info = new Gson().fromJson(result, GetSceneResult.class);
            // The list is filled only when the response has a non-empty center_id as well as a
            // macros list.
            if (info != null && info.macros != null && !TextUtils.isEmpty(info.center_id)) {
                scenes.addAll(info.macros);

                // The auto flag comes from the locally loaded macros for this home, matched by
                // macro_id. Scenes with no local match keep the auto value from the cloud JSON.
                List<MacroInfo> macroInfoList = MacroHelper.Companion.share().macroListLoad(homeId);
                for (CloundSceneInfo cloundSceneInfo : scenes) {
                    for (MacroInfo macroInfo : macroInfoList) {
                        if (cloundSceneInfo.macro_id == macroInfo.mMacroId) {
                            cloundSceneInfo.auto = macroInfo.mAutoOn;
                            Log.e("WidgetSceneSetActivity", "setScenesData: cloundSceneInfo.auto = " + macroInfo.mAutoOn);
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(resultListJson)) {
                    List<CloundSceneInfo> sceneListLast = new Gson().fromJson(resultListJson, new TypeToken<List<CloundSceneInfo>>() {
                    }.getType());
                    // Every saved id is marked, including ids no longer in the cloud list. Those
                    // count toward the added-scene text and the 16 limit, but saving drops them
                    // because it iterates only scenes.
                    for (CloundSceneInfo sceneInfoLast : sceneListLast) {
                        selectedScenes.put(sceneInfoLast.macro_id, true);
                    }
                }
            }
        }
        // The text shows the selected count through the string resource's format argument;
        // Locale.ENGLISH formats the number with ASCII digits.
        addedSceneTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_added_scene_tip), selectedScenes.size()));
        if (scenes.size() > 0) {
            emptyView.setVisibility(View.GONE);
            sceneLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            sceneLayout.setVisibility(View.GONE);
        }
        sceneAdapter.notifyDataSetChanged();
    }
    
    /**
     * Confirming only closes the dialog; the selection stays as it was.
     */
    private void showMaxSceneTip(){
        DialogUtil.showConfirm(this,
                getResources().getString(R.string.text_widget_max_scene_count_tip),
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Confirming finishes without calling setResult, so the manage screen receives RESULT_CANCELED
     * and keeps its grid as it was.
     */
    private void showUnsavedTip() {
        DialogUtil.showConfirm(this,
                getResources().getString(R.string.text_none_save_tip),
                new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        WidgetSceneSetActivity.this.finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.ViewIds.title_bar);

        sceneLayout = (LinearLayout) findViewById(R.ViewIds.sceneLayout);
        addedSceneTv = (TextView) findViewById(R.ViewIds.added_scene_tv);

        emptyView = (TextView) findViewById(R.ViewIds.emptyView);
        recyclerView = (RecyclerView) findViewById(R.ViewIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        sceneAdapter = new CommonAdapter<CloundSceneInfo>(this, R.layout.item_home_scene_view, scenes) {
            @Override
            public void convert(ViewHolder holder, CloundSceneInfo item, int position) {
                holder.setText(R.ViewIds.sceneName, item.name);
                // Selected cells use the theme color with white icons, and unselected cells use
                // the foreground color with normal icons. In both cases the auto flag picks the
                // auto or non-auto icon.
                if (selectedScenes.get(item.macro_id)) {
                    ((CardView) holder.getView(R.ViewIds.itemContainer)).setCardBackgroundColor(mContext.getResources().getColor(R.color.app_theme));
                    holder.setImageResource(R.ViewIds.sceneIcon,
                            item.auto ? R.drawable.icon_auto_scene_white : R.drawable.icon_non_auto_scene_white);
                } else {
                    ((CardView) holder.getView(R.ViewIds.itemContainer)).setCardBackgroundColor(mContext.getResources().getColor(R.color.foreground));
                    holder.setImageResource(R.ViewIds.sceneIcon,
                            item.auto ? R.drawable.icon_auto_scene : R.drawable.icon_non_auto_scene);

                }
            }
        };
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Deselecting always works, but selecting is refused once 16 (4 * 4) scenes are
                // marked. For example, with 16 selected, a tap on a 17th shows the tip and changes
                // nothing.
                if (selectedScenes.get(scenes.get(position).macro_id)) {
                    selectedScenes.delete(scenes.get(position).macro_id);
                } else {
                    if (selectedScenes.size() >= 4 * 4) {
                        showMaxSceneTip();
                        return;
                    }
                    selectedScenes.put(scenes.get(position).macro_id, true);
                }
                sceneAdapter.notifyDataSetChanged();
            }
        }));
        recyclerView.setAdapter(sceneAdapter);
        // 保存
        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The saved list follows the order of scenes, not the order of taps, and includes
                // only scenes present in the latest cloud list.
                List<CloundSceneInfo> cloundSceneInfoList = new ArrayList<>();
                for (CloundSceneInfo cloundSceneInfo : scenes) {
                    if (selectedScenes.get(cloundSceneInfo.macro_id)) {
                        cloundSceneInfoList.add(cloundSceneInfo);
                    }
                }
                // An empty string, not "[]", is stored when nothing is selected, matching how the
                // manage screen stores an empty selection.
                if(cloundSceneInfoList.size() == 0) {
                    SylaRexPrefs.putString2(WidgetSceneSetActivity.this, "WIDGET_SCENE_LIST" + homeId, "");
                }else {
                    String sceneListJson = new Gson().toJson(cloundSceneInfoList);
                    SylaRexPrefs.putString2(WidgetSceneSetActivity.this, "WIDGET_SCENE_LIST" + homeId, sceneListJson);
                }
                // SceneCtrlService starts only when WIDGET_SCENE_AVIRABLE is stored as true.
                boolean isSceneAvirable = SylaRexPrefs.getBoolean(WidgetSceneSetActivity.this, "WIDGET_SCENE_AVIRABLE", false);
                if (isSceneAvirable) {
                    startService(new Intent(WidgetSceneSetActivity.this, SceneCtrlService.class));
                }
                // RESULT_OK makes the manage screen run its scene check again on its cached
                // response.
                setResult(RESULT_OK);
                finish();
            }
        });
        // 返回
        titleBar.setLeftClick(() -> showUnsavedTip());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_scene_set2);
        initView();
        // homeId must be set before requestScenes, because applySceneData and the save button
        // build the preference key from this field.
        homeId = SylaRexPrefs.getString(this, "WIDGET_EDIT_HOME_ID", "");
        requestScenes(homeId);
        LoadingDialog.showIfNotFinishing(this);
    }

    // 捕捉返回事件按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same unsaved-changes prompt as the toolbar's
        // left button; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showUnsavedTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
