/*
 * Shows a three-column grid with one cell per entry of R.array.select_color and saves the tapped
 * position as the colour index that LockActivity reads back as backcolor. The activity passes
 * itself to MyAdapter as the RecyclerViewClickListener, so taps arrive in recyclerViewListClicked.
 */
package com.ds.lockerwa;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SettingActivity extends Activity implements RecyclerViewClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Only the length is taken from the colour array; it keeps the grid positions in step with
        // the colour indices.
        String[] colors = new String[getResources().obtainTypedArray(R.array.select_color).length()];
        recyclerView.setAdapter(new MyAdapter(this, this, colors));
        setContentView(recyclerView);
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // The position is saved as the index, e.g. the third cell saves 2, which selects colour 2
        // of the array.
        new SharedPreference().setColor(this, position);
    }
}
