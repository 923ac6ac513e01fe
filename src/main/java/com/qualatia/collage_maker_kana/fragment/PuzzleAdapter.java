/*
 * Draws one PuzzleView per PuzzleLayout in a grid. refreshData swaps in a new layout list and
 * optional bitmaps and redraws every cell. A tap reports the layout, its position and its area
 * count to the listener.
 */
package com.qualatia.collage_maker_kana.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualatia.collage_maker_kana.R;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/** A grid cell per collage layout, showing its shape; a tap reports the layout and its position. */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before refreshData runs. Since the count reads this
     * list's size, refreshData needs a non-null list.
     */
    private List<PuzzleLayout> layoutData = new ArrayList<>();
    /**
     * Null until refreshData passes a list; after that, the same bitmaps go into every cell.
     */
    private List<Bitmap> bitmapData;
    private OnItemClickListener onItemClickListener;

    /** bitmapData, when given, fills each cell's areas with those pictures. */
    public void refreshData(List<PuzzleLayout> layoutData, List<Bitmap> bitmapData) {
        this.layoutData = layoutData;
        this.bitmapData = bitmapData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.puzzleView.setPuzzleLayout(layoutData.get(position));
        // Without bitmaps only the layout is set, so the cell shows the empty areas of its shape.
        if (bitmapData != null) {
            holder.puzzleView.setPieces(bitmapData);
        }
    }

    @Override
    public int getItemCount() {
        return layoutData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PuzzleView puzzleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle_view);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap before any listener is set does nothing.
                if (onItemClickListener != null) {
                    PuzzleLayout layout = layoutData.get(position);
                    // The piece count is read from the layout itself, so it matches the shape
                    // shown in the tapped cell.
                    onItemClickListener.onItemClick(layout, position, layout.getAreaCount());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int position, int pieceCount);
    }
}
