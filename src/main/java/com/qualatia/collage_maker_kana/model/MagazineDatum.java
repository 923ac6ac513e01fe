package com.qualatia.collage_maker_kana.model;

import com.google.gson.annotations.SerializedName;

/** A magazine item: its name, its preview (JPG) and its frame (PNG). */
public class MagazineDatum {

    @SerializedName("img_name")
    private String imgName;
    @SerializedName("img_url_jpg")
    private String imgUrlJpg;
    @SerializedName("img_url_png")
    private String imgUrlPng;

    public String getImgName() {
        return imgName;
    }

    public String getImgUrlJpg() {
        return imgUrlJpg;
    }

    public String getImgUrlPng() {
        return imgUrlPng;
    }
}
