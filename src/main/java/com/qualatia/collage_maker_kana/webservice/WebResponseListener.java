package com.qualatia.collage_maker_kana.webservice;

public interface WebResponseListener {
    /** The response body, on the main thread. */
    void onResponse(Object response, WebCallType webCallType);

    void onError(String error);
}
