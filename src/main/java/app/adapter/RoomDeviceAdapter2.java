/*
 * Lists the devices of each room in sections headed by the room name. DeviceDisplayHelper derives
 * each row's icon, tint, state text and card colour from the DeviceInfo, and offline devices also
 * show a fault marker. The section count is cached in roomCount and refreshed only by the
 * constructor and setDatas, so replacing the data should go through setDatas. Clicks are reported
 * only for rows bound while a listener is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.basePart.sectionrecyclerview.SimpleSectionedAdapter;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.sylarex.thinker.bean.RoomDevicesInfo;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import app.devicestate.DeviceDisplayHelper;

import java.util.List;

public class RoomDeviceAdapter2 extends SimpleSectionedAdapter<RoomDeviceAdapter2.DeviceHolder> {

  private final AppCompatActivity context;

  private List<RoomDevicesInfo> rooms;

  /**
   * If rooms is changed in place, this count keeps its old value until setDatas is called.
   */
  private int roomCount = 0;
  private OnDeviceClickListener listener;

  public RoomDeviceAdapter2(AppCompatActivity context, List<RoomDevicesInfo> rooms) {
    this.context = context;
    this.rooms = rooms;
    this.roomCount = rooms.size();
  }

  @Override
  protected DeviceHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.item_room_dev_layout, parent, false);
    return new DeviceHolder(context, view);
  }

  @Override
  protected int getItemCountForSection(int sectionIndex) {
    return rooms.get(sectionIndex).mDevices.size();
  }

  @Override
  protected void onBindItemViewHolder(DeviceHolder holder, int sectionIndex, int itemIndex) {
    DeviceInfo deviceInfo = rooms.get(sectionIndex).mDevices.get(itemIndex);
    DevDrawableAndStateInfo deviceIconAndState = DeviceDisplayHelper
        .getDeviceIconAndState(context, deviceInfo);

    holder.icon.setImageResource(deviceIconAndState.getDevIcon());
    holder.icon.setColorFilter(deviceIconAndState.getDevIconColor());
    holder.nameText.setText(deviceInfo.mName);
    holder.stateText.setText(deviceIconAndState.getDevStateDesc());
    // Rows whose state is WHITE_ON get the app_theme card colour; every other state, OFFLINE
    // included, uses foreground.
    holder.container.setCardBackgroundColor(context.getResources()
        .getColor(deviceIconAndState.getState() == DevDrawableAndStateInfo.State.WHITE_ON
            ? R.color.app_theme : R.color.foreground));
    // Visibility is set in both branches, because a recycled holder may still show the marker from
    // an offline device.
    if (deviceIconAndState.getState() == DevDrawableAndStateInfo.State.OFFLINE) {
      holder.getView(R.id.faultStatusImgv).setVisibility(View.VISIBLE);
    } else {
      holder.getView(R.id.faultStatusImgv).setVisibility(View.GONE);
    }

    // Rows bound while no listener is set get no click handler, and setting one later affects only
    // rows bound afterwards.
    if (listener != null) {
      holder.getView(R.id.itemContainer)
          .setOnClickListener(view -> dispatchItemClick(sectionIndex, itemIndex, view));
    }
  }

  private void dispatchItemClick(int sectionIndex, int itemIndex, View view) {
    listener.onDeviceClick(view, sectionIndex, itemIndex);
  }

  @Override
  protected int getSectionCount() {
    return this.roomCount;
  }

  @Override
  protected String getSectionHeaderTitle(int sectionIndex) {
    // An index at or beyond rooms.size() gets an empty title instead of an exception.
    return sectionIndex < rooms.size() ? rooms.get(sectionIndex).mRoom.mName : "";
  }

  public void setDeviceClickListener(OnDeviceClickListener listener) {
    this.listener = listener;
  }

  public void setDatas(List<RoomDevicesInfo> rooms) {
    this.rooms = rooms;
    roomCount = rooms.size();
    notifyDataSetChanged();
  }

  class DeviceHolder extends ViewHolder {

    ImageView icon;
    TextView nameText;
    TextView stateText;
    CardView container;

    public DeviceHolder(Context context, View convertView) {
      super(context, convertView);
      container = ((CardView) convertView.findViewById(R.id.itemContainer));
      nameText = (TextView) convertView.findViewById(R.id.nameTv);
      stateText = (TextView) convertView.findViewById(R.id.stateTv);
      icon = (ImageView) convertView.findViewById(R.id.iconImgv);
    }
  }

  public interface OnDeviceClickListener {

    /**
     * roomIdx is the section index into the rooms list, and itemIdx is the row within that room's
     * mDevices.
     */
    void onDeviceClick(View view, int roomIdx, int itemIdx);
  }
}
