/*
 * Lists homes by name: CommonAdapter inflates one row per HomeInfo, and convert sets only the
 * home-name text.
 */
package com.sylarex.old.adapter;

import android.content.Context;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.gl.HomeInfo;
import com.jiale.home.R;

import java.util.List;

public class HomeManagerAdapter extends CommonAdapter<HomeInfo> {

    public HomeManagerAdapter(Context context, List<HomeInfo> datas) {
        super(context, R.layout.home_manager_list_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
        holder.setText(R.ViewIds.home_name, homeInfo.mName);
    }
}
