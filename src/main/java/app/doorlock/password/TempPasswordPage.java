/*
 * Lists a door lock's temporary (authorization) passwords and lets the user edit one or add a new
 * one from the toolbar. loadData posts a 100-second timeout and requests the list; the list reply
 * cancels it, and loadPasswords passes the global list to the adapter and both decorations.
 * Tapping a row records its name and requests that one password; the reply opens the editor in
 * edit mode under the recorded name. A set reply reloads the list after one second, and count caps
 * the add button.
 */
package app.doorlock.password;

import app.lock.PassPageBase;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.sylarex.smartPartner.device.slave.doorLock.authorizePassword.SetAuthPasswordAty;
import com.gl.DoorLockTempPassword;
import com.jiale.home.R;

import decoration.LineDecoration;
import decoration.TempPasswordDecoration;
import decoration.TempPasswordDividerDecoration;

import listener.DialogClickListener;

public class TempPasswordPage extends PassPageBase<DoorLockTempPassword> implements CommonToolbar.RightListener, LineDecoration.Callback {

    private TempPasswordDecoration nameDecoration;
    private TempPasswordDividerDecoration dividerDecoration;
    private final NetTimeoutTask timeoutTask;
    private final Handler handler;


    /**
     * Written in selectItem just before the single-password request and read when its reply
     * arrives; if a second tap comes before the reply, the later name is used.
     */
    private String selectedName = "";
    private CommonAdapter<DoorLockTempPassword> adapter;
    /**
     * Size of the last loaded list; it keeps its old value when the loaded list is null.
     * rightClick stops allowing new passwords once it reaches 5.
     */
    private int count = 0;


    public TempPasswordPage(BaseActivity activity, String homeId, int deviceId, Handler handler) {
        super(activity, homeId, deviceId);
        this.handler = handler;

        String warmPrompt = activity.getString(R.string.text_warm_prompt);
        String description = activity.getString(R.string.text_authorization_pass);
        passTip.setText(warmPrompt + description);
        passTypeIcon.setImageResource(R.drawable.accredit_password_img);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("fromDeviceDoorLockTempPwdGetOk");
        iFilter.addAction("fromDeviceDoorLockTempPwdSetOk");
        iFilter.addAction("fromDeviceDoorLockTempPwdListGetOk");
        activity.registerReceiver(iFilter);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, activity.getResources().getDisplayMetrics());

        timeoutTask = new NetTimeoutTask(activity);
    }

    @Override
    public CommonAdapter<DoorLockTempPassword> createAdapter() {
        adapter = new CommonAdapter<DoorLockTempPassword>(activity, R.layout.door_lock_member_item, items) {
            @Override
            public void convert(ViewHolder holder, DoorLockTempPassword tmpPassword, int position) {

                holder.setText(R.id.text_account, tmpPassword.mName);

                StringBuilder builder = new StringBuilder();
                builder.append(tmpPassword.mName);
                builder.append("\n");
                builder.append(activity.getString(R.string.text_wifi_password));
                builder.append(":");
                builder.append(tmpPassword.mPassword);
                String accountIdPsdStr = builder.toString();
                Spannable spannable = new SpannableString(accountIdPsdStr);
                // The span starts just past the newline. Example: name "Guest" (5 chars) starts it
                // at index 6, so only the password line is set to 13 dp.
                spannable.setSpan(new AbsoluteSizeSpan(13, true), tmpPassword.mName.length() + 1, accountIdPsdStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                TextView textView = (TextView) holder.getView(R.id.text_account);
                textView.setText(spannable);

            }
        };
        return adapter;
    }

    @Override
    public void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockTempPwdGetOk":
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();

                // The reply to selectItem's request opens the editor in edit mode for the row
                // recorded in selectedName.
                Intent i = new Intent(activity, SetAuthPasswordAty.class);
                i.putExtra("isEdit", true);
                i.putExtra("currentUserName", selectedName);
                activity.startActivity(i);
                break;
            case "fromDeviceDoorLockTempPwdSetOk":
                // The list reload is scheduled one second after the set reply.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
                break;
            case "fromDeviceDoorLockTempPwdListGetOk":
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                loadPasswords();
                break;
        }
    }

    @Override
    public void selectItem(int position) {
        final DoorLockTempPassword item = items.get(position);
        // A shorter 50 s timeout covers the single-password request; the get reply removes it.
        handler.postDelayed(timeoutTask, 50000);
        LoadingDialog.showIfNotFinishing(activity);
        selectedName = item.mName;
        Global.soLib.slaveDoorLock.toDeviceDoorLockTempPwdGet(homeId, deviceId, item.mPasswordId);
    }

    @Override
    public void loadData() {
        handler.postDelayed(timeoutTask, 100000);
        LoadingDialog.showIfNotFinishing(activity);
        Global.soLib.slaveDoorLock.toDeviceDoorLockTempPwdList(homeId, deviceId);
    }

    @Override
    public void setupRecycler(RecyclerView recycler) {
        nameDecoration = new TempPasswordDecoration(activity, items);
        dividerDecoration = new TempPasswordDividerDecoration(activity, items);
        recycler.addItemDecoration(nameDecoration);
        recycler.addItemDecoration(dividerDecoration);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {

        toolbar.setMainTitle(R.string.text_accredit_password);
        toolbar.setRightImgVisible(true);
        toolbar.setRightImg(R.drawable.ic_baseline_add_30);
        // The toolbar's right button calls rightClick on this page.
        toolbar.setRightClick(this);
    }


    protected boolean loadPasswords() {
        // Takes the global list object itself; a null list is still passed on to the adapter and
        // both decorations, and count is left unchanged.
        items = Global.passwordList;
        if (items != null) {
            count = items.size();
        }

        adapter.setDatas(items);
        nameDecoration.setPasswords(items);
        dividerDecoration.setPasswords(items);
        adapter.notifyDataSetChanged();


        return false;
    }

    @Override
    public void getOffsets(int index, int offset, Rect outRect) {

        // Temporary passwords get no extra offset
        if (index >= 0 && items != null) {
            if (!items.isEmpty()) {
                items.size();
            }
        }
    }

    @Override
    public void initView() {
        // Only the global list is cleared here; the activity reference is kept.
        Global.passwordList = null;
    }


    @Override
    public void drawItem(int index, int left, int right, View child, Canvas canvas, Paint paint) {

        // 绘制分界线
        if (items != null) {
            if (!items.isEmpty()) {
                if (index <= items.size() - 1 && index >= 0) {

                    // Only the outer edges are drawn: a line above the first row and a line below
                    // the last, with no lines between the rows.
                    if (index == 0) {
                        canvas.drawLine(left, child.getTop(), right, child.getTop(), paint);
                    }

                    if (index == items.size() - 1) {
                        canvas.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
                    }
                }
            }
        }
    }

    @Override
    public void rightClick() {
        // Below 5 passwords, opens the editor empty to create one. At 5 or more, shows a "list
        // full" confirm dialog whose listener overrides nothing.
        if (count < 5) {
            activity.startActivity(new Intent(activity, SetAuthPasswordAty.class));
        } else {
            DialogUtil.showConfirm(activity, activity.getString(R.string.text_count_is_full),
                    new DialogClickListener() {
                    }
                    , null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }
}
