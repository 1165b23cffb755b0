/*
 * Backs a string list with part_list_item rows. convert writes nothing into a row, so each row
 * shows the layout exactly as inflated.
 */
package com.sylarex.old.adapter;

import android.content.Context;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.jiale.home.R;

import java.util.HashMap;
import java.util.List;

public class PartListAdapter extends CommonAdapter<String> {
    
    private final HashMap<String, String> picMd5;
    
    public PartListAdapter(Context context, List<String> data) {
        super(context, R.layout.part_list_item, data);
        picMd5 = new HashMap<>();
    }
    
    @Override
    public void convert(ViewHolder holder, String item, int pos) {
    }

}
