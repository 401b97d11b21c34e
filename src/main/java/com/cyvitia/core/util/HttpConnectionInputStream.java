/*
 * Buffers a connection's input stream and ties the connection to it. Closing the stream closes the
 * input, then disconnects the connection once and clears it, even if that close throws.
 */
package com.cyvitia.core.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpConnectionInputStream extends BufferedInputStream {

    HttpURLConnection connection;

    public HttpConnectionInputStream(HttpURLConnection conn, InputStream in) {
        super(in);
        this.connection = conn;
    }

    public final void close() throws IOException {
        try {
            super.close();
        } finally {
            if (this.connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

}
