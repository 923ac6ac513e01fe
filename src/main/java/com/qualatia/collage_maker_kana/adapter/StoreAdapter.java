/*
 * Lists store categories with a title, a sticker count, a cover image and a FREE or USE label. The
 * label depends on a time string stored in one of two private SharedPreferences files, chosen once
 * in the constructor by isbackground. A category is FREE when it has no stored time, or when that
 * time is more than a day away from now. Taps are reported by adapter position through
 * OnStoreClick, and setIsfromFragment switches the title and count text to white.
 */
package com.qualatia.collage_maker_kana.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.model.Datum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    OnStoreClick onStoreClick;
    Context context;
    List<Datum> stickerCatergoryList;
    String oldtime;
    /**
     * Must be set before rows are bound, because only onBindViewHolder reads it, and a false value
     * never turns text back from white on a recycled row.
     */
    boolean isfromFragment = false;
    /**
     * A scratch value shared by all rows and rewritten during each bind; it is not kept per row.
     */
    boolean isavilable = true;
    boolean isbackground = false;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;


    /**
     * Equals 86,400,000 ms; the final 1000L makes the last multiplication run in long arithmetic.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    public void setIsfromFragment(boolean isfromFragment) {
        this.isfromFragment = isfromFragment;
    }

    public StoreAdapter(Context context, OnStoreClick onStoreClick, List<Datum> stickerCatergoryList, boolean isbackground) {

        this.context = context;
        this.onStoreClick = onStoreClick;
        this.stickerCatergoryList = stickerCatergoryList;
        this.isbackground = isbackground;

        // Stickers and backgrounds use separate files, so the same category name can carry an
        // independent timestamp for each kind.
        if (isbackground) {
            sharedPreferences = context.getSharedPreferences("uvs_background", Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences("uvs_sticker", Context.MODE_PRIVATE);
        }
        editor = sharedPreferences.edit();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Both files use the key "back_" plus the category name; a missing key gives null, which
        // makes the category FREE.
        oldtime = sharedPreferences.getString("back_" + stickerCatergoryList.get(position).getCategoryName(), null);

        if (oldtime != null) {
            isavilable = compareTime(oldtime);
        } else {
            isavilable = true;
        }

        System.out.println("position: " + position);

        if (isfromFragment) {
            holder.txt_main_title.setTextColor(Color.WHITE);
            holder.txt_total.setTextColor(Color.WHITE);
        }

        // Both branches map the flag the same way: USE while the stored time is within a day of
        // now, FREE otherwise.
        if (isbackground) {
            if (!isavilable) {
                holder.txt_click.setText("USE");
            } else {
                holder.txt_click.setText("FREE");
            }
        } else {
            if (!isavilable) {
                holder.txt_click.setText("USE");
            } else {
                holder.txt_click.setText("FREE");
            }

        }
        holder.txt_main_title.setText(stickerCatergoryList.get(position).getCategoryName());
        holder.txt_total.setText(String.valueOf(stickerCatergoryList.get(position).getStickers().size()) + " Stickers");
        Glide.with(context).load(stickerCatergoryList.get(position).getCategoryImgUrl()).into(holder.img_sticker);
    }

    /**
     * Returns true when savedTime, written as dd/MM/yyyy HH:mm:ss, lies more than a day away from
     * now in either direction, because of Math.abs. The current time is formatted and parsed
     * again, so both sides lose their milliseconds and are compared to the second. Example: a time
     * saved 25 hours ago gives 90,000,000 ms, which is above 86,400,000, so the result is true; a
     * time saved 23 hours ago gives 82,800,000, so the result is false.
     */
    public boolean compareTime(String savedTime) {

        Date now = Calendar.getInstance().getTime(); // get time now
        boolean moreThanDay;
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String formattedDate = df.format(now);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date reference = null;
        Date date = null;

        try {

            reference = simpleDateFormat.parse(savedTime);
            date = simpleDateFormat.parse(formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long difference = Math.abs(reference.getTime() - date.getTime());
        moreThanDay = difference > MILLIS_PER_DAY;
        System.out.println("moreThanDayAdapter: " + moreThanDay);

        return moreThanDay;
    }

    @Override
    public int getItemCount() {
        return stickerCatergoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_sticker;
        TextView txt_main_title;
        TextView txt_total, txt_click;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_main_title = itemView.findViewById(R.id.txt_main_title);
            txt_total = itemView.findViewById(R.id.txt_total);
            txt_click = itemView.findViewById(R.id.txt_click);
            img_sticker = itemView.findViewById(R.id.img_sticker);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onStoreClick != null) {
                        onStoreClick.onStoreItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnStoreClick {
        void onStoreItemClick(int position);
    }
}
