/*
 * Shows the third-party security sensor types as a three-column grid and returns the one the user
 * taps. Names come from the security_type string array and icons from typeIcons at the same
 * position; a tap puts the name, and its position as "type", into the result intent with RESULT_OK
 * and closes the screen.
 */
package com.sylarex.smartPartner.device.addGuide.slave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * 添加其他第三方体感设备
 */
public class AddOtherSecurityAty extends BaseActivity {
    /**
     * Icons by grid position; entry i is drawn next to name i of security_type, so the two must
     * keep the same order and the array may hold at most eight names.
     */
    int[] typeIcons = {
            R.drawable.dev_rf315m_pir_online,
            R.drawable.dev_rf315m_door_online,
            R.drawable.dev_rf315m_smoke_online,
            R.drawable.dev_rf315m_gas_online,
            R.drawable.dev_rf315m_sos_online,
            R.drawable.dev_rf315m_shake_online,
            R.drawable.dev_rf315m_water_leak_online,
            R.drawable.dev_rf315m_other_online
    };

    private List<String> typeNames;
    String[] typeNamesArray;

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.gridview);
        // Wrap-content height lets the grid size itself to its rows.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        typeNamesArray = getResources().getStringArray(R.array.security_type);
        typeNames = new ArrayList<>();
        Collections.addAll(typeNames, typeNamesArray);

        CommonAdapter adapter = new CommonAdapter<String>(AddOtherSecurityAty.this, R.layout.gridview_choose_item, typeNames) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setImageResource(R.id.icon, typeIcons[position]);
                holder.setText(R.id.name, s);
            }
        };

        recyclerView.setLayoutManager(new GridLayoutManager(AddOtherSecurityAty.this, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(AddOtherSecurityAty.this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name", typeNames.get(position));
                // The position itself is the type; AddPhysicalSecurity turns it into a sensor type
                // by adding one.
                bundle.putInt("type", position);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 57 is the result code AddPhysicalSecurity sets after a successful scan; when a child
        // screen returns it, this screen closes too.
        if (resultCode == 57) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_choose);
        initView();
    }
}
