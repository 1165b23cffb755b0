/*
 * Asks the adapter what kind of row each position is, which builds the adapter's index tables if
 * they are not built yet. With a span count of 3, a header fills all three cells and items sit
 * three to a row.
 */
package com.sylarex.old.basePart.sectionrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid span lookup for a sectioned adapter: section headers and footers fill a whole row, items
 * take one cell.
 */
public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected final SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    protected final GridLayoutManager layoutManager;

    public SectionSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
