/*
 * Carries one image URL, parsed by Gson from sticker_img_url, and can pass between screens as a
 * Parcelable. writeToParcel writes only that string and the Parcel constructor reads it back, so
 * the two must stay in step if a field is ever added.
 */
package com.qualatia.collage_maker_kana.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One sticker or background of a category, passed to the pack screens in an intent. */
public class Sticker implements Parcelable {

    @SerializedName("sticker_img_url")
    private String stickerImgUrl;

    protected Sticker(Parcel in) {
        stickerImgUrl = in.readString();
    }

    public String getStickerImgUrl() {
        return stickerImgUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stickerImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's parceling looks up this static CREATOR field to rebuild single Sticker objects and
     * arrays of them.
     */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
