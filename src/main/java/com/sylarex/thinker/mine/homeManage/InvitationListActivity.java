/*
 * Shows the current user's pending home invitations together with the user's name, the account and
 * a QR code of the username drawn with ZXing. The invitation list mirrors Global.inviteHomeList
 * and is copied in on each homeInviteGetOk broadcast, which follows a homeInviteGetReq sent at
 * start-up or on pull-to-refresh. Tapping an invitation offers accept or refuse, sent as
 * homeInviteSetReq. On homeInviteSetOk a refusal fetches the invitations again, while an
 * acceptance requests the home list and closes the screen. createQrCode is a static helper that
 * turns a string into a black-and-white bitmap.
 */
package com.sylarex.thinker.mine.homeManage;

import app.util.DialogUtil;
import app.util.ToastUtil;
import app.util5.DensityUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.CurrentUserInfo;
import com.gl.HomeInfo;
import com.jiale.home.R;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.google.zxing.common.BitMatrix;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/*============================
 * 接受邀请加入的家庭列表
 * ===========================
 */
public class InvitationListActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView hostList;
    private CommonAdapter<HomeInfo> inviteAdapter;
    private final List<HomeInfo> inviteHomes = new ArrayList<>();
    private TextView emptyTipTv;
    private CardView invitationLayout;
    private TextView userNameTv;
    private ImageView qrCodeView;
    private CommonToolbar titleBar;
    private List<String> actionNames;
    private TextView accountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets this window's brightness to 0.8 of full while the screen is open.
        lp.screenBrightness = 0.8f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.activity_invite_list_layout);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("homeInviteGetOk");
        mFilter.addAction("homeInviteSetOk");
        registerReceiver(mFilter);
        initView();
    }

    @Override
    public void initView() {
        hostList = (RecyclerView) findViewById(R.id.host_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        titleBar = (CommonToolbar) findViewById(R.id.title_bar);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        emptyTipTv = (TextView) findViewById(R.id.empty_tip_tv);
        invitationLayout = (CardView) findViewById(R.id.invitaionLayout);
        accountTv = findViewById(R.id.acount_tv);

        titleBar.setMainTitle(R.string.text_accept_invite);
        CurrentUserInfo curUserInfo = Global.soLib.api.getCurUserInfo();
        userNameTv.setText(curUserInfo.mUserName);
        accountTv.setText(getString(R.string.text_member_account)+":"+curUserInfo.mUserName);
        qrCodeView = findViewById(R.id.qrCode);
        refreshLayout.setColorSchemeResources(R.color.app_theme);
        hostList.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        inviteAdapter = new CommonAdapter<HomeInfo>(this, R.layout.item_invitation_layout, inviteHomes) {
            @Override
            public void convert(ViewHolder holder, HomeInfo data, int position) {
                holder.setText(R.id.home_name, data.mName);
            }
        };
        hostList.setAdapter(inviteAdapter);
        hostList.addOnItemTouchListener(new RecyclerItemTouchListener(this, hostList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Reads the tapped home from Global.inviteHomeList; inviteHomes copies that list
                // on each homeInviteGetOk, so positions match the adapter's rows.
                final HomeInfo home = Global.inviteHomeList.get(position);
                // The labels are built once, on the first tap, and then reused; index 0 is accept
                // and index 1 is refuse.
                if (actionNames == null) {
                    actionNames = new ArrayList<>();
                    actionNames.add(getResources().getString(R.string.text_accept));
                    actionNames.add(getResources().getString(R.string.text_refuse));
                }
                DialogUtil.showList(InvitationListActivity.this, actionNames, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Index 1 maps to reject and any other index maps to accept, matching the
                        // order of actionNames.
                        String set = pos == 1 ? "reject" : "accept";
                        Global.soLib.homeHandle.homeInviteSetReq(set, home.mHomeId);
                    }
                });
            }
        }));
        //刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared by the 3000 ms timer below, not by the reply.
                Global.soLib.homeHandle.homeInviteGetReq();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        Global.soLib.homeHandle.homeInviteGetReq();
        // The QR code holds the current username and is 300 dp square, converted to pixels for
        // this screen's density.
        qrCodeView.setImageBitmap(createQrCode( Global.soLib.api.getCurUsername(),  DensityUtil.dpToPx(this, 300), DensityUtil.dpToPx(this, 300)));
    }

    /**
     * 生成二维码Bitmap
     * @param content 内容
     * @param widthPix 图片宽度
     * @param heightPix 图片高度
     */
    public static Bitmap createQrCode(String content,int widthPix,int heightPix) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Level H lets a reader recover a QR code with roughly 30% of its codewords damaged,
            // at the cost of a denser symbol.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置编码格式
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // encode is asked for the full pixel size, so the loop below reads one matrix cell per
            // output pixel.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // Row-major buffer: cell (x, y) goes to index y * widthPix + x, so with a width of
            // 600, cell (5, 2) lands at 1205; set cells become black and the rest white.
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix +x] = Color.BLACK;
                    } else {
                        pixels[y * widthPix +x] = Color.WHITE;
                    }

                }
            }
            // ARGB_8888 matches the int colors in pixels, and setPixels copies the buffer with a
            // row stride of widthPix.
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        }catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        switch (mIntent.getAction()) {
            case "homeInviteGetOk":
                // Cleared and refilled in place because inviteAdapter was built on this list
                // object.
                inviteHomes.clear();
                inviteHomes.addAll(Global.inviteHomeList);
                // The card shows when there is at least one invitation; otherwise only the empty
                // tip shows.
                if(inviteHomes.size() > 0){
                    invitationLayout.setVisibility(View.VISIBLE);
                    emptyTipTv.setVisibility(View.GONE);
                }else{
                    invitationLayout.setVisibility(View.GONE);
                    emptyTipTv.setVisibility(View.VISIBLE);
                }
                inviteAdapter.notifyDataSetChanged();
                break;
            case "homeInviteSetOk":
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                String action = mIntent.getStringExtra("action");
                // Branches on the reject or accept value of the action extra. A refusal only
                // fetches the invitations again; an acceptance asks for the home list, so
                // HomeManageMainActivity's homeGetOk handler can rebuild its lists, and then this
                // screen closes.
                switch (action) {
                    case "reject":
                        Global.soLib.homeHandle.homeInviteGetReq();
                        break;
                    case "accept":
                        Global.soLib.homeHandle.homeGetReq();
                        finish();
                        break;
                }
                break;
        }
    }
}
