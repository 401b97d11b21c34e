package com.cyvitia.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Network helpers: connectivity checks, REST error replies and their messages, request headers.
 */
public final class NetUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The error codes the server sends in the body of a failed reply, {"code":401,"message":"..."}
     */
    public enum SERVER_ERROR {
        /**
         * Compared with the code from parseErrorResponse, which is the body's code or else the
         * HTTP status.
         */
        INVALID_ACCESS_TOKEN(401), TOO_SOON(429), INVALID_SERVER_REPLY(500), BAD_GATEWAY(502);

        public final int code;

        SERVER_ERROR(int code) {
            this.code = code;
        }

        /**
         * @return the error the exception's reply carries, or null when its code is none of these
         */
        public static SERVER_ERROR fromException(HttpStatusCodeException e) {
            // Falls back to the HTTP status when the body has no code, so a bare 502 reply still
            // maps to BAD_GATEWAY.
            final int code = parseErrorResponse(e).code;
            for (SERVER_ERROR error : values()) {
                if (error.code == code) {
                    return error;
                }
            }
            return null;
        }
    }

    /**
     * The body of a failed reply
     */
    public static final class ErrorResponse {
        public int code;
        public String message;
    }

    private NetUtils() {}

    /**
     * @return a template with the default message converters (form, multipart, string, resource)
     */
    public static RestTemplate createRestTemplate() {
        return new RestTemplate(true);
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reads the reply body of the exception; a body that is not an error reply gives the HTTP
     * status code and text.
     */
    public static ErrorResponse parseErrorResponse(HttpStatusCodeException e) {
        ErrorResponse response = null;
        try {
            // An empty body makes Gson return null, and a body without "code" leaves code at 0.
            // Both cases fall back below.
            response = new Gson().fromJson(e.getResponseBodyAsString(), ErrorResponse.class);
        } catch (JsonParseException ignored) {
            // not a JSON error reply
        }
        // Code 0 marks a reply that carries no error code.
        if (response == null || response.code == 0) {
            response = new ErrorResponse();
            response.code = e.getStatusCode().value();
            response.message = e.getStatusText();
        }
        return response;
    }

    /**
     * @return an exception with the status and a reply body carrying the error, as the server
     * sends it
     */
    public static HttpStatusCodeException createHttpException(HttpStatus status, SERVER_ERROR error) {
        // The enum names need no JSON escaping. For example, TOO_SOON gives
        // {"code":429,"message":"TOO_SOON"}.
        final byte[] body = ("{\"code\":" + error.code + ",\"message\":\"" + error.name() + "\"}").getBytes(UTF8);
        // Statuses of 500 and above give a server exception; all others, including 3xx, give a
        // client exception.
        if (status.value() >= 500) {
            return new HttpServerErrorException(status, status.getReasonPhrase(), body, UTF8);
        }
        return new HttpClientErrorException(status, status.getReasonPhrase(), body, UTF8);
    }

    /**
     * @param formatId a string with one %s for the server's message
     * @param fallbackId the message when there is no reply from the server
     */
    public static String getErrorMessage(Resources res, Exception e, int formatId, int fallbackId) {
        if (e instanceof HttpStatusCodeException) {
            final ErrorResponse response = parseErrorResponse((HttpStatusCodeException) e);
            // Without a message the code is shown instead, for example "401".
            final String message = TextUtils.isEmpty(response.message) ? String.valueOf(response.code) : response.message;
            return res.getString(formatId, message);
        }
        // Any other exception, such as an I/O failure, gets the fallback text.
        return res.getString(fallbackId);
    }

    /**
     * @return "key={key}&..." for each key, so that the same map fills the placeholders
     */
    public static String buildQueryString(Map<String, ?> params) {
        final StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // For example, keys a and b give "a={a}&b={b}", in the map's key order. Keys are not
            // encoded.
            query.append(key).append("={").append(key).append('}');
        }
        return query.toString();
    }

    /**
     * @return the media type of the file the Uri names, from its extension, or the default
     */
    public static MediaType getMediaType(Uri uri, MediaType defaultType) {
        // Only the file name's extension is used; the content is not read.
        final String type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        return type == null ? defaultType : MediaType.parseMediaType(type);
    }

    public static HttpHeaders createHeaders(MediaType contentType) {
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(contentType);
        return headers;
    }
}
