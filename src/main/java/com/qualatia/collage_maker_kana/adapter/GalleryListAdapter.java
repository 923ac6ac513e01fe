/*
 * Lists albums of the kind GlobalState.getBuckets builds. Glide loads the cover path held in data,
 * and the name and photo count come from the same AlbumInfo. A tap hands both the row view and its
 * position to OnGalleryItem.
 */
package com.qualatia.collage_maker_kana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.activity.AlbumInfo;

import java.util.List;

/** The albums of the photo pickers: cover, name and photo count; a tap picks the album. */
public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.ViewHolder> {

    Context context;
    OnGalleryItem onGalleryItem;
    /**
     * Read on every bind and count, so edits to this list show only after a notify call.
     */
    List<AlbumInfo> albums;

    public GalleryListAdapter(Context context, OnGalleryItem onGalleryItem, List<AlbumInfo> albums) {
        this.context = context;
        this.onGalleryItem = onGalleryItem;
        this.albums = albums;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlbumInfo album = albums.get(position);
        Glide.with(context).load(album.data).into(holder.img_album);
        holder.txt_album_name.setText(album.bucket_display_name);
        // count is an int, so it is turned into text first; passing it straight to setText would
        // make Android read it as a string resource id.
        holder.txt_album_count.setText(String.valueOf(album.count));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_album;
        TextView txt_album_name, txt_album_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_album = itemView.findViewById(R.id.img_album);
            txt_album_name = itemView.findViewById(R.id.txt_album_name);
            txt_album_count = itemView.findViewById(R.id.txt_album_count);
            // The tapped row view goes along with the position. The position is read at tap time,
            // so it follows the current albums list.
            itemView.setOnClickListener(v -> onGalleryItem.onGalleryListItemClick(v, getAdapterPosition()));
        }
    }

    public interface OnGalleryItem {
        void onGalleryListItemClick(View v, int position);
    }
}
