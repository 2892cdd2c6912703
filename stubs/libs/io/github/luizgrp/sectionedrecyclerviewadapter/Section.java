/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.Section (library
 * SectionedRecyclerViewAdapter 1.x, not served here): an optional header and a number of item
 * rows, bound with positions counted within the section.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Section {

    final int itemResourceId;
    final Integer headerResourceId;

    Section(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.itemResourceId;
        this.headerResourceId = sectionParameters.headerResourceId;
    }

    public boolean hasHeader() {
        return headerResourceId != null;
    }

    /**
     * Rows of this section: the header (if any) plus the content items.
     */
    public final int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }

    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("This section has no header view holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
