/*
 * Lists the recorded events of one IOTC camera and opens playback for a chosen event. The camera
 * is found by the UID in Global.editCameraDevInfo, and this activity registers as its listener.
 * The IOTC callbacks only pack their arguments into Messages for handler, and messageDeal switches
 * on those what codes. A search clears events, sends a list-event IO control request of type 792
 * and shows a loading footer. Replies of type 793 add parsed records until an end flag arrives or
 * a three-minute timeout fires, and the shared searching flag keeps the menu and reconnect paths
 * from starting another search meanwhile.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import app.device.DeviceUtils;
import app.home.CameraController;
import app.util.DialogUtil;
import app.util.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import listener.OnItemClickListener;
import iotc.IotcCamera;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class EventListActivity extends BaseActivity implements IRegisterIOTCListener {

    private CommonToolbar toolbar;
    private EventAdapter adapter;
    /**
     * Rows shown by EventAdapter, in the order the camera's replies deliver them. Cleared at the
     * start of each search and when the camera goes offline; click positions index it only after
     * header views are subtracted.
     */
    private final List<EventItem> events = Collections.synchronizedList(new ArrayList<EventItem>());
    /**
     * Status footers are inflated once in onCreate and reused, so code removes a footer before
     * adding it again to avoid stacking copies under the list.
     */
    private View loadingFooter = null;
    private View offlineFooter = null;
    private View noResultFooter = null;
    private ListView listView = null;
    private IotcCamera camera;
    /**
     * True from requestEvents until a reply with the end flag or the timeout. While true, 793
     * replies are parsed, menu item 0 is ignored and a channel 0 CONNECTED message does not start
     * a new search.
     */
    private Boolean searching = false;

    /**
     * Dialog labels whose indexes must match the switch in the toolbar listener, which maps 0..3
     * to 60, 720, 1440 and 10080 minutes back (one hour, half a day, a day, a week).
     */
    private final List<String> timeTips = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the return from PlaybackActivity. The returned event_uuid is matched
        // against each item's random UUID, and that item gets state 1, which getView draws grey
        // and normal instead of bold black.
        if (requestCode == 0) {
            Bundle bundle = data.getExtras();
            String eventUUID = bundle.getString("event_uuid");
            Iterator<EventItem> iter = events.iterator();
            while (iter.hasNext()) {
                EventItem ei = iter.next();
                if (ei.getUuid().equalsIgnoreCase(eventUUID)) {
                    ei.state = 1;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            long startTime = bundle.getLong("start_time");
            long stopTime = bundle.getLong("stop_time");
            int eventType = bundle.getInt("event_type");
            requestEvents(startTime, stopTime, eventType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_view);

        //init search time
        timeTips.add(getString(R.string.tips_search_within_an_hour));
        timeTips.add(getString(R.string.tips_search_within_half_a_day));
        timeTips.add(getString(R.string.tips_search_within_a_day));
        timeTips.add(getString(R.string.tips_search_within_a_week));

        // Camera is null when no device matches the UID. Later steps check for that before
        // connecting or searching.
        this.camera = DeviceUtils.findCameraByUid(Global.editCameraDevInfo.mCamUID);
        Log.e(" EventListActivity", "onCreate: " + Global.editCameraDevInfo.mCamUID);
        if (this.camera != null) {
            // Registering before any connect lets the connection results reach receiveSessionInfo
            // and receiveChannelInfo.
            this.camera.registerIOTCListener(this);
            camera.prepare();
        }

        adapter = new EventAdapter(this);
        listView = findViewById(R.id.lstEventList);
        listView.setOnItemClickListener(itemClickListener);
        toolbar = findViewById(R.id.topBar);
        //init right click
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                //show dialog to search event
                DialogUtil.showListDialog(EventListActivity.this, timeTips, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        OnItemClickListener.super.onItemClick(view, position);
                        switch (position) {
                            case 0:
                                //within an hour
                                searchWithinMinutes(-60);
                                break;
                            case 1:
                                //within half a day
                                searchWithinMinutes(-720);
                                break;
                            case 2:
                                //within a day
                                searchWithinMinutes(-1440);
                                break;
                            case 3:
                                //within a week
                                searchWithinMinutes(-10080);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        loadingFooter = getLayoutInflater().inflate(
                R.layout.loading_events, null);
        offlineFooter = getLayoutInflater().inflate(
                R.layout.camera_is_offline, null);

        noResultFooter = getLayoutInflater().inflate(R.layout.no_result, null);

        // When the camera is not connected, the search is deferred. The connect is posted 100 ms
        // later, and the resulting CONNECTED message for channel 0 starts the half-day search in
        // messageDeal.
        if (camera == null || !camera.isChannelConnected(0)) {
            //if the camera is not connected, connect it first
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // finish may have nulled camera during the 100 ms delay, so it is checked
                    // again here.
                    if (camera == null) {
                        return;
                    }
                    Log.e(" EventListActivity", " isConnect____________________uid" + camera.getUid());
                    CameraController.getInstance(getApplication()).connectAndStartStream(camera);
                }
            }, 100);
        } else {
            //or start search event
            searchWithinMinutes(-720);
        }

    }

    @Override
    public void initView() {
    }

    //search events from the given minutes offset until now
    private void searchWithinMinutes(int minute) {
        Calendar c = Calendar.getInstance();
        Date d = new Date();
        c.setTime(d);
        c.add(Calendar.MINUTE, minute);
        long startTime = c.getTimeInMillis();
        long stopTime = System.currentTimeMillis();
        requestEvents(startTime, stopTime, 0);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int channel, int resultCode) {
        // Only callbacks from this activity's camera are forwarded. The result code becomes
        // msg.what, and the channel travels in the bundle for the CONNECTED branch to check.
        if (this.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", channel);
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap frameBitmap) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long frameCount, int incompleteFrameCount, int onlineNumber,
                                 int width, int height) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] buf, int length, int pFrmNo,
                                              byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // IO control replies keep their message type as msg.what, so the 793 branch of messageDeal
        // gets the raw payload under "data".
        if (this.camera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session results carry no sessionChannel, so messageDeal reads channel 0 and treats a
        // session-level CONNECTED like channel 0.
        if (this.camera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * send the list event request
     */
    private void requestEvents(long startTime, long stopTime, int eventType) {
        // Does nothing once camera is null, for example after finish. Clearing events before
        // sending means the list holds only records parsed after this request.
        if (this.camera != null) {

            events.clear();
            adapter.notifyDataSetChanged();
            // Sent on channel 0 as IO control type 792 with the time range and event type. Replies
            // come back through receiveIOCtrlData.
            this.camera.sendIOCtrl(0, 792,
                    AVIOCTRLDEFs.SMsgAVIoctrlListEventReq
                            .parseConent(0, startTime, stopTime,
                                    (byte) eventType, (byte) 0));

            // Both footers are removed first, so repeated searches never stack a second loading
            // footer or leave the no-result footer under it.
            listView.removeFooterView(noResultFooter);
            listView.removeFooterView(loadingFooter);
            listView.addFooterView(loadingFooter);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Set together with the timeout, which clears the flag if no end flag arrives in time.
            searching = true;
            startLoadTimeout();
        }
    }

    @Override
    public void finish() {
        // Unregistering and nulling camera stops further callbacks and makes requestEvents and the
        // delayed connect runnable do nothing.
        super.finish();
        unregisterCameraListener();
    }

    private void unregisterCameraListener() {
        if (this.camera != null) {
            this.camera.unregisterIOTCListener(this);
            this.camera = null;
        }
    }

    private void startLoadTimeout() {
        // 180000 ms is three minutes. If searching is still true then, no end flag came, and the
        // loading footer is replaced by the no-result footer; after a normal end the flag is
        // already false and nothing changes.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (searching) {
                    searching = false;

                    listView.removeFooterView(loadingFooter);
                    listView.addFooterView(noResultFooter);
                    adapter.notifyDataSetChanged();
                }

            }
        }, 180000);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // A row counts only when events is non-empty. The position is shifted by the header
            // count and range-checked, because footer rows share the ListView's positions.
            if (events.size() != 0 && events.size() >= position) {
                if (camera.isChannelOnline(0)) {
                    position -= listView.getHeaderViewsCount();
                    if (position < 0 || position >= events.size()) {
                        return;
                    }

                    EventItem ei = events.get(position);
                    // State 2 items are unavailable: getView hides their layout and clicks on them
                    // are ignored.
                    if (ei.state == 2) {
                        return;
                    }
                    // PlaybackActivity gets the camera identity, its credentials and the event's
                    // STimeDay bytes. The event_uuid comes back to onActivityResult to set that
                    // row to state 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_uid", camera.uid);
                    bundle.putString("dev_nickname", camera.getNickname());
                    bundle.putInt("camera_channel", 0);

                    bundle.putInt("event_type", ei.type);
                    bundle.putLong("event_time", ei.time);
                    bundle.putString("event_uuid", ei.getUuid());
                    bundle.putString("view_acc", camera.viewAccount);
                    bundle.putString("view_pwd", camera.viewPassword);
                    bundle.putByteArray("event_time2", ei.day.toByteArray());

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(EventListActivity.this, PlaybackActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Menu item 0 opens the custom search screen only while no search is running. Its
                // result arrives with request code 1.
                if (!searching) {
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_uid", camera.uid);
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    i.setClass(this, SearchEventActivity.class);
                    startActivityForResult(i, 1);
                }

                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void messageDeal(Message msg) {
        // data is present only for IO control replies and is read only in the 793 branch. channel
        // reads as 0 when the bundle lacks it.
        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("data");
        int channel = bundle.getInt("sessionChannel");
        Log.e(" EventListActivity", " messageDeal:" + msg.what);
        switch (msg.what) {
            case Camera.CONNECTION_STATE_DISCONNECTED:
            case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
            case Camera.CONNECTION_STATE_WRONG_PASSWORD:
            case Camera.CONNECTION_STATE_TIMEOUT:
            case Camera.CONNECTION_STATE_CONNECT_FAILED:
                //camera is not reachable, show camera is offline
                if (listView.getFooterViewsCount() == 0) {
                    events.clear();
                    listView.addFooterView(offlineFooter);
                    listView.setAdapter(adapter);
                }
                break;
            case Camera.CONNECTION_STATE_CONNECTED:
                // Only channel 0 clears the offline footer. The search below also needs channel 0
                // connected and no search running, so repeated CONNECTED messages do not restart
                // it.
                if (channel == 0) {
                    listView.removeFooterView(offlineFooter);
                    adapter.notifyDataSetChanged();
                }
                Log.e(" EventListActivity", " handler:" + camera.isChannelConnected(0) + " sessionChannel:" + channel);
                if (channel == 0 && !searching && camera.isChannelConnected(0)) {
                    //start search event when camera was connected within half a day
                    searchWithinMinutes(-720);
                }
                break;
            case 793: {
                //event response
                //when reach the end bit,searching = false
                if (data.length >= 12) {
                    if (searching) {
                        byte endFlag = data[9];
                        byte count = data[10];
                        // count is a signed byte, so one reply yields at most 127 records.
                        if (count > 0) {
                            int eventRecordSize = AVIOCTRLDEFs.SAvEvent
                                    .getTotalSize();

                            for (int i = 0; i < count; i++) {
                                byte[] timeBytes = new byte[8];
                                // For example, with records of size S, the second record (i = 1)
                                // starts at byte 12 + S, its type is at 12 + S + 8 and its state
                                // at 12 + S + 9.
                                int index = i * eventRecordSize + 12;
                                System.arraycopy(data, index, timeBytes, 0, 8);
                                AVIOCTRLDEFs.STimeDay eventTime = new AVIOCTRLDEFs.STimeDay(timeBytes);

                                int type = data[index + 8];
                                int state = data[index + 9];
                                events.add(new EventItem(type, eventTime, state));
                            }
                            adapter.notifyDataSetChanged();
                        }

                        // An end flag of 1 closes the search: both status footers are removed, and
                        // an empty result is reported with a toast instead of a footer.
                        if (endFlag == 0x01) {
                            searching = false;
                            listView.removeFooterView(loadingFooter);
                            listView.removeFooterView(noResultFooter);
                            if (events.size() == 0) {
                                ToastUtil.showToastText(this, getText(R.string.txtNoResultFound));
                            }
                        }
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads the activity's events list directly, so each change to events needs
     * notifyDataSetChanged to show.
     */
    public class EventAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public EventAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view tag. Visibility depends on the
         * live channel state as well as the item, so a refresh after a connection change updates
         * every row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            final EventItem event = (EventItem) getItem(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.event_list, null);

                holder = new ViewHolder();
                holder.eventText = (TextView) convertView
                        .findViewById(R.id.event);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.time);

                holder.eventLayout = (FrameLayout) convertView
                        .findViewById(R.id.eventLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.eventText.setText(getEventTypeName(EventListActivity.this, event.type, false));
            holder.timeText.setText(event.day.getLocalTime());
            //hide the event layout when the device is offline or the event is unavailable
            holder.eventLayout
                    .setVisibility(camera.isChannelOnline(0) & event.state != 2 ? View.VISIBLE
                            : View.GONE);
            //event state
            if (event.state == 0) {
                holder.eventText.setTypeface(null, Typeface.BOLD);
                holder.eventText.setTextColor(Color.BLACK);
            } else {
                holder.eventText.setTypeface(null, Typeface.NORMAL);
                holder.eventText.setTextColor(0xFF999999);
            }
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            if (events.size() == 0) {
                return false;
            } else {
                return super.isEnabled(position);
            }
        }

        private final class ViewHolder {
            public TextView eventText;
            public TextView timeText;
            public FrameLayout eventLayout;
        }
    }

    /**
     * Maps event type codes to string resources. detailType changes only the label for code 0, and
     * an unknown code gives an empty string.
     */
    public String getEventTypeName(Context ctx, int type, boolean detailType) {
        String text = "";
        switch (type) {
            case 0:
                if (detailType)
                    text = ctx.getText(R.string.evttype_all).toString();
                else
                    text = ctx.getText(R.string.evttype_fulltime_recording).toString();
                break;

            case 1:
                text = ctx.getText(R.string.evttype_motion_detection).toString();
                break;
            case 2:
                text = ctx.getText(R.string.evttype_video_lost).toString();
                break;
            case 3:
                text = ctx.getText(R.string.evttype_io_alarm).toString();
                break;
            case 4:
                text = ctx.getText(R.string.evttype_motion_pass).toString();
                break;
            case 5:
                text = ctx.getText(R.string.evttype_video_resume).toString();
                break;
            case 6:
                text = ctx.getText(R.string.evttype_io_alarm_pass).toString();
                break;
            case 16:
                text = ctx.getText(R.string.evttype_expt_reboot).toString();
                break;
            case 17:
                text = ctx.getText(R.string.evttype_sd_fault).toString();
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * The UUID is random per item so a playback result can find its row. type and state come from
     * the reply bytes, and day holds the STimeDay that getView formats and playback receives as
     * bytes.
     */
    public class EventItem {
        private final UUID uuid;
        public int type;
        public AVIOCTRLDEFs.STimeDay day;
        public long time;
        public int state;

        public EventItem(int type, AVIOCTRLDEFs.STimeDay day, int state) {
            uuid = UUID.randomUUID();
            this.type = type;
            this.day = day;
            this.state = state;
        }

        public String getUuid() {
            return uuid.toString();
        }
    }
}
