package com.qualatia.collage_maker_kana.webservice;

/** Tells a response's listener which request it answers. */
public enum WebCallType {
    GET_STICKER_LIST, GET_MAGAZINE, GET_MAGAZINE_ITEM
}
