package ch.prinovik.android.interfaces;

import android.view.View;

/**
 * Row click callback of the recycler adapters; position is the adapter position of the row.
 */
public interface RecyclerItemClickListener {

    void onItemClick(View view, int position);
}
