/*
 * Shows one album's photos with a checkmark over each picked one. The picked set lives in the
 * adapter and is keyed by file path, so marks survive view recycling and scrolling. A tap toggles
 * the path in that set, redraws that cell and then tells the listener whether the photo is now
 * picked.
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The photos of one album; a tap picks or unpicks the photo and reports which. */
public class GallerySubListAdapter extends RecyclerView.Adapter<GallerySubListAdapter.ViewHolder> {

    Context context;
    List<ImageInfo> images;
    OnGallerySubListClick onGallerySubListClick;
    /**
     * Keyed by path rather than position, so a photo stays marked if the list is reordered. The
     * same path listed twice would be marked on both cells at once.
     */
    Set<String> picked = new HashSet<>();

    public GallerySubListAdapter(Context context, List<ImageInfo> images, OnGallerySubListClick onGallerySubListClick) {
        this.context = context;
        this.images = images;
        this.onGallerySubListClick = onGallerySubListClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(images.get(position).uri).into(holder.img_photo);
        holder.img_picked.setVisibility(picked.contains(images.get(position).uri) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_photo, img_picked;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_picked = itemView.findViewById(R.id.img_picked);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                String uri = images.get(position).uri;
                // Set.add returns false when the path is already there, so one call both tests and
                // picks. A first tap adds the path and reports true; a second tap finds it
                // present, removes it and reports false.
                boolean nowPicked = picked.add(uri);
                if (!nowPicked) {
                    picked.remove(uri);
                }
                // The cell is redrawn before the listener runs, so the checkmark reflects the
                // toggle whatever the listener does.
                notifyItemChanged(position);
                onGallerySubListClick.onGallerySubListItemClick(nowPicked, position);
            });
        }
    }

    public interface OnGallerySubListClick {
        void onGallerySubListItemClick(boolean picked, int position);
    }
}
