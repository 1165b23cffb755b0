/*
 * Lists a door lock's physical passwords so the user can pick one as an unlock condition.
 * loadPasswords fetches them for deviceInfo.devId, orders them by type and marks those already
 * used by a trigger of the same device in the current macro; used ones are labelled and ignore
 * taps. Picking a free password stores a new UNLOCK ConditionInfo in Global.editConInfo and opens
 * ConditionSetInfoActivity with the same flags. As LineDecoration callback this class also draws
 * type-aware dividers and offsets, and a RESULT_OK from the next page is passed back to close this
 * one.
 */
package com.sylarex.smartPartner.main.scene.condition;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.SecurityModeType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import decoration.LineDecoration;
import decoration.SectionHeaderDecoration;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class DoorLockV2ConditionSetAty extends BaseActivity implements LineDecoration.Callback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared with the adapter and the section decoration, so it is refilled in place rather than
     * replaced.
     */
    private final List<DoorLockPhysicalPassword> passwords = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView passwordRecycler;
    private CommonToolbar toolbar;
    private SectionHeaderDecoration sectionDecoration;
    private LineDecoration dividerDecoration;

    private DoorLockV2ConditionSetAty.PasswordAdapter passwordAdapter;
    private ConditionDevInfo deviceInfo;
    private int editPos;
    /**
     * Left indent in pixels for dividers between passwords of the same type: 58dp converted with
     * the display density, e.g. 174 px at density 3.
     */
    private int indentWidth;

    private boolean trigger;
    private boolean isEdit;
    private boolean isFromSceneDetailPage;
    private SparseBooleanArray usedPasswords;


    // Marks passwords already used as unlock triggers of this device in the current macro
    private void loadUsedPasswords() {
        usedPasswords = new SparseBooleanArray();
        for (DoorLockPhysicalPassword password : passwords) {
            usedPasswords.put(password.mPasswordId, false);
            for (ConditionInfo condition : Global.macroFullInfo.mTriggers) {
                // A password counts as used when a trigger carries this device's mSubId and that
                // password id; additions are not checked.
                if (condition.mSubId == deviceInfo.mSubId && condition.mUnlockPWDID == password.mPasswordId) {
                    usedPasswords.put(password.mPasswordId, true);
                }
            }
        }
    }

    private void startConditionSetPage(Intent intent, ConditionDevInfo condtion) {
        intent.putExtra("conDev", condtion);
        intent.putExtra("trigger", trigger);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("editPos", editPos);
        intent.putExtra("isFromSceneDetailPage", isFromSceneDetailPage);
        startActivityForResult(intent, 10);
    }

    private void loadPasswords() {
        List<DoorLockPhysicalPassword> allPasswords = Global.soLib.slaveDoorLock.getPhysicalPasswordList(Global.homeInfo.mHomeId, deviceInfo.devId);
        passwords.clear();
        // Passwords are regrouped by type ordinal 0 to 3, keeping their order within a type, e.g.
        // types 2,0,1,0 become 0,0,1,2; a password whose type ordinal is 4 or above is left out.
        for (int type = 0; type < 4; ++type) {
            for (DoorLockPhysicalPassword password : allPasswords) {
                if (password.mType.ordinal() == type) {
                    passwords.add(password);
                }
            }
        }
        // The used flags are rebuilt for the new list before the adapter redraws, so the labels
        // and tap checks match it.
        loadUsedPasswords();
        passwordAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {

        passwordRecycler = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh);
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_door_lock);
        refreshLayout.setOnRefreshListener(this);
        passwordAdapter = new DoorLockV2ConditionSetAty.PasswordAdapter(passwords);
        passwordRecycler.setLayoutManager(new LinearLayoutManager(this));
        passwordRecycler.setAdapter(passwordAdapter);
        toolbar.setRightTextVisible(isEdit);
        sectionDecoration = new SectionHeaderDecoration(this, passwords);
        passwordRecycler.addItemDecoration(sectionDecoration);

        dividerDecoration = new LineDecoration(this, this);
        passwordRecycler.addItemDecoration(dividerDecoration);

        indentWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, getResources().getDisplayMetrics());

        passwordRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(this, passwordRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DoorLockPhysicalPassword password = passwords.get(position);
                // Ids missing from the SparseBooleanArray read as false; a tap on a used password
                // does nothing.
                boolean used = usedPasswords.get(password.mPasswordId);
                if (used) {
                    return;
                }
                // The new condition travels through Global.editConInfo while the device goes as an
                // extra; the chosen password id is the only per-item value in it.
                Global.editConInfo = new ConditionInfo(ConditionType.UNLOCK, deviceInfo.md5, deviceInfo.mSubId, "", 0, 0, 0, 0, 0, password.mPasswordId, SecurityModeType.NONE);
                Intent intent = new Intent(DoorLockV2ConditionSetAty.this, ConditionSetInfoActivity.class);
                startConditionSetPage(intent, deviceInfo);
            }
        }));
    }

    @Override
    public void getOffsets(int itemPosition, int allPoitionY, Rect outRect) {
        // Top offset: the first item and each item with the same type as the one before get
        // allPoitionY, position equal to the list size gets 100, and an item that starts a new
        // type after the first is left unset. E.g. types A,A,B: positions 0 and 1 get allPoitionY,
        // and 2 keeps outRect as given.
        if (itemPosition < 0 || passwords == null) {
            return;
        }
        if (itemPosition < passwords.size() && (itemPosition == 0 || passwords.get(itemPosition).mType == passwords.get(itemPosition - 1).mType)) {
            outRect.set(0, allPoitionY, 0, 0);
        } else if (itemPosition == passwords.size()) {
            outRect.set(0, 100, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_v2_condition_set_layout);

        deviceInfo = getIntent().getParcelableExtra("conDev");
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        isFromSceneDetailPage = getIntent().getBooleanExtra("isFromSceneDetailPage", false);

        // initView must create the adapter before loadPasswords calls notifyDataSetChanged on it.
        initView();

        loadPasswords();

    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped after 3000 ms in any case, while the reload below runs at
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        loadPasswords();
    }

    @Override
    public void drawItem(int item, int left, int right, View child, Canvas c, Paint p) {
        if (passwords != null && item >= 0) {
            // Top divider: the first item and each item that starts a new type get a full-width
            // line, an item sharing the previous type gets an indented one, and a position equal
            // to the list size gets a full line. E.g. types A,A,B give full, indented, full.
            if (item >= passwords.size() || (item != 0 && passwords.get(item).mType == passwords.get(item - 1).mType)) {
                if (item < passwords.size()) {
                    // Cover the indented part of the divider, then draw the rest
                    p.setColor(Color.WHITE);
                    // The stroke is widened by 10 for the white cover and then restored, since the
                    // same Paint is used for the later lines.
                    int orgWidth = (int) p.getStrokeWidth();
                    p.setStrokeWidth(orgWidth + 10);
                    c.drawLine(left, child.getTop(), left + indentWidth, child.getTop(), p);
                    p.setColor(Color.BLACK);
                    p.setStrokeWidth(orgWidth);
                    c.drawLine(left + indentWidth, child.getTop(), right, child.getTop(), p);
                } else if (item == passwords.size()) {
                    c.drawLine(left, child.getTop(), right, child.getTop(), p);
                }
            } else {
                c.drawLine(left, child.getTop(), right, child.getTop(), p);
            }

            // A bottom line closes each type group; it is drawn under the last item and under any
            // item whose next item has a different type.
            if (item < passwords.size() && (item == passwords.size() - 1 || item == passwords.size() || passwords.get(item).mType != passwords.get(item + 1).mType)) {
                c.drawLine(left, child.getBottom(), right, child.getBottom(), p);
            }
        }
    }

    private class PasswordAdapter extends CommonAdapter<DoorLockPhysicalPassword> {

        private final List<DoorLockPhysicalPassword> passwords;

        public PasswordAdapter(List<DoorLockPhysicalPassword> passwords) {
            super(DoorLockV2ConditionSetAty.this, R.layout.door_lock_member_item, DoorLockV2ConditionSetAty.this.passwords);
            this.passwords = passwords;
        }

        @Override
        public void convert(ViewHolder holder, DoorLockPhysicalPassword password, int position) {
            TextView nickTxt = (TextView) holder.getView(R.id.text_account);
            String info;
            StringBuilder builder = new StringBuilder();
            // The text is the note (or a no-remark text when the note is empty), a newline, the
            // password id, and an added marker when the password is used; info keeps only the
            // first line.
            if (TextUtils.isEmpty(password.mNote)) {
                builder.append(getString(R.string.text_none_remark));
            } else {
                builder.append(password.mNote);
            }
            info = builder.toString();
            builder.append("\n");
            builder.append("ID:").append(password.mPasswordId);
            if (usedPasswords != null && usedPasswords.get(password.mPasswordId, false)) {
                builder.append(getString(R.string.text_has_add1));
            }
            String content = builder.toString();
            Spannable spannable = new SpannableString(content);
            // Everything after the first line and its newline is shown at 13dp, e.g. note "Home"
            // gives info length 4, so the span starts at 5.
            spannable.setSpan(new AbsoluteSizeSpan(13, true), info.length() + 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nickTxt.setText(spannable);
        }
    }
}
