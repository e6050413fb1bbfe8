/*
 * Callback through which MyAdapter reports a tapped swatch's view and its row position.
 */
package com.ds.lockerwa;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked(View v, int position);
}
