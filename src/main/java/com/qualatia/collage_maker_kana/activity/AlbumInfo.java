package com.qualatia.collage_maker_kana.activity;

/** An album of the device's media store, as the photo pickers list it. */
public class AlbumInfo {
    public String folderPath;
    public String bucketId;
    public String bucket_display_name;
    /** The path of a photo in the album, shown as its cover. */
    public String data;
    public int count;
}
