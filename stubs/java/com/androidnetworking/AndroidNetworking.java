/*
 * Each download gets its own thread at once, with no shared queue such as the library keeps, and
 * any status other than 200 fails it.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Fast Android Networking, which is not served: a real download on a background
 * thread that writes the file into the given folder, reporting progress and the outcome on the
 * main thread.
 */
public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static DownloadBuilder download(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * The tag is ignored, so unlike the library no cancel by tag reaches this request.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored here, so it never reorders requests as the library's queue does.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, new File(dirPath, fileName));
        }
    }

    public static class DownloadRequest {
        private final String url;
        private final File target;
        private final Handler main = new Handler(Looper.getMainLooper());
        private DownloadProgressListener progressListener;

        DownloadRequest(String url, File target) {
            this.url = url;
            this.target = target;
        }

        public DownloadRequest setDownloadProgressListener(DownloadProgressListener listener) {
            this.progressListener = listener;
            return this;
        }

        public void startDownload(DownloadListener listener) {
            new Thread(() -> {
                try {
                    download();
                    main.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    target.delete();
                    main.post(() -> listener.onError(new ANError(e)));
                }
            }, "download").start();
        }

        private void download() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long total = connection.getContentLengthLong();
                target.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (progressListener != null) {
                            final long sofar = done;
                            main.post(() -> progressListener.onProgress(sofar, total));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
