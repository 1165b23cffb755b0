/*
 * Binds each macro action to a scene_action_item row showing the device name and the action and
 * delay text, both built by ActionTextHelper from the whole action. The delete button is hidden on
 * every row, so this list only displays actions.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.gl.DeviceInfo;
import com.jiale.home.R;

import java.util.List;

import app.util5.ActionTextHelper;

public class ActionListAdapter extends CommonAdapter<MarcoActionInfo> {
    private final Context context;

    public ActionListAdapter(Context context, List<MarcoActionInfo> datas) {
        super(context, R.layout.scene_action_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, MarcoActionInfo tempMacro, int position) {
        // Rows are recycled, so the button is hidden on each bind rather than once.
        holder.getView(R.id.btn_del).setVisibility(View.GONE);
        DeviceInfo deviceInfo = tempMacro.deviceInfo;
        // A null deviceInfo means the device was deleted; only the name row is set, and the action
        // and delay text are cleared.
        if (deviceInfo == null) {
            holder.setText(R.id.action_name, context.getResources().getString(R.string.text_had_del_decive));
            holder.setText(R.id.text_action, "");
            holder.setText(R.id.text_delay, "");
        } else {
            holder.setText(R.id.action_name, deviceInfo.mName);
            // Both helper calls get the whole action, not just the device, so they can read its
            // action and delay fields.
            holder.setText(R.id.text_action, ActionTextHelper.parseAction(context, tempMacro).toString());
            holder.setText(R.id.text_delay, ActionTextHelper.describeDelayAction(tempMacro, context));
        }
    }
}
