/*
 * Robolectric tests for the list adapters. One is a CommonAdapter that binds strings through its
 * convert callback. Another is a HeaderAndFooterWrapper that puts a footer view after the wrapped
 * rows. The last is a SimpleSectionedAdapter subclass whose flat positions interleave section
 * headers with their items. showIn attaches an adapter and runs one measure and layout pass so
 * that child views exist. Nothing else lays the list out, so after a data change a test must call
 * relayout again before it reads children through rowText.
 */
package com.sylarex.old.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.jiale.home.R;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.basePart.sectionrecyclerview.SimpleSectionedAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonAdapterTest {

    /**
     * One application context from Robolectric, shared by every list, view and adapter these tests
     * build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns a list that is already laid out, so getChildCount and getChildAt can be read
     * straight away.
     */
    private RecyclerView showIn(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        relayout(list);
        return list;
    }

    /**
     * The size is fixed at 1080 by 4000 pixels with EXACTLY specs, tall enough that every row of
     * these short lists is laid out as a child.
     */
    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Child index equals adapter position here only because the list is never scrolled; the child
     * must come from a layout that has a TextView with id textView.
     */
    private static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.textView)).getText().toString();
    }

    /**
     * convert writes "position:item", so each row shows both its index and its item, e.g. "2:Door"
     * for the third row.
     */
    private static CommonAdapter<String> namesAdapter(Context context, List<String> names) {
        return new CommonAdapter<String>(context, R.layout.main_more_item, names) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.textView, position + ":" + item);
            }
        };
    }

    @Test
    public void rowsShowTheirItemsAndFollowSetDatas() {
        CommonAdapter<String> adapter = namesAdapter(context, new ArrayList<>(Arrays.asList("Lamp", "Fan", "Door")));
        RecyclerView list = showIn(adapter, new LinearLayoutManager(context));

        assertEquals(3, list.getChildCount());
        assertEquals("0:Lamp", rowText(list, 0));
        assertEquals("2:Door", rowText(list, 2));

        // setDatas swaps the whole list, and the relayout then rebuilds the children; positions
        // restart at 0, so the single row reads "0:Curtain".
        adapter.setDatas(Arrays.asList("Curtain"));
        relayout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("0:Curtain", rowText(list, 0));
    }

    @Test
    public void footerFollowsTheWrappedRows() {
        CommonAdapter<String> adapter = namesAdapter(context, Arrays.asList("Lamp", "Fan"));
        // The wrapper's count is the wrapped rows plus its footers: 2 + 1 = 3, with the footer at
        // position 2, after "1:Fan".
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        TextView footer = new TextView(context);
        wrapper.addFootView(footer);
        RecyclerView list = showIn(wrapper, new LinearLayoutManager(context));

        assertEquals(3, wrapper.getItemCount());
        assertEquals("1:Fan", rowText(list, 1));
        // Identity, not equality: the wrapper shows the very view passed to addFootView.
        assertTrue(list.getChildAt(2) == footer);
    }

    /** Sections: "A" with 2 items, "B" with none, "C" with 3. */
    private static class Rooms extends SimpleSectionedAdapter<RecyclerView.ViewHolder> {
        /**
         * Left non-final and package-visible so the test can replace it; the test calls
         * notifyDataSetChanged after each swap before it reads positions again.
         */
        int[] counts = {2, 0, 3};

        @Override
        protected int getSectionCount() {
            return counts.length;
        }

        @Override
        protected int getItemCountForSection(int section) {
            return counts[section];
        }

        @Override
        protected String getSectionHeaderTitle(int section) {
            // The title is 'A' plus the section index, so section 2 is titled "C".
            return String.valueOf((char) ('A' + section));
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Item holders are empty FrameLayouts; only the header views carry text in this test.
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
            };
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        }
    }

    @Test
    public void sectionPositionsMapToSectionAndIndex() {
        Rooms adapter = new Rooms();
        GridLayoutManager grid = new GridLayoutManager(context, 3);
        // The lookup is tied to a 3-column grid, so a header's span is all three columns.
        SectionSpanSizeLookup spans = new SectionSpanSizeLookup(adapter, grid);

        // A, a0, a1, B, C, c0, c1, c2
        assertEquals(8, adapter.getItemCount());
        // Flat positions: A at 0, a0 at 1, a1 at 2, B at 3, and C at 4 right after it, because B
        // has no items.
        assertTrue(adapter.isSectionHeaderPosition(0));
        assertTrue(adapter.isSectionHeaderPosition(3));
        assertTrue(adapter.isSectionHeaderPosition(4));
        assertFalse(adapter.isSectionHeaderPosition(5));
        // getSectionAndIndex gives {section, index within section}: position 2 is a1, so {0, 1};
        // position 7 is c2, so {2, 2}.
        assertEquals(Arrays.toString(new int[]{0, 1}), Arrays.toString(adapter.getSectionAndIndex(2)));
        assertEquals(Arrays.toString(new int[]{2, 2}), Arrays.toString(adapter.getSectionAndIndex(7)));
        // Header C at position 4 spans the full 3 columns; item c0 at position 5 takes one.
        assertEquals(3, spans.getSpanSize(4));
        assertEquals(1, spans.getSpanSize(5));

        RecyclerView list = showIn(adapter, grid);
        // The whole list fits, so child 4 is C's header, drawn as a TextView carrying its title.
        assertEquals("C", ((TextView) list.getChildAt(4)).getText().toString());

        // a room gains a device: the positions after it move on
        adapter.counts = new int[]{2, 1, 3};
        // With B holding one item the layout becomes A 0, a0 1, a1 2, B 3, b0 4, C 5, c0 6, c1 7,
        // c2 8, which gives 9 positions.
        adapter.notifyDataSetChanged();
        assertEquals(9, adapter.getItemCount());
        assertFalse(adapter.isSectionHeaderPosition(4));
        assertEquals(Arrays.toString(new int[]{1, 0}), Arrays.toString(adapter.getSectionAndIndex(4)));
        assertTrue(adapter.isSectionHeaderPosition(5));
    }
}
