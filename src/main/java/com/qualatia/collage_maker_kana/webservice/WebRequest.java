/*
 * Runs each GET on a new background thread, optionally behind a modal wait dialog, then hands the
 * body or an error text to a WebResponseListener on the main thread. GET_METHOD first passes the
 * URL through serviceUrl, then get performs the HTTP exchange, and a Handler on the main looper
 * carries the outcome back.
 */
package com.qualatia.collage_maker_kana.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the web service's requests off the main thread and answers on the main thread. The system
 * property {@value #SERVICE_BASE} (for instance http://127.0.0.1:8080), when set, replaces the
 * scheme and host of every URL; unset, the URL goes out as its caller gave it.
 */
public class WebRequest {

    public static final String SERVICE_BASE = "collage.service.base";

    private final Context context;
    /**
     * Posting through this handler keeps the dialog dismissal and the listener calls on the main
     * thread, where Android views must be touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public WebRequest(Context context) {
        this.context = context;
    }

    /** params is unused by GET requests; showProgress shows a wait dialog until the answer. */
    public void GET_METHOD(String url, WebResponseListener listener, String params, WebCallType type, boolean showProgress) {
        ProgressDialog progress = null;
        // The dialog is shown only for an Activity context, since a dialog needs an activity
        // window to attach to.
        if (showProgress && context instanceof Activity) {
            progress = new ProgressDialog(context);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }
        // progress is assigned twice, so it is copied into a final local that the lambda can
        // capture.
        final ProgressDialog wait = progress;
        new Thread(() -> {
            String body = null;
            String error = null;
            try {
                body = get(serviceUrl(url));
            } catch (IOException e) {
                error = e.toString();
            }
            final String result = body;
            final String failure = error;
            main.post(() -> {
                if (wait != null && wait.isShowing()) {
                    wait.dismiss();
                }
                if (failure == null) {
                    listener.onResponse(result, type);
                } else {
                    listener.onError(failure);
                }
            });
        }, "web-request").start();
    }

    static String serviceUrl(String url) {
        String base = System.getProperty(SERVICE_BASE);
        if (base == null || base.isEmpty()) {
            return url;
        }
        // Example: a base with a trailing slash and a URL whose path is /api/list and query is
        // id=3 give the base without its trailing slashes followed by /api/list?id=3. The given
        // URL's scheme, host and port are dropped.
        URI uri = URI.create(url);
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return base.replaceAll("/+$", "") + rest;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200 fails with an IOException naming the code and URL, so a
            // body is read only for a 200.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // All bytes are gathered before decoding, so a multi-byte UTF-8 character split
                // across two reads is still decoded whole.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
