/*
 * Shows a sectioned four-column grid of key types and returns the tapped key's ordinal to the
 * caller. The adapter supplies the sections, and a span lookup lets section headers take a full
 * row. A single tap is resolved to an adapter position and header taps are ignored. Any other
 * position becomes a section and index pair, whose key ordinal goes back in the "icon" extra with
 * result code 11 before the activity finishes.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keyui.ControlKeyAdapter;

import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.CustomType;
import com.gl.KeyType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.GestureItemTouchListener;

/**
 * 选择keytype界面
 */
public class CustomKeyTypeChooseActivity extends BaseActivity {
    private RecyclerView keyListView;
    private ControlKeyAdapter sectionAdapter;
    private List<CustomType> customTypes;
    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.security_title);
        keyListView = (RecyclerView) findViewById(R.id.list_view);
        commonToolbar.setVisibility(View.VISIBLE);
        commonToolbar.setMainTitle(R.string.text_add_key);
        commonToolbar.setRightTextVisible(false);
        // Pairs the i-th name with the KeyType of ordinal i, so the names array must be no longer
        // than KeyType.values(), or indexing throws ArrayIndexOutOfBoundsException.
        customTypes = new ArrayList<>();
        String[] keyNames = getResources().getStringArray(R.array.text_custom_key_name);
        for (int i = 0; i < keyNames.length; i++) {
            CustomType customType = new CustomType();
            customType.name = keyNames[i];
            customType.keyType = KeyType.values()[i];
            customTypes.add(customType);
        }
        sectionAdapter = new ControlKeyAdapter(this);
        keyListView.setAdapter(sectionAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Span lookup built from the adapter so that headers can span all four columns.
        gridLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, gridLayoutManager));
        keyListView.setLayoutManager(gridLayoutManager);
        keyListView.addOnItemTouchListener(new GestureItemTouchListener(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = keyListView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = keyListView.getChildAdapterPosition(child);
                    // A child that is being laid out or removed has no adapter position, so the
                    // tap is consumed and ignored.
                    if (position == RecyclerView.NO_POSITION) return true;
                    if (!sectionAdapter.isSectionHeaderPosition(position)) {
                        int[] sectionAndIndex = sectionAdapter.getSectionAndIndex(position);
                        Intent intent = new Intent();
                        // The caller reads the chosen key's ordinal from "icon" and must check for
                        // result code 11.
                        intent.putExtra("icon", sectionAdapter.getKeyOrdinal(sectionAndIndex[0],sectionAndIndex[1]));
                        setResult(11, intent);
                        finish();
                    }
                }
                // Always consumes the tap, including taps on empty space or on headers.
                return true;
            }
        })));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_key_choose_layout);
        initView();
    }

}
