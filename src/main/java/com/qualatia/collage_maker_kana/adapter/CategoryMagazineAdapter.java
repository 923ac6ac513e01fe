/*
 * Binds each MagazineList entry to a row with its name and an image loaded by Glide. Row taps go
 * to the OnMagazineClick callback as the adapter position only, and the receiver looks the entry
 * up in its own list.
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
import com.qualatia.collage_maker_kana.model.MagazineList;

import java.util.List;

/** The magazine categories: image and name; a tap reports the position. */
public class CategoryMagazineAdapter extends RecyclerView.Adapter<CategoryMagazineAdapter.ViewHolder> {

    Context context;
    /**
     * The list is held by reference, so changes the caller makes to it show only after the caller
     * notifies the adapter.
     */
    List<MagazineList> magazineLists;
    OnMagazineClick onMagazineClick;

    public CategoryMagazineAdapter(Context context, List<MagazineList> magazineLists, OnMagazineClick onMagazineClick) {
        this.context = context;
        this.magazineLists = magazineLists;
        this.onMagazineClick = onMagazineClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_magazine_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_name.setText(magazineLists.get(position).getName());
        Glide.with(context).load(magazineLists.get(position).getImage()).into(holder.img_category);
    }

    @Override
    public int getItemCount() {
        return magazineLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_category;
        TextView txt_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_category = itemView.findViewById(R.id.img_category);
            txt_name = itemView.findViewById(R.id.txt_name);
            // The position is read at tap time, so it follows the current list. While a layout is
            // pending it can be RecyclerView.NO_POSITION (-1), and that value is passed on
            // unchanged.
            itemView.setOnClickListener(v -> onMagazineClick.onItemClick(getAdapterPosition()));
        }
    }

    /**
     * Receives only the position; the tapped MagazineList item must be fetched by the implementer.
     */
    public interface OnMagazineClick {
        void onItemClick(int item);
    }
}
