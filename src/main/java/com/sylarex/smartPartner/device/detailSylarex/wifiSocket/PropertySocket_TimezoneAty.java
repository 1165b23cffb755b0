/*
 * Lists the socket's selectable time zones, each with its current local time, name and GMT offset,
 * and sends the chosen zone to the device. initView fills timeList once by formatting the current
 * instant in each zone's offset from getTimezoneOffset. The adapter pairs each entry with the name
 * at the same position in a string array. A tap turns the offset into a small integer and calls
 * devTimezoneAction. The "onDevTimezoneAction" broadcast then shows success, sets result 84 and
 * finishes the screen.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.data.TopGetSocketTimeZoneTypeEnum;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.jiale.home.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

@SuppressLint("SimpleDateFormat")
public class PropertySocket_TimezoneAty extends BaseActivity {

    /**
     * Set in onCreate; the broadcast handler acts only once it is true.
     */
    private boolean created = false;
    /**
     * One time string per time-zone constant, in enum order. The times are captured when the list
     * is built and are not refreshed afterwards.
     */
    private final List<String> timeList = new ArrayList<>();
    private String[] timezoneNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_time);
        created = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void initView() {
        RecyclerView listView = (RecyclerView) findViewById(R.ViewIds.listView);
        timezoneNames = getResources().getStringArray(R.array.socket_timezone);
        // values()[i].ordinal() equals i, so row i always stands for the i-th constant; the tap
        // handler and the adapter use the same mapping.
        for (int i = 0; i < TopGetSocketTimeZoneTypeEnum.values().length; i++) {
            String timeZone = getTimezoneOffset(TopGetSocketTimeZoneTypeEnum.values()[i].ordinal());
            Date date = new Date();
            // The "kk" pattern prints hours 1 to 24, and the pattern ends with a space.
            SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm:ss ");
            // The id has the form "GMT+8:00", which TimeZone reads as a custom offset.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + timeZone));
            timeList.add(dateFormat.format(date));
        }
        TimezoneAdapter adapter = new TimezoneAdapter(this, timeList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemTouchListener(PropertySocket_TimezoneAty.this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String timezone = getTimezoneOffset(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal());
                // The first character is the sign; any character other than "+" takes the negative
                // branch below.
                String unit = timezone.substring(0, 1);
                int temp = 1;
                // Hours have one or two digits, told apart by length: "+8:00" has five characters
                // and "+10:00" six.
                if (timezone.length() == 5) {//一位整数位 比如 +8:00
                    temp = Integer.valueOf(timezone.substring(temp, temp + 1));
                } else {                    //两位整数位 比如 +10:00
                    temp = Integer.valueOf(timezone.substring(temp, temp + 2));
                }
                // The hours are shifted by 11: "+8:00" gives 8 + 11 = 19, "-3:00" gives 11 - 3 =
                // 8, and "-11:00" gives 0.
                if (unit.equals("+")) {
                    temp += 11;
                } else {
                    temp = 11 - temp;
                }

                TimezoneActionInfo info = new TimezoneActionInfo(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, TimezoneAction.TIMEZONE_ACTION_SET, (short) temp, (short) 0);
                // The device's answer comes back as the "onDevTimezoneAction" broadcast handled in
                // onMyReceive.
                Global.soLib.deviceHandle.devTimezoneAction(info);
            }
        }));

    }

    class TimezoneAdapter extends CommonAdapter<String> {


        TimezoneAdapter(Context context, List<String> data) {
            super(
                    context,
                    R.layout.choose_time_item,
                    data);
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.ViewIds.Time, s);
            // timezoneNames is indexed by the same position, so the array must list names in enum
            // order, with at least one entry per constant.
            holder.setText(R.ViewIds.name, timezoneNames[position]);
            holder.setText(R.ViewIds.gmt, "GMT" + getTimezoneOffset(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal()));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // Any "onDevTimezoneAction" broadcast after creation is treated as success, without
        // checking its contents.
        if (action.equals("onDevTimezoneAction")) {
            if (created) {
                ToastUtil.showToastRes(PropertySocket_TimezoneAty.this, R.string.text_setting_success);
                setResult(84);
                finish();
            }
        }
    }

    //get timezone's offset
    String getTimezoneOffset(int type) {
        // Maps a constant, used as an index into values(), to an offset string "<sign><hours>:00"
        // in whole hours, and several constants share each offset. Constants not listed get the
        // default "0:00", which has no sign.
        String offset = "0:00";
        switch (TopGetSocketTimeZoneTypeEnum.values()[type]) {
            case IDLE:
            case NZST:
            case NZT:
                offset = "+12:00";
                break;
            case AESST:
                offset = "+11:00";
                break;
            case EAST:
            case GST:
            case LIGT:
                offset = "+10:00";
                break;
            case AWSST:
            case JST:
            case KST:
                offset = "+9:00";
                break;
            case WAT:
            case FNST:
                offset = "-1:00";
                break;
            case FNT:
            case BRST:
                offset = "-2:00";
                break;
            case ADT:
            case BRT:
                offset = "-3:00";
                break;
            case AWST:
            case CCT:
            case WST:
                offset = "+8:00";
                break;
            case ALMST:
            case CXT:
                offset = "+7:00";
                break;
            case ALMT:
                offset = "+6:00";
                break;
            case IOT:
            case MVT:
            case TFT:
                offset = "+5:00";
                break;
            case MUT:
            case RET:
            case SCT:
                offset = "+4:00";
                break;
            case EETDST:
            case BT:
                offset = "+3:00";
                break;
            case CETDST:
            case EET:
            case FWT:
            case IST:
            case METDST:
            case MEST:
            case SST:
                offset = "+2:00";
                break;
            case WETDST:
            case SWT:
            case NOR:
            case MEZ:
            case MEWT:
            case FST:
            case DNT:
            case CET:
            case BST:
            case MET:
                offset = "+1:00";
                break;
            case GMT:
            case WET:
            case UST:
                offset = "+0:00";
                break;
            case ACT:
            case EST:
            case CDT:
                offset = "-5:00";
                break;
            case CAT:
            case AHST:
                offset = "-10:00";
                break;
            case AST:
            case ACST:
            case EDT:
                offset = "-4:00";
                break;
            case NT:
                offset = "-11:00";
                break;
            case MDT:
            case CST:
                offset = "-6:00";
                break;
            case MST:
            case PDT:
                offset = "-7:00";
                break;
            case PST:
            case YDT:
                offset = "-8:00";
                break;
            case YST:
            case HDT:
                offset = "-9:00";
                break;
            default:
                offset = "0:00";

        }
        return offset;
    }
}
