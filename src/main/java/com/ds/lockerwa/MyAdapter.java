/*
 * Lists color swatches in a RecyclerView and highlights the chosen one. The swatch drawables come
 * from a resource array indexed by position, while the colors array only sets how many rows exist.
 * The highlight starts at the saved color index. A tap reports the position to the listener, moves
 * the highlight and rebinds every row so the old one turns white.
 */
package com.ds.lockerwa;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

    private String[] colors;
    private Context c;
    /**
     * Index of the highlighted row; if it falls outside the list, no row is highlighted.
     */
    private int row_index;
    private RecyclerViewClickListener listener;
    private TypedArray imgs;

    MyAdapter(Context c, RecyclerViewClickListener listener, String[] colors) {
        this.c = c;
        this.colors = colors;
        this.listener = listener;
        // The typed array must hold at least colors.length drawables, since onBindViewHolder reads
        // it by position.
        imgs = c.getResources().obtainTypedArray(R.array.select_color);
        this.row_index = new SharedPreference().getColor(c);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.imageButton.setBackground(imgs.getDrawable(position));
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.recyclerViewListClicked(view, position);
                // A full refresh is needed because the previously highlighted row must also be
                // rebound to lose its gray.
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // Both branches set a color because a recycled holder may still carry the gray from an
        // earlier row.
        if (row_index == position) {
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#a7a9ab"));
        } else {
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageButton imageButton;
        RelativeLayout relativeLayout;

        MyHolder(View itemView) {
            super(itemView);
            imageButton = itemView.findViewById(R.id.imageButton);
            relativeLayout = itemView.findViewById(R.id.layoutbtn);
        }

    }
}
