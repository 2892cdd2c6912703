/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection (library
 * SectionedRecyclerViewAdapter 1.x, not served here): a section that always shows its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters sectionParameters) {
        super(sectionParameters);
    }
}
