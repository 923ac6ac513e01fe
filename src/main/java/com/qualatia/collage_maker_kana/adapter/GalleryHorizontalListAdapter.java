/*
 * Shows the picked photos in a horizontal strip, with Glide loading each ImageInfo path. A tap is
 * reported as the row position through OnHorizontalList, and the owner decides on the removal and
 * refreshes the strip.
 */
package com.qualatia.collage_maker_kana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.model.ImageInfo;

import java.util.List;

/** The strip of picked photos; a tap asks to remove that one. */
public class GalleryHorizontalListAdapter extends RecyclerView.Adapter<GalleryHorizontalListAdapter.ViewHolder> {

    List<ImageInfo> images;
    Context context;
    OnHorizontalList onHorizontalList;

    public GalleryHorizontalListAdapter(List<ImageInfo> images, Context context, OnHorizontalList onHorizontalList) {
        this.images = images;
        this.context = context;
        this.onHorizontalList = onHorizontalList;
    }

    /**
     * Swaps in the new list without notifying RecyclerView. The caller must follow it with
     * notifyDataSetChanged or a narrower notify call, or the strip keeps drawing the old rows.
     */
    public void UpdateList(List<ImageInfo> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(images.get(position).uri).into(holder.img_photo);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_photo);
            // The position is taken when the tap happens, so it matches the current list. While a
            // change is pending it can be -1, and it is passed on as is.
            itemView.setOnClickListener(v -> onHorizontalList.onHorizontalItemClick(getAdapterPosition()));
        }
    }

    public interface OnHorizontalList {
        void onHorizontalItemClick(int position);
    }
}
