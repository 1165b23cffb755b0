/*
 * Lists a camera's storage units with their status and lets the user format one that reports
 * status 1 or 2. onCreate reads the device from the intent, wires a RecyclerView to StorageAdapter
 * and starts StorageStatusTask, which fetches the list through the SDK and hands it to the
 * adapter; a swipe runs the same task again. Tapping an eligible row records selectedPosition and
 * opens a confirmation dialog. Confirming marks the row as status 3 and runs FormatStorageTask,
 * which reloads the list on success and puts the row back to status 1 on failure.
 */
package com.sylarex.smartPartner.device.thirdDevice.videogo.deviceMgt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.device.thirdDevice.videogo.RootActivity;
import com.jiale.home.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.widget.TitleBar;

import dialog.LoadingDialog;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import app.sdk.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceStorageAty extends RootActivity {
    private Context context;
    private RecyclerView storageList;
    private EZDeviceInfo deviceInfo = null;
    private TitleBar titleBar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only while a swipe-started load runs, so onPostExecute stops the spinner just for those
     * loads and not for the initial one.
     */
    private boolean refreshing;
    private StorageAdapter adapter;
    /**
     * Starts empty and is replaced by each non-null list the SDK returns; selectedPosition indexes
     * whichever list is current.
     */
    private List<EZStorageStatus> storageStatusList;
    /**
     * Set by the click handler and read later by the dialog callback and by FormatStorageTask's
     * failure path, so it must still point at the same row when they run.
     */
    private int selectedPosition;

    private void onFormatConfirmed(DialogInterface dialog, int which) {
        // Status 3 appears before the call starts, and the click handler accepts only 1 and 2, so
        // the row cannot be formatted twice at once.
        storageStatusList.get(selectedPosition).setStatus(3);
        adapter.notifyDataSetChanged();
        // Sends the storage index reported by the SDK, not the row position.
        new FormatStorageTask().execute(storageStatusList.get(selectedPosition).getIndex());
    }

    private void showFormatDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.tip)
                .setMessage(getString(R.string.txtFormatSDCard))
                .setPositiveButton(R.string.text_confirm, this::onFormatConfirmed)
                .setNegativeButton(R.string.text_cancel, null)
                .create().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.ez_device_storage_layout);
        deviceInfo = getIntent().getBundleExtra("Bundle").getParcelable("com.videogo.EXTRA_DEVICE_INFO");
        // With no device there is no serial to query, so the screen closes before any view or task
        // is set up.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        storageList = (RecyclerView) findViewById(R.id.storage_list);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.storage_status);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        storageStatusList = new ArrayList<>();
        storageList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new StorageAdapter(context, storageStatusList);
        storageList.setAdapter(adapter);
        storageList.addOnItemTouchListener(new RecyclerItemTouchListener(context, storageList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("EZDeviceStorageAty", "position:" + position + " status::" + storageStatusList.get(position).getStatus());
                // Example: a row with status 2 sets selectedPosition and opens the dialog; a row
                // with status 0 or 3 ignores the tap.
                int status = storageStatusList.get(position).getStatus();
                // only faulty or uninitialized storage can be formatted
                if (status == 1 || status == 2) {
                    selectedPosition = position;
                    showFormatDialog();
                }
            }
        }));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No load is started once the activity is closing.
                if (isFinishing()) {
                    return;
                }
                refreshing = true;
                new StorageStatusTask().execute();
            }
        });
        new StorageStatusTask().execute();
    }

    private class StorageStatusTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... aVoid) {
            try {
                List<EZStorageStatus> result = SdkConfig.getSdk().getStorageStatus(deviceInfo.getDeviceSerial());
                if (result != null) {
                    // A null result keeps the previous list; an SDK exception also leaves it and
                    // returns false.
                    storageStatusList = result;
                }
                return true;
            } catch (BaseException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // Runs whatever the result: the spinner stops and the adapter gets the current list,
            // new or old.
            if (refreshing) {
                refreshing = false;
                refreshLayout.setRefreshing(refreshing);
            }
            if (storageStatusList != null) {
                // setDatas is needed because the task may have replaced the list object the
                // adapter was built with.
                adapter.setDatas(storageStatusList);
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private class FormatStorageTask extends AsyncTask<Integer, Void, Boolean> {
        private Dialog progressDialog;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // params[0] is the index passed to execute; the SDK's boolean becomes the success
                // flag and an exception counts as failure.
                return SdkConfig.getSdk().formatStorage(deviceInfo.getDeviceSerial(), params[0]);
            } catch (BaseException e) {
                e.printStackTrace();
                return false;
            }
        }


        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            if (success) {
                // Reloading reads the real status from the device instead of keeping the local
                // status 3.
                if (isFinishing()) {
                    return;
                }
                new StorageStatusTask().execute();
            } else {
                // Any failure returns the row to status 1, so it can be tapped and formatted
                // again.
                storageStatusList.get(selectedPosition).setStatus(1);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog = new LoadingDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private class StorageAdapter extends CommonAdapter<EZStorageStatus> {

        public StorageAdapter(Context context, List<EZStorageStatus> datas) {
            super(context, R.layout.storage_item_list, datas);
        }

        @Override
        public void convert(ViewHolder holder, EZStorageStatus storageStatus, int position) {
            Log.e("EZDeviceStorageAty", " name:" + storageStatus.getName() + " status:" + storageStatus.getStatus() + " rate:" + storageStatus.getFormatRate());
            // Name and index are joined directly, e.g. name "SD" with index 1 shows "SD1".
            holder.setText(R.id.storage_name, storageStatus.getName() + storageStatus.getIndex());
            // Codes 0 to 3 pick the normal, error, needs-init and init strings; any other code
            // leaves the status text as it was.
            switch (storageStatus.getStatus()) {
                case 0:
                    holder.setText(R.id.status, getString(R.string.text_power_normal));
                    break;
                case 1:
                    holder.setText(R.id.status, getString(R.string.text_storage_status_error));
                    break;
                case 2:
                    holder.setText(R.id.status, getString(R.string.text_storage_status_need_init));
                    break;
                case 3:
                    holder.setText(R.id.status, getString(R.string.text_storage_status_init));
                    break;
                default:
                    break;
            }
        }
    }
}
