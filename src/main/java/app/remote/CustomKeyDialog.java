/*
 * Bottom-sheet dialog that lists the current device's learned keys in a grid and sends one when
 * its cell is tapped. onStart registers three key-related broadcast actions and binds the views.
 * It then builds the grid adapter over keyList, sends thinkerKeyGetReq for the global home and
 * device, and reads the key list available at that moment. Each matching broadcast repeats the
 * read through refreshKeyList. The buttons either open the key management activity or, for the
 * home admin only, the key-learning screen.
 */
package app.remote;

import app.base.BaseBottomSheetDialogFragment;
import app.adapter.RemoteKeyAdapter;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.remoteBtnKey.AddCustomKeyAty;
import com.sylarex.thinker.custom.CustomKeyManageActivity;
import com.gl.KeyInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 自定义设备弹窗
 * <p>
 * <ol>
 * <li>当按键集合中不存在按键，只显示【学习按键】按钮，管理员点击后打开添加按键页面;</li>
 * <li>当按键集合中存在按键，显示【遥控设置】按钮和【按键列表】，点击按键发送控制指令;</li>
 * <li>点击【遥控设置】按钮，以Activity的形式打开按键管理编辑页面;</li>
 * </ol>
 */
public class CustomKeyDialog extends BaseBottomSheetDialogFragment{
    /**
     * Final because the adapter holds this exact list; refreshKeyList clears and refills it in
     * place rather than assigning a new list, so the adapter keeps seeing the current keys.
     */
    private final List<KeyInfo> keyList = new ArrayList<>();
    //按钮栏
    private TextView keyManageButton;
    private TextView addKeyButton;
    //按键列表
    private RecyclerView keyRecycler;
    private RemoteKeyAdapter keyAdapter;


    /**
     * Rereads the keys for the globally selected home and device, then switches the layout: with 0
     * keys only the learn button shows; with 1 or more the manage button and grid show and the
     * learn button hides. Requires onStart to have bound the views and created keyAdapter first.
     */
    private void refreshKeyList() {
        keyList.clear();
        keyList.addAll(Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId));
        keyAdapter.notifyDataSetChanged();

        if (keyList.size() == 0) {
            addKeyButton.setVisibility(View.VISIBLE);
            keyManageButton.setVisibility(View.GONE);
            keyRecycler.setVisibility(View.GONE);
        }else {
            addKeyButton.setVisibility(View.GONE);
            keyManageButton.setVisibility(View.VISIBLE);
            keyRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleBroadcast(Intent intent) {
        // The three actions registered in onStart all lead to the same reload. requireNonNull
        // throws NullPointerException for an intent that carries no action.
        super.handleBroadcast(intent);
        String intentName = intent.getAction();
        Objects.requireNonNull(intentName);
        switch (intentName){
            case "thinkerKeySetOk":
            case "thinkerKeyGetOk":
            case "onThinkerStudyResponse":
                refreshKeyList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.keyManageBtn) {
            //遥控设置
            Intent intent = new Intent(getContext(), CustomKeyManageActivity.class);
            // Opens management as a separate activity, so the dialog itself stays open behind it.
            getActivity().startActivity(intent);
        } else if (id == R.id.addKeyBtn) {
            //学习按键
            boolean isCurAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
            // Learning is limited to the home admin; the check is made on every click, not cached.
            if (isCurAdmin) {
                getActivity().startActivity(new Intent(getContext(), AddCustomKeyAty.class));

                // After starting the learning screen, a global broadcast also announces that
                // learning mode is on, carrying a boolean extra of true under the same name as the
                // action.
                Intent learningIntent = new Intent("isNumKeyOrCustomLearning");
                learningIntent.putExtra("isNumKeyOrCustomLearning", true);
                getContext().sendBroadcast(learningIntent);

            } else {
                // Non-admins get a toast, and neither the activity nor the broadcast is sent.
                ToastUtil.showToastRes(getContext(), R.string.text_no_authority);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_dialog_custom;
    }

    @Override
    public void onStart() {
        super.onStart();

        // These action names must match the cases in handleBroadcast, or the list will not refresh
        // on them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);

        keyManageButton = bodyView.findViewById(R.id.keyManageBtn);
        addKeyButton = bodyView.findViewById(R.id.addKeyBtn);
        keyRecycler = bodyView.findViewById(R.id.recyclerView);

        keyManageButton.setOnClickListener(this);
        addKeyButton.setOnClickListener(this);

        // The adapter must exist before refreshKeyList runs at the end of this method, because
        // that call notifies it.
        keyAdapter = new RemoteKeyAdapter(getActivity(), keyList);

        GridLayoutManager layoutManager;
        // Column count depends on orientation. For example, 7 keys lay out as rows of 6 and 1 in
        // landscape, or as 3, 3 and 1 in portrait.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 6);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);

        }
        keyRecycler.setLayoutManager(layoutManager);
        keyRecycler.setAdapter(keyAdapter);
        keyRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), keyRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes keyList directly. mKeyId is cast to byte, so only its low 8
                // bits are sent; a value of 300 would go out as 44.
                Global.soLib.rcHandle.thinkerCtrlRcReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, (byte) keyList.get(position).mKeyId);
            }
        }));

        // The request is followed at once by a read. The read shows whatever is already available,
        // and the later response broadcast triggers a second refresh with the result.
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        refreshKeyList();
    }
}
