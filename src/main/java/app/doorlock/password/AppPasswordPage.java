/*
 * Shows a door lock's app passwords as a list with one row per home member, and lets the home
 * admin add, change or delete a member's password. The constructor registers three broadcast
 * actions with the activity and asks for the home member list. When the members arrive,
 * handleIntent stores them and calls loadData, which posts a timeout task, shows a loading dialog
 * and requests the passwords from the device. The password reply cancels the timeout, takes the
 * global list, and mergeAccounts fills in the missing members before refreshing the adapter and
 * the decoration. A set reply triggers a reload one second later.
 */
package app.doorlock.password;

import app.lock.PassPageBase;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.slave.doorLock.SetDoorLockAppPasswordAty;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.MemberInfo;
import com.jiale.home.R;

import decoration.AppPasswordDecoration;
import decoration.LineDecoration;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

public class AppPasswordPage extends PassPageBase<DoorLockAppPassword> implements LineDecoration.Callback {

    /**
     * Built in setupRecycler and handed the merged list by mergeAccounts, so setupRecycler must
     * run before the first password reply arrives.
     */
    private AppPasswordDecoration decoration;
    /**
     * Posted by loadData and removed when the password reply arrives; it only runs if no reply
     * comes within the delay.
     */
    private final NetTimeoutTask timeoutTask;
    private final Handler handler;
    private CommonAdapter<DoorLockAppPassword> adapter;
    /**
     * 58 dp converted to pixels (for example 174 px at density 3.0): the length of the white left
     * part of an inset divider in drawItem.
     */
    private final int lineOffset;

    public AppPasswordPage(BaseActivity activity, String homeId, int deviceId, Handler handler) {
        super(activity, homeId, deviceId);
        this.handler = handler;

        String warmPrompt = activity.getString(R.string.text_warm_prompt);
        String description = activity.getString(R.string.text_app_pass_tip);
        passTip.setText(warmPrompt + description);
        passTypeIcon.setImageResource(R.drawable.app_password_img);

        // These three actions drive the page's state changes in handleIntent.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("fromDeviceDoorLockAppPwdGetOk");
        iFilter.addAction("fromDeviceDoorLockAppPwdSetOk");
        iFilter.addAction("homeMemberGetOk");
        activity.registerReceiver(iFilter);

        lineOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, activity.getResources().getDisplayMetrics());
        // Members are requested before any passwords, and their reply is what calls loadData,
        // because row labels and mergeAccounts both read the members.
        Global.soLib.homeHandle.homeMemberGetReq(homeId);

