package com.qualatia.collage_maker_kana.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A sticker or background category of the web service. */
public class Datum {

    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_img_url")
    private String categoryImgUrl;
    /** An ArrayList, since the callers pass it on as a parcelable array list. */
    @SerializedName("stickers")
    private ArrayList<Sticker> stickers;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImgUrl() {
        return categoryImgUrl;
    }

    public ArrayList<Sticker> getStickers() {
        return stickers;
    }
}
