/*
 * Fills in the header and footer parts of the sectioned adapter. A subclass supplies only the
 * section and item counts, the item holders and getSectionHeaderTitle. Headers are inflated from
 * view_section_header and show the title in the view with id title.
 */
package com.sylarex.old.basePart.sectionrecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;

/**
 * Sectioned adapter whose headers are a plain title (getSectionHeaderTitle) and whose sections
 * have no footer.
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends SectionedRecyclerViewAdapter<SimpleSectionedAdapter.HeaderViewHolder, VH, RecyclerView.ViewHolder> {

    @Override
    protected boolean hasFooterInSection(int section) {
        // With no footers, the flat layout never holds a footer position, so the footer holder
        // factory and bind method below are never reached.
        return false;
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_section_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        holder.title.setText(getSectionHeaderTitle(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    protected abstract String getSectionHeaderTitle(int section);

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout must contain a TextView with id title; otherwise title is null and
            // setting the text throws.
            title = itemView.findViewById(R.id.title);
        }
    }
}
