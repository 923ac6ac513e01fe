package com.qualatia.collage_maker_kana.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of a magazine category's items; length is the category's total. */
public class MagazineItem {

    @SerializedName("status")
    private String status;
    @SerializedName("length")
    private String length;
    @SerializedName("data")
    private List<MagazineDatum> data;

    public List<MagazineDatum> getData() {
        return data;
    }
}
