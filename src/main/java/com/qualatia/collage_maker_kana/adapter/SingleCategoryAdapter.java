/*
 * Lists MagazineDatum items. Each row shows the item's JPG image loaded from its URL, plus an icon
 * that shows whether a PNG named after the item already exists in a Megazin folder on external
 * storage. updateList appends more items to the same list and redraws every row. Row taps are
 * reported by adapter position through OnSingleCatergoryClick.
 */
package com.qualatia.collage_maker_kana.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.model.MagazineDatum;

import java.io.File;
import java.util.List;

public class SingleCategoryAdapter extends RecyclerView.Adapter<SingleCategoryAdapter.ViewHolder> {

    Context context;
    OnSingleCatergoryClick onSingleCatergoryClick;
    List<MagazineDatum> magazineDatumList;

    /**
     * Appends rather than replaces, so passing the same items twice lists them twice;
     * notifyDataSetChanged then rebinds every row, including the ones already shown.
     */
    public void updateList(List<MagazineDatum> list) {

        magazineDatumList.addAll(list);
        notifyDataSetChanged();
    }

    public SingleCategoryAdapter(Context context, List<MagazineDatum> magazineDatumList, OnSingleCatergoryClick onSingleCatergoryClick) {

        this.context = context;
        this.onSingleCatergoryClick = onSingleCatergoryClick;
        this.magazineDatumList = magazineDatumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_data, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Example: an item whose image name is abc is checked at the external storage root plus
        // /Megazin/abc.png. The existence check runs on the main thread each time a row is bound.
        File file = new File(Environment.getExternalStorageDirectory() + "/Megazin/" + magazineDatumList.get(position).getImgName() + ".png");
        if (file.exists()) {

            Glide.with(context).load(R.drawable.done23).into(holder.img_view_download);
        } else {

            Glide.with(context).load(R.drawable.download23).into(holder.img_view_download);
        }

        Glide.with(context).load(magazineDatumList.get(position).getImgUrlJpg()).into(holder.img_view);
    }

    @Override
    public int getItemCount() {
        return magazineDatumList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_view;
        ImageView img_view_download;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_view = itemView.findViewById(R.id.img_view);
            img_view_download = itemView.findViewById(R.id.img_view_download);

            // The listener is attached only when a callback was given to the constructor.
            // getAdapterPosition is read at click time, so it gives the row's current place, and
            // it returns NO_POSITION (-1) while the row is being removed.
            if (onSingleCatergoryClick != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSingleCatergoryClick.onSingleCategoryItemClick(getAdapterPosition());
                    }
                });
            }
        }
    }

    public interface OnSingleCatergoryClick {
        void onSingleCategoryItemClick(int position);
    }
}
