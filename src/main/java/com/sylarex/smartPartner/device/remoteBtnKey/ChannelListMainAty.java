/*
 * Shows a remote-control device's channels and sends a channel number as a sequence of digit key
 * codes. loadCommonChannels reads the full list from rcHandle and copies the entries flagged
 * mCommon into a second list. The full list backs a linear list wrapped to take a footer, and the
 * common list backs a three-column grid. Tapping a channel in either list goes through
 * sendChannelInfo, which maps each digit to a key index and sends either the key indexes, codes
 * loaded locally, or codes fetched one by one through sendChannelCodes. Admins can add, edit,
 * delete and mark channels, but these edits change only the in-memory list until the toolbar's
 * right button writes it back with setChannelList.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import app.command.ChannelCodeLoader;
import app.command.RemoteCtrlHelper;
import app.util.DialogUtil;
import app.util.TextInputUtil;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ChannelCode;
import com.gl.ChannelInfo;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import decoration.GridSpacingDecoration;
import decoration.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * Serves as the toolbar's RightListener, so rightClick saves the list. It is also the click
 * listener for the set button and both footer entries, and onClick routes those clicks by view id.
 */
public class ChannelListMainAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private RecyclerView commonListView;
    private RecyclerView channelListView;
    /**
     * Full channel list from rcHandle. Each loadCommonChannels call replaces this object rather
     * than clearing it, so adapters must be handed the new object afterwards.
     */
    private ArrayList<ChannelInfo> channelList;
    /**
     * Entries of channelList with mCommon set. The same object is reused across reloads and is
     * shared with commonAdapter.
     */
    private List<ChannelInfo> commonChannels;

    /**
     * The RecyclerView holds this wrapper, not channelAdapter, so changes to the full list are
     * signalled through it.
     */
    private HeaderAndFooterWrapper wrapper;
    private CommonAdapter<ChannelInfo> commonAdapter;
    private ChannelItemAdapter channelAdapter;

    private LinearLayout noChannelTip;
    /**
     * True while the set button is in edit mode; row taps then open the edit/delete menu instead
     * of sending the channel.
     */
    private boolean editing;
    private TextView setButton;

    private View channelLayout;

    private List<String> menuItems;
    private boolean isAdmin;

    /**
     * Key index for each digit 0 to 9, indexed by the digit's value. sendChannelInfo fills it on
     * the first send and later sends reuse it; sendChannelCodes relies on it already being set.
     */
    private int[] keyIndexes;
    /**
     * Remote state read at the start of each sendChannelText and passed to every RemoteCtrlHelper
     * in that chain.
     */
    private RcStateInfo rcStateInfo;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Adds a channel by hand by opening an empty dialog; position is ignored when isEdit
            // is false.
            case R.id.ll_add_self:
                showChannelEditDialog(false, 0);
                break;
            case R.id.ll_add_template:
                // Uses request code 1. onActivityResult reloads the list only when the result code
                // is 2.
                startActivityForResult(new Intent(ChannelListMainAty.this, TemplateDirectoryListAty.class), 1);
                break;
            case R.id.btn_set:
                // Flips the mode and redraws every row through the wrapper, because convert picks
                // icons and click behaviour from editMode.
                editing = !editing;
                channelAdapter.setEditMode(editing);
                wrapper.notifyDataSetChanged();
                if (editing) {
                    setButton.setText(R.string.complete_txt);
                } else {
                    setButton.setText(R.string.text_setting);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 triggers a reload from rcHandle; the request code is not checked.
        if (resultCode == 2) {
            loadCommonChannels();
            // The channel section is hidden when the list started empty, so it is shown if the
            // reload brought channels. It is never hidden here.
            if (channelList.size() != 0) {
                channelLayout.setVisibility(View.VISIBLE);
            }
            // loadCommonChannels assigned a new channelList, so the adapter must be handed it.
            // commonChannels is the same object but is set again as well.
            channelAdapter.setDatas(channelList);
            commonAdapter.setDatas(commonChannels);
            wrapper.notifyDataSetChanged();
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Number of digits the current send chain must collect before it sends.
     */
    private int channelCount;

    /**
     * Codes collected by the current chain, in digit order. sendChannelText clears it at the start
     * of each send.
     */
    private final ArrayList<ChannelCode> channelCodes = new ArrayList<>();

    /**
     * Bumped by sendChannelText for each new send; callbacks of an earlier chain see a different
     * value and stop.
     */
    private int sendGeneration;

    // Fetches the code of each digit in turn and sends them all once every digit has been fetched
    private void sendChannelCodes(final char[] channels, final int position) {
        // Guards against an index past the end; in practice the chain stops at the channelCount
        // check first.
        if (position >= channels.length) {
            return;
        }
        // Each character must be a decimal digit, because any other character makes
        // Integer.valueOf throw NumberFormatException. Example: for "105" at position 1, the digit
        // is 0 and the key is keyIndexes[0].
        int channel = Integer.valueOf(String.valueOf(channels[position]));
        final byte keyIndex = (byte) this.keyIndexes[channel];
        // Captured so the callback can tell whether a newer send has started since this request
        // was made.
        final int generation = sendGeneration;
        RemoteCtrlHelper helper = new RemoteCtrlHelper(this, keyIndex, Global.deviceInfo, rcStateInfo, new RemoteCtrlHelper.RemoteCallback() {
            @Override
            public void onIrDataFailed(String errorString) {
            }

            @Override
            public void onIrDataReceived(String brand, byte[] authCode) {
                if (generation != sendGeneration) {
                    return;
                }
                ChannelCode channelCode = new ChannelCode(keyIndex, authCode);
                channelCodes.add(channelCode);
                // Example: for "105", channelCount is 3. The first two callbacks each fetch the
                // next digit, and the third callback brings the list to 3 and sends all three
                // codes in one request.
                if (channelCodes.size() == channelCount) {
                    Global.soLib.rcHandle.ctrlDbChannelReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                            channelCodes);
                    Log.e("getChannelCodes", "onSucceeded: " + channelCodes.size());
                } else {
                    sendChannelCodes(channels, position + 1);
                }
            }
        });
        // Each helper starts only after the previous digit's code has arrived, so codes are
        // appended in digit order.
        helper.start();
    }


    /**
     * Reads the channels fresh from rcHandle and rebuilds commonChannels in place, so
     * commonAdapter keeps its list object.
     */
    private void loadCommonChannels() {
        if (commonChannels == null) {
            commonChannels = new ArrayList<>();
        } else {
            commonChannels.clear();
        }
        // 获取所有的频道数据
        channelList = Global.soLib.rcHandle.getChannelList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        // 获取所有的常用数据
        for (ChannelInfo channel : channelList) {
            if (channel.mCommon) {
                commonChannels.add(channel);
            }
        }
    }

    /**
     * Starts a new fetch chain. It records the digit count, empties the collected codes and bumps
     * sendGeneration before reading the remote state. An empty string sends nothing.
     */
    private void sendChannelText(String channel) {
        char[] channels = channel.toCharArray();
        channelCount = channels.length;
        channelCodes.clear();
        sendGeneration++;
        rcStateInfo = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        if (channels.length > 0) {
            sendChannelCodes(channels, 0);
        }
    }

    /**
     * Updates channelList in memory only; rightClick persists it. Editing changes the entry at
     * position in place. Adding appends a non-common entry and shows the channel section if it was
     * hidden because the list had been empty.
     */
    private void saveChannelInfo(boolean isEdit, int position, EditText name, EditText channel, DialogInterface dialog, int which) {
        if (isEdit) {
            ChannelInfo channelInfo = channelList.get(position);
            channelInfo.mName = name.getText().toString();
            channelInfo.mChannel = channel.getText().toString();
        } else {
            ChannelInfo channelInfo = new ChannelInfo(
                    name.getText().toString(),
                    channel.getText().toString(),
                    false);
            channelList.add(channelInfo);
            if (channelLayout.getVisibility() == View.GONE) {
                channelLayout.setVisibility(View.VISIBLE);
            }
        }
        wrapper.notifyDataSetChanged();

    }

    /**
     * Runs when the dialog is dismissed. toggleSoftInput flips the current keyboard visibility
     * rather than forcing it shown, and the dialog argument is unused.
     */
    private void showSoftKeyboard(DialogInterface dialog) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, 0);
    }

    /**
     * Called from the show listener because getButton returns no button before the dialog is
     * shown. A new entry starts with empty fields, so confirm starts disabled; when editing, the
     * fields are prefilled and confirm stays enabled.
     */
    private static void enableConfirmIfValid(boolean isEdit, AlertDialog dialog, DialogInterface d) {
        if (!isEdit) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Turns a channel number into one key index per digit, then sends it by one of three routes.
     * Custom devices send the indexes themselves. Database devices with an mFileId of 10000 or
     * more fetch each code through sendChannelText. Other database devices load each code locally
     * with ChannelCodeLoader and send all of them in one request.
     */
    private void sendChannelInfo(ChannelInfo channel) {
        // Computed only once; later sends reuse the cached table.
        if (keyIndexes == null) {
            switch (Global.deviceInfo.mMainType) {
                case DATABASE:
                    // mSubType is used as an ordinal into DatabaseType. TV gets the TV digit keys
                    // and any other subtype gets the set-top-box digit keys.
                    DatabaseType dbType = DatabaseType.values()[Global.deviceInfo.mSubType];
                    if (dbType == DatabaseType.TV) {
                        keyIndexes = new int[]{DbTvKeyType.TV_0.ordinal(), DbTvKeyType.TV_1.ordinal(), DbTvKeyType.TV_2.ordinal(), DbTvKeyType.TV_3.ordinal(),
                                DbTvKeyType.TV_4.ordinal(), DbTvKeyType.TV_5.ordinal(), DbTvKeyType.TV_6.ordinal(), DbTvKeyType.TV_7.ordinal(),
                                DbTvKeyType.TV_8.ordinal(), DbTvKeyType.TV_9.ordinal()};
                    } else {
                        keyIndexes = new int[]{DbStbKeyType.STB_0.ordinal(), DbStbKeyType.STB_1.ordinal(), DbStbKeyType.STB_2.ordinal(), DbStbKeyType.STB_3.ordinal(),
                                DbStbKeyType.STB_4.ordinal(), DbStbKeyType.STB_5.ordinal(), DbStbKeyType.STB_6.ordinal(), DbStbKeyType.STB_7.ordinal(),
                                DbStbKeyType.STB_8.ordinal(), DbStbKeyType.STB_9.ordinal()};
                    }
                    break;
                case CUSTOM:
                    // Digit d maps to CTL_0.ordinal() + 1 + d; for example, digit 3 maps to
                    // CTL_0.ordinal() + 4.
                    int index = KeyType.CTL_0.ordinal() + 1;
                    keyIndexes = new int[]{index, index + 1, index + 2, index + 3, index + 4, index + 5, index + 6, index + 7, index + 8, index + 9};
                    break;
                default:
                    break;
            }
        }
        // Example: "12" becomes the bytes keyIndexes[1] and keyIndexes[2], with each index
        // narrowed to a byte.
        char[] channels = channel.mChannel.toCharArray();
        ArrayList<Byte> keys = new ArrayList<>();
        for (char c : channels) {
            int channelIndex = Integer.valueOf(String.valueOf(c));
            keys.add((byte) keyIndexes[channelIndex]);
        }
        if(Global.deviceInfo.mMainType == DeviceMainType.CUSTOM){
            Global.soLib.rcHandle.ctrlIrChannelReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, keys);
        } else {
            // State is read fresh for each send so the route can be chosen by mFileId.
            RcStateInfo rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            if(rcState.mFileId >= 10000){
                // Passes the text, not the keys; sendChannelCodes repeats the digit lookup using
                // the same keyIndexes.
                sendChannelText(channel.mChannel);
            } else {
                // A local list, separate from the channelCodes field that the fetch chain uses.
                ArrayList<ChannelCode> channelCodes = new ArrayList<>();
                for (byte key : keys) {
                    byte[] channelCode = ChannelCodeLoader.loadChannelCode(this, rcState.mFileId, key,
                            DatabaseType.values()[Global.deviceInfo.mSubType]);
                    ChannelCode code = new ChannelCode(key, channelCode);
                    channelCodes.add(code);
                }
                Global.soLib.rcHandle.ctrlDbChannelReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, channelCodes);
            }
        }
    }


    /**
     * Builds the add/edit dialog. When isEdit is true, the fields are prefilled from channelList
     * at position.
     */
    private void showChannelEditDialog(final boolean isEdit, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.alert_dialog_input_channel_view, null);
        final EditText name = (EditText) view.findViewById(R.id.name);
        name.setFilters(TextInputUtil.createEmojiFilters());
        final EditText channel = (EditText) view.findViewById(R.id.channel);
        // Uses a number keyboard for the channel field, matching the digit parsing in
        // sendChannelInfo.
        channel.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (isEdit) {
            name.setText(channelList.get(position).mName);
            channel.setText(channelList.get(position).mChannel);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.text_input_channel_info)
                .setView(view)
                .setPositiveButton(R.string.text_confirm, (dialog, which) -> {
                    saveChannelInfo(isEdit, position, name, channel, dialog, which);
                })
                .setNegativeButton(R.string.text_cancel, null)
                .setOnDismissListener(this::showSoftKeyboard);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(shownDialog -> {
            enableConfirmIfValid(isEdit, dialog, shownDialog);
        });
        // Keeps confirm enabled only while both fields are non-empty. The watcher is attached to
        // both fields, so an edit to either one re-checks.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setEnabled(name.length() != 0 && channel.length() != 0);
            }
        };
        name.addTextChangedListener(watcher);
        channel.addTextChangedListener(watcher);
        dialog.show();
        TextInputUtil.focusAndShowKeyboard(name);
    }

    /**
     * Edit-mode menu for one row: index 0 opens the edit dialog and index 1 asks for confirmation
     * before deleting. The menu labels are built once and cached.
     */
    private void showItemMenu(final int position) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(getResources().getString(R.string.text_setting));
            menuItems.add(getResources().getString(R.string.text_delete));
        }
        DialogUtil.showListDialog(this, menuItems, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                switch (index) {
                    case 0:
                        showChannelEditDialog(true, position);
                        break;
                    case 1:
                        String title = getString(R.string.text_sure_del_channel) + channelList.get(position).mName;
                        DialogUtil.showConfirmDialog(ChannelListMainAty.this, title,
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        // Removes the entry from channelList only; the change
                                        // stays in memory until rightClick saves it.
                                        channelList.remove(position);
                                        wrapper.notifyDataSetChanged();
                                    }
                                }, null, true, R.string.text_confirm, R.string.text_cancel);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_list_main_lay);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerChannelCtrlOk");
        filter.addAction("thinkerChannelCtrlFail");
        // Listens for the two control-outcome actions, which onMyReceive turns into success or
        // failure toasts.
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerChannelCtrlOk":
                ToastUtil.showToastRes(this, R.string.text_control_suecceed);
                break;
            case "thinkerChannelCtrlFail":
                ToastUtil.showToastRes(this, R.string.text_control_fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        commonListView = (RecyclerView) findViewById(R.id.common_list);
        channelListView = (RecyclerView) findViewById(R.id.channel_list);
        noChannelTip = (LinearLayout) findViewById(R.id.no_channel_tip);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        channelLayout = findViewById(R.id.channel_layout);
        TextView channelTitle = (TextView) channelLayout.findViewById(R.id.text_title);

        channelTitle.setText(R.string.text_all_channle);
        channelLayout.setBackgroundResource(R.drawable.listview_item_top_round_shape_normal);

        // Admin status gates the set button, the footer and the save action below, as well as the
        // collect icons in ChannelItemAdapter.
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);

        // Must run before the adapters are built, because it creates both of the lists they are
        // given.
        loadCommonChannels();

        // The tip shows when either list is empty. Only the collect toggle hides it again.
        if (commonChannels.size() == 0) {
            noChannelTip.setVisibility(View.VISIBLE);
        }

        // An empty list hides the whole channel section; adding a channel or a reload shows it
        // again.
        if (channelList.size() == 0) {
            channelLayout.setVisibility(View.GONE);
        }

        // Three columns with spacing 10; the grid shows only channel names.
        commonListView.addItemDecoration(new GridSpacingDecoration(3, 10, true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        commonListView.setLayoutManager(gridLayoutManager);
        commonAdapter = new CommonAdapter<ChannelInfo>(this, R.layout.common_channel_list_item, commonChannels) {
            @Override
            public void convert(ViewHolder holder, ChannelInfo channelInfo, int position) {
                holder.setText(R.id.channel_name, channelInfo.mName);
            }
        };
        commonListView.setAdapter(commonAdapter);

        channelAdapter = new ChannelItemAdapter(this, R.layout.channel_list_item_layout, channelList);
        channelListView.setLayoutManager(new LinearLayoutManager(this));
        wrapper = new HeaderAndFooterWrapper(channelAdapter);
        channelListView.addItemDecoration(new TopSpacingDecoration(2));
        channelListView.setAdapter(wrapper);

        // Only admins get the set button, the add footer and the toolbar save action; for other
        // users the page can only send channels.
        if (isAdmin) {
            setButton = (TextView) channelLayout.findViewById(R.id.btn_set);
            setButton.setVisibility(View.VISIBLE);
            View footView = LayoutInflater.from(this).inflate(R.layout.channel_list_foot_layout, channelListView, false);
            wrapper.addFootView(footView);
            toolbar.setRightText(getResources().getString(R.string.text_save));
            toolbar.setRightClick(this);
            setButton.setOnClickListener(this);
            footView.findViewById(R.id.ll_add_self).setOnClickListener(this);
            footView.findViewById(R.id.ll_add_template).setOnClickListener(this);
        }

        if (channelList.size() == 0) {
            noChannelTip.setVisibility(View.VISIBLE);
        }

        // Tapping a common channel sends it at once; the grid has no edit mode.
        commonListView.addOnItemTouchListener(new RecyclerItemTouchListener(this, commonListView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sendChannelInfo(commonChannels.get(position));
            }
        }));
    }

    /**
     * Writes the whole in-memory channelList, including edits and mCommon flags, back through
     * rcHandle.
     */
    @Override
    public void rightClick() {
        Global.soLib.rcHandle.setChannelList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, channelList);
        ToastUtil.showToastRes(this, R.string.text_save_success);
    }

    /**
     * Row adapter for the full list; editMode changes both what a row tap does and how the collect
     * icon behaves.
     */
    class ChannelItemAdapter extends CommonAdapter<ChannelInfo> {
        private boolean editMode;

        public ChannelItemAdapter(Context context, int id, List<ChannelInfo> infos) {
            super(context, id, infos);
        }

        @Override
        public void convert(ViewHolder holder, final ChannelInfo channel, final int position) {
            holder.setText(R.id.text_channel_name, channel.mName);
            holder.setText(R.id.text_channle, channel.mChannel);
            // The last row gets a bottom-rounded background to close the card that channelLayout's
            // top-rounded background opens.
            if (position == getItemCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.listview_item_buttom_round_shape_selector);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.listview_item_selector);
            }
            // A row tap opens the menu in edit mode and sends the channel otherwise. It uses the
            // position captured when the row was bound.
            holder.getView(R.id.item_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        showItemMenu(position);
                    } else {
                        sendChannelInfo(channelList.get(position));
                    }
                }
            });
            // Non-admins never see the collect control.
            if (!isAdmin) {
                holder.getView(R.id.ll_collect).setVisibility(View.GONE);
            } else {
                if (editMode) {
                    // In edit mode, the icon becomes a settings mark and the control is made
                    // unclickable.
                    holder.setImageResource(R.id.collect_icon, R.drawable.channel_set);
                    holder.getView(R.id.ll_collect).setClickable(false);
                } else {
                    if (channel.mCommon) {
                        holder.setImageResource(R.id.collect_icon, R.drawable.shoucang_hou);
                    } else {
                        holder.setImageResource(R.id.collect_icon, R.drawable.shoucang_qian);
                    }
                    holder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (channel.mCommon) {
                                channel.mCommon = false;
                                commonChannels.remove(channel);
                                commonAdapter.notifyDataSetChanged();
                                holder.setImageResource(R.id.collect_icon, R.drawable.shoucang_qian);
                            } else {
                                // Allows at most eight common channels: with eight already marked,
                                // the tap only shows a toast and nothing changes.
                                if (commonChannels.size() < 8) {
                                    channel.mCommon = true;
                                    commonChannels.add(channel);
                                    commonAdapter.notifyDataSetChanged();
                                    holder.setImageResource(R.id.collect_icon, R.drawable.shoucang_hou);
                                } else {
                                    ToastUtil.showToastRes(ChannelListMainAty.this, R.string.text_common_is_max);
                                }
                            }
                            // Re-evaluates the empty tip from channelList only, so after any
                            // toggle on a non-empty list the tip is hidden.
                            if (channelList.size() == 0) {
                                noChannelTip.setVisibility(View.VISIBLE);
                            } else {
                                if (noChannelTip.getVisibility() == View.VISIBLE) {
                                    noChannelTip.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * Callers must refresh the rows afterwards; onClick does this through the wrapper.
         */
        public void setEditMode(boolean edit) {
            editMode = edit;
        }
    }

}