        timeoutTask = new NetTimeoutTask(activity);
    }

    @Override
    public CommonAdapter<DoorLockAppPassword> createAdapter() {
        adapter = new CommonAdapter<DoorLockAppPassword>(activity, R.layout.door_lock_member_item, items) {
            @Override
            public void convert(ViewHolder holder, DoorLockAppPassword doorLockAppPassword, int position) {
                StringBuilder builder = new StringBuilder();

                // The home admin's account gets a fixed admin label instead of a member note.
                if (Global.homeInfo.mAdmin.equals(doorLockAppPassword.mAccount)) {
                    builder.append(activity.getString(R.string.text_admin_account));
                } else {
                    builder.append(getMemberNote(doorLockAppPassword.mAccount));
                }
                builder.append(" ");
                builder.append("(");
                builder.append(doorLockAppPassword.mAccount);
                builder.append(")");

                String accountIdStr = builder.toString();
                // Blank entries, including those added by mergeAccounts, show the single label
                // line.
                if (TextUtils.isEmpty(doorLockAppPassword.mPassword)) {
                    holder.setText(R.id.text_account, builder.toString());
                } else {
                    builder.append("\n");
                    builder.append(activity.getString(R.string.text_wifi_password));
                    builder.append(":");
                    builder.append(doorLockAppPassword.mPassword);
                    String accountIdPsdStr = builder.toString();
                    Spannable spannable = new SpannableString(accountIdPsdStr);
                    // The +1 skips the newline, so only the password line is resized.
                    spannable.setSpan(new AbsoluteSizeSpan(13, true), accountIdStr.length() + 1, accountIdPsdStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    TextView textView = (TextView) holder.getView(R.id.text_account);
                    textView.setText(spannable);
                }
            }
        };
        return adapter;
    }

    @Override
    public void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockAppPwdGetOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                // items now refers to the global list object itself, so the blank entries that
                // mergeAccounts appends are added to Global.appPasswordList as well.
                items = Global.appPasswordList;
                mergeAccounts();
                break;
            case "fromDeviceDoorLockAppPwdSetOk":
                // The list is not refreshed at once; a new fetch is scheduled one second after the
                // set reply.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
                break;
            case "homeMemberGetOk":
                // Storing the members before loadData means the password reply is merged against
                // the current member list.
                members = Global.soLib.homeHandle.getHomeMemberList(homeId);
                loadData();
                break;
        }
    }

    @Override
    public void loadData() {
        // 100 000 ms, i.e. 100 s, before timeoutTask runs unless the get reply removes it first.
        handler.postDelayed(timeoutTask, 100000);
        LoadingDialog.showIfNotFinishing(activity);
        Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(homeId, deviceId);
    }

    @Override
    public void setupRecycler(RecyclerView recycler) {
        decoration = new AppPasswordDecoration(activity, items);
        recycler.addItemDecoration(decoration);
    }

    @Override
    public void selectItem(int position) {

        // Only the home admin can act on a row; for anyone else a tap does nothing.
        if (Global.soLib.homeHandle.getHomeAdminIsMe(homeId)) {
            final DoorLockAppPassword item = items.get(position);
            // A row without a password opens the editor straight away to create one; a row with a
            // password first offers a modify/delete choice.
            if (TextUtils.isEmpty(item.mPassword)) {
                openPasswordEditor(item.mPasswordId, item.mAccount, item.mPassword);
            } else {
                List<String> dataList = new ArrayList<>();
                dataList.add(activity.getString(R.string.text_modify_safelock));
                dataList.add(activity.getString(R.string.text_del_app_pass));

                DialogUtil.showList(activity, dataList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        OnItemClickListener.super.onItemClick(view, position);
                        // This position is the index in the two-entry choice list and shadows the
                        // row index: 0 means modify, any other value means delete.
                        if (position == 0) {
                            openPasswordEditor(item.mPasswordId, item.mAccount, item.mPassword);
                        } else {
                            // The delete is sent as a new object with the same id, account and
                            // password plus the DELETE action; the device's set-OK broadcast then
                            // causes the reload.
                            DoorLockAppPassword psd = new DoorLockAppPassword(item.mPasswordId, item.mAccount, item.mPassword);
                            Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.DELETE, psd);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_app_password);
    }

    /**
     * Linear search of members by account; an account not found among them gets the "member
     * deleted" text.
     */
    private String getMemberNote(String account) {
        for (MemberInfo memberInfo : members) {
            if (memberInfo.mAccount.equals(account)) {
                return memberInfo.mNote;
            }
        }
        return activity.getString(R.string.text_member_deleted);
    }

    /**
     * For a blank entry this passes id 0 and an empty password.
     */
    private void openPasswordEditor(int passwordId, String account, String password) {
        Bundle bundle = new Bundle();
        bundle.putInt("passId", passwordId);
        bundle.putString("account", account);
        bundle.putString("passWord", password);
        Intent intent = new Intent(activity, SetDoorLockAppPasswordAty.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // Adds an empty entry for every home member that has no app password yet
    protected boolean mergeAccounts() {

        // Checks each member against every entry (members × items comparisons). New blank entries
        // use id 0 and go after the device's entries, and a member is added only once because
        // later members are matched against the growing list. Needs members, decoration and
        // adapter to be set; always returns false.
        for (MemberInfo memberInfo : members) {
            boolean isExists = false;
            for (DoorLockAppPassword item : items) {
                if (item.mAccount.equals(memberInfo.mAccount)) {
                    isExists = true;
                    break;
                }
            }
            if (!isExists) {
                DoorLockAppPassword doorLockAppPassword = new DoorLockAppPassword(0, memberInfo.mAccount, "");
                items.add(doorLockAppPassword);
            }
        }

        decoration.setPasswords(items);
        adapter.setDatas(items);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void getOffsets(int index, int offset, Rect outRect) {

        // Every valid row gets the top offset; with a negative index, a null or empty list, or an
        // index past the end, outRect is left as passed in.
        if (index >= 0 && items != null) {
            if (!items.isEmpty() && index <= items.size() - 1) {
                outRect.set(0, offset, 0, 0);
            }
        }
    }

    @Override
    public void initView() {
        // Clears the global password list and the page's activity reference.
        Global.appPasswordList = null;
        activity = null;
    }

    @Override
    public void drawItem(int index, int left, int right, View child, Canvas canvas, Paint paint) {

        // A full-width top line marks the first row, or the first blank row after a row with a
        // password. Any other row gets an inset line: a thicker white stroke over the first
        // lineOffset pixels, then a black stroke at the original width for the rest. The paint is
        // left black afterwards.
        if (index == 0 || (TextUtils.isEmpty(items.get(index).mPassword) && !TextUtils.isEmpty(items.get(index - 1).mPassword))) {
            canvas.drawLine(left, child.getTop(), right, child.getTop(), paint);
        } else {
            paint.setColor(Color.WHITE);
            int strokeWidth = (int) paint.getStrokeWidth();
            paint.setStrokeWidth(strokeWidth + 10);
            canvas.drawLine(left, child.getTop(), left + lineOffset, child.getTop(), paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(left + lineOffset, child.getTop(), right, child.getTop(), paint);
        }

        // A bottom line closes the last row, or the last row with a password before a blank one;
        // index + 1 is only read when the row is not last, because of the short-circuit.
        if (index == items.size() - 1 || (!TextUtils.isEmpty(items.get(index).mPassword) && TextUtils.isEmpty(items.get(index + 1).mPassword))) {
            canvas.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
        }
    }
}
