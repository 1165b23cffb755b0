/*
 * Lists a door lock's physical passwords grouped by type, with full-width dividers between groups
 * and inset dividers within a group. loadData posts a 10-second timeout, shows a loading dialog
 * and asks the device for the passwords. The get reply cancels the timeout, and
 * sortPasswordsByType rebuilds the rows from the global list. The set reply only triggers a
 * reload. The home admin can tap a row to open the note editor for that password.
 */
package app.doorlock.password;

import app.lock.PassPageBase;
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
import com.sylarex.smartPartner.device.slave.doorLock.ChangeDoorLockMemberMarksAty;
import com.gl.DoorLockPhysicalPassword;
import com.jiale.home.R;

import decoration.LineDecoration;
import decoration.SectionHeaderDecoration;

public class PhysicalPasswordPage extends PassPageBase<DoorLockPhysicalPassword> implements LineDecoration.Callback {

    /**
     * Gets the row list in setupRecycler; it is not handed a new list afterwards, because
     * sortPasswordsByType refills items in place.
     */
    private SectionHeaderDecoration decoration;
    private final NetTimeoutTask timeoutTask;
    private final Handler handler;
    private CommonAdapter<DoorLockPhysicalPassword> adapter;
    /**
     * 58 dp in pixels; the white left part of the inset divider between rows of the same type.
     */
    private final int lineOffset;

    public PhysicalPasswordPage(BaseActivity activity, String homeId, int deviceId, Handler handler) {
        super(activity, homeId, deviceId);
        this.handler = handler;

        String warmPrompt = activity.getString(R.string.text_warm_prompt);
        String description = activity.getString(R.string.text_physical_pass_tip);
        passTip.setText(warmPrompt + description);
        passTypeIcon.setImageResource(R.drawable.physics_password_img);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("fromDeviceDoorLockPhysicalPwdGetOk");
        iFilter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        activity.registerReceiver(iFilter);
        lineOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, activity.getResources().getDisplayMetrics());

        timeoutTask = new NetTimeoutTask(activity);
    }

    @Override
    public CommonAdapter<DoorLockPhysicalPassword> createAdapter() {
        adapter = new CommonAdapter<DoorLockPhysicalPassword>(activity, R.layout.door_lock_member_item, items) {
            @Override
            public void convert(ViewHolder holder, DoorLockPhysicalPassword physicalPassword, int position) {

                holder.setText(R.id.text_account, physicalPassword.mNote);

                StringBuilder builder = new StringBuilder();
                // An empty or null note is shown as the "no remark" text.
                if (TextUtils.isEmpty(physicalPassword.mNote)) {
                    builder.append(activity.getString(R.string.text_none_remark));
                } else {
                    builder.append(physicalPassword.mNote);
                }

                String firstLine = builder.toString();
                builder.append("\n");
                builder.append("ID:");
                builder.append(physicalPassword.mPasswordId);
                String accountIdPsdStr = builder.toString();
                Spannable spannable = new SpannableString(accountIdPsdStr);
                // Example: note "Front" (5 chars) gives "Front\nID:3", and the 13 dp span covers
                // "ID:3" starting at index 6.
                spannable.setSpan(new AbsoluteSizeSpan(13, true), firstLine.length() + 1, accountIdPsdStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                TextView textView = (TextView) holder.getView(R.id.text_account);
                textView.setText(spannable);

            }
        };

        return adapter;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Only two actions are registered, so the else branch handles the set reply.
        if (intent.getAction().equals("fromDeviceDoorLockPhysicalPwdGetOk")) {
            handler.removeCallbacks(timeoutTask);
            LoadingDialog.dismiss();
            sortPasswordsByType();
        } else {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // 10 000 ms, i.e. 10 s, before timeoutTask runs unless the get reply removes it.
        handler.postDelayed(timeoutTask, 10000);
        LoadingDialog.showIfNotFinishing(activity);
        Global.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdGet(homeId, deviceId);
    }

    @Override
    public void setupRecycler(RecyclerView recycler) {
        decoration = new SectionHeaderDecoration(activity, items);
        recycler.addItemDecoration(decoration);
    }

    @Override
    public void selectItem(int position) {
        // Taps by anyone but the home admin are ignored.
        if (!Global.soLib.homeHandle.getHomeAdminIsMe(homeId)) {
            return;
        }
        final DoorLockPhysicalPassword item = items.get(position);

        Intent i = new Intent();
        i.setClass(activity, ChangeDoorLockMemberMarksAty.class);
        Bundle b = new Bundle();
        b.putInt("mPasswordId", item.mPasswordId);
        // The type is passed as its enum ordinal, not as the enum value.
        b.putInt("passWordType", item.mType.ordinal());
        b.putString("mNote", item.mNote);
        i.putExtras(b);
        activity.startActivity(i);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_physical_password);
    }

    /**
     * Clears items in place and makes four passes, one per ordinal 0–3, so rows come out grouped
     * by type with each group in the global list's order. Example: types with ordinals [2,0,2,1]
     * become [0,1,2,2]. A password whose type ordinal is outside 0–3 is not added. Always returns
     * false.
     */
    protected boolean sortPasswordsByType() {

        items.clear();
        for (int i = 0; i < 4; i++) {
            for (DoorLockPhysicalPassword password : Global.physicalPasswords) {
                if (password.mType.ordinal() == i) {
                    items.add(password);
                }
            }
        }

        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void getOffsets(int index, int offset, Rect outRect) {

        if (index >= 0 && items != null) {
            if (!items.isEmpty()) {
                if (index <= items.size() - 1) {
                    // Only the first row and rows with the same type as the row above get the top
                    // offset; the first row of any later group gets none.
                    if (index == 0 || items.get(index).mType == items.get(index - 1).mType) {
                        outRect.set(0, offset, 0, 0);
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        // Clears the global physical password list and the page's activity reference.
        Global.physicalPasswords = null;
        activity = null;
    }

    @Override
    public void drawItem(int index, int left, int right, View child, Canvas canvas, Paint paint) {

        // 绘制分界线
        if (items != null) {
            if (!items.isEmpty()) {
                if (index <= items.size() - 1 && index >= 0) {

                    // A type change from the row above, or the first row, gets a full-width line.
                    // Other rows get the white inset followed by the black line, with the stroke
                    // width restored afterwards.
                    if (index == 0 || items.get(index).mType != items.get(index - 1).mType) {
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

                    // A bottom line closes a group at its last row or at the list's end; index + 1
                    // is read only when the row is not last.
                    if (index == items.size() - 1 || items.get(index).mType != items.get(index + 1).mType) {
                        canvas.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
                    }


                }
            }
        }

    }

}
