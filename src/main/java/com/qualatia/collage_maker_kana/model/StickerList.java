package com.qualatia.collage_maker_kana.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The web service's answer listing sticker or background categories. */
public class StickerList {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
