/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
 * (library SectionedRecyclerViewAdapter 1.x, not served here): lists the sections one after
 * another, each its header row and then its item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: section index * 2, plus 0 for its header or 1 for its items.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private final List<Section> sections = new ArrayList<>();

    /**
     * Returns nothing, unlike the library, which returns the tag it gives the section.
     */
    public void addSection(Section section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Counts every section; the library skips sections that are hidden.
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                // Two types per section; the library also gives footer, loading, failed and empty
                // types.
                return i * 2 + (position == start ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                if (position == start) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - start - 1);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
