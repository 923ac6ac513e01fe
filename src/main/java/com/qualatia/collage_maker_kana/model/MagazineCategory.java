/*
 * Holds Gson's parse of the categories answer; only its data list of MagazineList entries is
 * exposed, and the status string has no getter.
 */
package com.qualatia.collage_maker_kana.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The web service's answer listing magazine categories. */
public class MagazineCategory {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<MagazineList> data;

    public List<MagazineList> getData() {
        return data;
    }
}
