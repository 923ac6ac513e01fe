/*
 * Gson fills the three string fields from the id, name and image keys of one category entry. Each
 * getter returns its field as parsed, which is null when the key was absent.
 */
package com.qualatia.collage_maker_kana.model;

import com.google.gson.annotations.SerializedName;

/** A magazine category. */
public class MagazineList {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
