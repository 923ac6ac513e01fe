package com.qualatia.collage_maker_kana.model;

/** A photo of the device's media store. */
public class ImageInfo {
    /** The photo's file path. */
    public String uri;
}
