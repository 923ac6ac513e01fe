/*
 * Shows a list of stickers. Each row loads the sticker's image URL with Glide and shows the logo
 * drawable until that image arrives. A tap passes the same URL and the row position to
 * StickerClick, so the receiver can use the image without looking the item up again.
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
import com.qualatia.collage_maker_kana.model.Sticker;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    Context context;
    StickerClick stickerClick;
    List<Sticker> stickerList;
    View view;

    public StickerAdapter(Context context, StickerClick stickerClick, List<Sticker> stickerList) {
        this.context = context;
        this.stickerClick = stickerClick;
        this.stickerList = stickerList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_sticker_view_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(context).load(stickerList.get(position).getStickerImgUrl()).placeholder(R.drawable.logo).into(holder.img_stick);

        // Binding again replaces the listener. The list is read when the click happens, but with
        // the position from this bind, so the list must not shrink unless the rows are bound
        // again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerClick != null) {
                    stickerClick.onStickerItemClick(stickerList.get(position).getStickerImgUrl(), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return stickerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_stick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_stick = itemView.findViewById(R.id.img_stick);
        }
    }

    /**
     * Receives the same string that was loaded into the row, and the row's index.
     */
    public interface StickerClick {
        void onStickerItemClick(String path, int pos);
    }
}
