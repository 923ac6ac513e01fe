/*
 * Shows a list of image strings, one per row, each loaded by Glide into the row's image view, and
 * reports a tap on a row as its position through the CreationClick callback. The constructor keeps
 * the list it is given in a public field, so code that changes that list must also notify the
 * adapter.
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

import java.util.ArrayList;

public class PhotoCreationAdapter extends RecyclerView.Adapter<PhotoCreationAdapter.ViewHolder> {

    public ArrayList<String> createdImageList;
    View view;
    Context context;
    CreationClick creationClick;

    public PhotoCreationAdapter(Context context, CreationClick creationClick, ArrayList<String> createdImageList) {
        this.context = context;
        this.creationClick = creationClick;
        this.createdImageList = createdImageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.photo_item_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Glide receives the string unchanged, so it can be a file path or a URL; a new load into
        // the same ImageView replaces the one started for the row's previous item.
        Glide.with(context).load(createdImageList.get(position)).into(holder.img_custome);

        // A new listener is set on every bind and captures this bind's position, so the index it
        // reports is correct only until the list changes and rows are bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (creationClick != null) {
                    creationClick.onCreationItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return createdImageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_custome;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Reads the adapter's view field, which onCreateViewHolder sets to this holder's row
            // just before it constructs the holder.
            img_custome = view.findViewById(R.id.img_custome);
        }
    }

    /**
     * Receives the tapped row's index into createdImageList.
     */
    public interface CreationClick {
        void onCreationItemClick(int pos);
    }
}
