/*
 * Binds a list of scanned device models to rows that show name, MAC, current version, a signal
 * icon and an upgrade progress area. How each row's progress area looks depends on the static
 * otaStage read from BleDeviceListActivity. When it is idle, every row shows the confirm-upgrade
 * text at zero progress. When it is updating, only the row at selectedPosition shows the model's
 * percent and is disabled. Taps report the holder's layout position back to the registered
 * listener, and the download tap fires only while the row's label still reads the confirm text.
 */
package com.telink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.more.bleUpgrade.BleDeviceListActivity;
import com.jiale.home.R;
import com.telink.bean.DeviceDataModel;

import java.util.List;

public class DeviceViewAdapter extends RecyclerView.Adapter<DeviceViewAdapter.ViewHolder> {

    private Context mContext;
    private List<DeviceDataModel> mList;
    private OnItemClikListener mOnItemClikListener;
    /**
     * Reassigned on every bind, so it only ever holds the model of the row bound last; click
     * handlers do not read it.
     */
    private DeviceDataModel data;
    /**
     * -1 matches no row, so during updating every row falls back to the confirm label until a real
     * index is set.
     */
    private int selectedPosition = -1;

    public DeviceViewAdapter(Context mContext, List<DeviceDataModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClikListener {
        void onItemClik(View v, int position);

        void onItemLongClik(View v, int position);

        void onDownloadClik(View v, int position);
    }

    public void setItemClikListener(OnItemClikListener onItemClikListener){
        this.mOnItemClikListener = onItemClikListener;
    }

    /**
     * Only stores the index; rows pick it up the next time they are bound.
     */
    public void setSelectedItemPosition(int selectedItemPosition){
        selectedPosition = selectedItemPosition;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        data = mList.get(position);
        // If otaStage is neither idle nor updating, the progress bar and label are left untouched
        // and keep what the recycled view last showed.
        if (BleDeviceListActivity.otaStage == BleDeviceListActivity.STAGE_IDLE){
            holder.device_list_progressbar.setProgress(0);
            holder.device_list_percent.setText(mContext.getString(R.string.text_comfir_updata_firmvare));
            holder.device_list_percent.setEnabled(true);
        }else if(BleDeviceListActivity.otaStage == BleDeviceListActivity.STAGE_UPDATING){
            if (position == selectedPosition){
                holder.device_list_progressbar.setProgress(data.getDeviceUpdatePercent());
                // The label mirrors the bar, e.g. a percent of 42 shows "42%".
                holder.device_list_percent.setText(data.getDeviceUpdatePercent()+"%");
                holder.device_list_percent.setEnabled(false);
            }else{
                holder.device_list_progressbar.setProgress(0);
                holder.device_list_percent.setText(mContext.getString(R.string.text_comfir_updata_firmvare));
                holder.device_list_percent.setEnabled(true);
            }

        }
        holder.device_list_name.setText(data.getDeviceName());
        holder.device_list_mac.setText(data.getDeviceMac());
        holder.device_list_cur_ver.setText(data.getDeviceCurVersion());

        int rssi = data.getRssi();
        // Four bands of 20 dBm, for example -40 → signal_04, -55 → signal_03, -80 → signal_02 and
        // -81 → signal_01.
        if (rssi >= -40){
            holder.device_rssi.setImageResource(R.drawable.signal_04);
        }else if (rssi < -40 && rssi >= -60){
            holder.device_rssi.setImageResource(R.drawable.signal_03);
        }else if (rssi < -60 && rssi >= -80){
            holder.device_rssi.setImageResource(R.drawable.signal_02);
        }else {
            holder.device_rssi.setImageResource(R.drawable.signal_01);
        }

        // Handlers are attached only if a listener was set before this bind; rows bound earlier
        // keep no handlers until rebound.
        if (mOnItemClikListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time rather than using the bind-time position, so it reflects
                    // moves since the row was bound.
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemClik(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClikListener.onItemLongClik(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver a normal click.
                    return false;
                }
            });

            holder.device_list_download_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row showing a percent, not the confirm text, ignores taps on its download
                    // area.
                    if (holder.device_list_percent.getText().toString().equals(mContext.getString(R.string.text_comfir_updata_firmvare))){
                        int position = holder.getLayoutPosition();
                        mOnItemClikListener.onDownloadClik(holder.device_list_download_rl, position);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_device_layout, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView device_rssi;
        private ImageView device_list_pic;
        private TextView device_list_name;
        private TextView device_list_mac;
        private TextView device_list_cur_ver;
        private ProgressBar device_list_progressbar;
        private TextView device_list_percent;
        private RelativeLayout device_list_download_rl;

        public ViewHolder(View itemView) {
            super(itemView);
            device_list_pic = itemView.findViewById(R.id.device_list_pic);
            device_list_name = itemView.findViewById(R.id.device_list_name);
            device_list_mac = itemView.findViewById(R.id.device_list_mac);
            device_list_cur_ver = itemView.findViewById(R.id.device_list_cur_ver);
            device_list_progressbar = itemView.findViewById(R.id.device_list_progressbar);
            device_list_percent = itemView.findViewById(R.id.device_list_percent);
            device_list_download_rl = itemView.findViewById(R.id.device_list_download_rl);
            device_rssi = itemView.findViewById(R.id.device_rssi);
        }
    }
}
