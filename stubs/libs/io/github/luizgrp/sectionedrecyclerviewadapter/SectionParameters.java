/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters (library
 * SectionedRecyclerViewAdapter 1.x, not served here): the layouts of a section's header and items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.annotation.LayoutRes;

public class SectionParameters {

    final int itemResourceId;
    final int headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static class Builder {

        private final int itemResourceId;
        /**
         * Unset, this stays 0 yet sections here keep a header row; the library then shows none.
         */
        private int headerResourceId;

        public Builder(@LayoutRes int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(@LayoutRes int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
