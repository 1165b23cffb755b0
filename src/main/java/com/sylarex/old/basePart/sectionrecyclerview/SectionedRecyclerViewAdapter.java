/*
 * Four parallel arrays, indexed by flat position, record each row's section, its index within the
 * section, and whether it is a header or a footer. setupIndices fills them by walking the sections
 * in order. They are built on first use and rebuilt from the subclass's counts whenever
 * notifyDataSetChanged fires onChanged. getItemViewType, onBindViewHolder and the public lookups
 * then read the arrays directly.
 */
package com.sylarex.old.basePart.sectionrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter for a list cut into sections: each section shows a header, its items and,
 * if hasFooterInSection says so, a footer. Subclasses give the counts and the three kinds of rows;
 * the adapter maps each flat position to its section and index.
 */
@SuppressWarnings("unchecked")
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed negative view types. onCreateViewHolder sends any type other than the header and
     * footer ones to onCreateItemViewHolder.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private boolean[] isHeader;
    private boolean[] isFooter;
    private int count;

    public SectionedRecyclerViewAdapter() {
        // Only onChanged rebuilds the tables. notifyItemInserted and the other range notifications
        // call other observer methods, so after them the arrays keep the old layout.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }
        });
    }

    private void setupIndices() {
        // countItems and the loop below must see the same counts, or the loop writes past the end
        // of the arrays. Example: section 0 has 2 items and no footer, and section 1 has 1 item
        // and a footer, giving 3 + 3 = 6 rows. Section 0 is header, item 0, item 1; section 1 is
        // header, item 0, footer.
        count = countItems();
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
        int index = 0;
        // Each section starts with its header, stored with index 0 within the section.
        for (int s = 0; s < getSectionCount(); s++) {
            set(index++, true, false, s, 0);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                set(index++, false, false, s, i);
            }
            // A footer is also stored with index 0; only items carry a real index.
            if (hasFooterInSection(s)) {
                set(index++, false, true, s, 0);
            }
        }
    }

    private void set(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    private int countItems() {
        int total = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return total;
    }

    private void ensureIndices() {
        // Built once on first need; after that, changes reach the arrays only through onChanged.
        if (sectionForPosition == null) {
            setupIndices();
        }
    }

    @Override
    public int getItemCount() {
        ensureIndices();
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ensureIndices();
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        if (isHeader[position]) {
            // The casts are unchecked. A header's holder must be the H that
            // onCreateSectionHeaderViewHolder made, and likewise F for footers and VH for items,
            // or a ClassCastException follows.
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ensureIndices();
        if (isHeader[position]) {
            return TYPE_SECTION_HEADER;
        } else if (isFooter[position]) {
            return TYPE_SECTION_FOOTER;
        }
        return TYPE_ITEM;
    }

    public boolean isSectionHeaderPosition(int position) {
        ensureIndices();
        return isHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        ensureIndices();
        return isFooter[position];
    }

    /** The section of a flat position and, for an item, its index in that section. */
    public int[] getSectionAndIndex(int position) {
        ensureIndices();
        // For a header or footer the second value is 0, so check isSectionHeaderPosition or
        // isSectionFooterPosition before reading it as an item index.
        return new int[]{sectionForPosition[position], positionWithinSection[position]};
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
