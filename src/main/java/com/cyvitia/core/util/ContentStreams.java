package com.cyvitia.core.util;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an InputStream for a content, file or http(s) Uri.
 */
public final class ContentStreams {

    private ContentStreams() {}

    /**
     * Http and https Uris are fetched over a connection that is released when the stream closes;
     * any other scheme goes through the content resolver.
     */
    public static InputStream openInputStream(Context context, Uri uri) throws IOException {
        final String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // openConnection does not connect yet. getInputStream below connects and throws on
            // failure, and in that case the connection is released before the exception is
            // rethrown.
            final HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                return new HttpConnectionInputStream(connection, connection.getInputStream());
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }
        }
        // Every scheme other than http and https comes here, including file and content.
        return context.getContentResolver().openInputStream(uri);
    }
}
