/*
 * Builds and sends the login and password-reset calls to the auth endpoints of an Environment,
 * posting through its RestTemplate. login asks buildLoginRequest for a LoginRequest carrying app
 * identifiers, a device token, a seconds timestamp, a nonce and an HMAC-SHA1 signature, then posts
 * it as JSON and returns the converted LoginReply. requestPasswordReset posts a plain form with
 * the customer id and email. Both throw IllegalStateException when no Environment is given, and
 * errors from the RestTemplate propagate to the caller.
 */
package com.cyvitia.core.activity.startup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.jsonmodel.LoginReply;
import com.cyvitia.core.datatype.jsonmodel.LoginRequest;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.GregorianCalendar;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class AuthApi {

    private static final String logTag = AuthApi.class.getName();

    public static LoginReply login(Context ctx, Environment env, String email, String password, String extId,
                                   String extSrc, String fbToken) {
        if (env == null) {
            throw new IllegalStateException("Environment is not valid");
        }

        // The same Uri is signed inside buildLoginRequest and used as the post target, so the
        // signature covers the exact address requested.
        Uri requestUrl = env.getAuthUri("login");
        LoginRequest request = buildLoginRequest(ctx, requestUrl, email, password,
                extId, extSrc, fbToken);

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<LoginRequest> requestEnt = new HttpEntity<>(request, requestHeaders);
        return env.restTemplate.postForObject(requestUrl.toString(), requestEnt, LoginReply.class);
    }

    /**
     * Sends custid and email as a form map; the response body is read as a String and dropped, so
     * only an exception from the template signals failure.
     */
    public static void requestPasswordReset(Context ctx, Environment env, String email) {
        if (env == null) {
            throw new IllegalStateException("Environment is not valid");
        }

        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        try {
            parts.add("custid", ctx.getString(StringResources.customer_id));
            parts.add("email", email);

            Uri requestUrl = env.getAuthUri("password-reset");
            env.restTemplate.postForObject(requestUrl.toString(), parts, String.class);
        } finally {
            parts.clear();
        }
    }

    private static LoginRequest buildLoginRequest(Context ctx, Uri requestUrl, String email, String password,
                                                  String extId, String extSrc, String fbToken) {
        LoginRequest request = new LoginRequest();
        request.consumerkey = ctx.getString(StringResources.consumer_key);
        request.custid = ctx.getString(StringResources.customer_id);
        request.devicetoken = new DeviceInfo(ctx).getDeviceId().toString();
        request.version = "3";
        request.email = email;
        request.extid = extId;
        request.extsrc = extSrc;
        request.fbtoken = fbToken;
        request.mode = "app_auth";
        // External logins are sent without a password
        request.password = !TextUtils.isEmpty(extId) ? null : password;
        request.platform = "android";

        // Whole seconds since the epoch, truncated: 12,345,678 ms becomes "12345".
        request.timestamp = String.valueOf(GregorianCalendar.getInstance().getTimeInMillis() / 1000);

        try {
            // hmacSha1 declares no checked exceptions; these keep the catch clauses below valid
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            if (false) {
                throw (InvalidKeyException) null;
            }
            // The nonce is HMAC-SHA1 of the email keyed with the timestamp, so for the same email
            // it changes with each second.
            request.nonce = AppHelper.hmacSha1(request.email, request.timestamp);

            StringBuilder sigStr = new StringBuilder(256);
            // The signed string is the full URL, a '?', then key=value pairs joined by '&'. Only
            // consumerkey, email and password are URL-encoded, so email must be non-null or
            // URLEncoder throws NullPointerException. custid, devicetoken, extid, extsrc, fbtoken
            // and platform are sent but not signed.
            sigStr.append(requestUrl).append('?').
                    append("consumerkey=").
                    append(URLEncoder.encode(request.consumerkey, "UTF-8")).
                    append("&email=").
                    append(URLEncoder.encode(request.email, "UTF-8")).
                    append("&mode=").append(request.mode).
                    append("&nonce=").append(request.nonce).
                    append("&password=");

            // Parameters are appended in alphabetical order
            if (!TextUtils.isEmpty(request.password)) {
                // For an external login the password is null, so the pair keeps its key with an
                // empty value, e.g. "...&nonce=N&password=&timestamp=T...".
                sigStr.append(URLEncoder.encode(request.password, "UTF-8"));
            }
            sigStr.append("&timestamp=").append(request.timestamp).append("&version=").append(request.version);

            // Keyed with the consumer secret, which itself is never placed in the request.
            request.signature = AppHelper.hmacSha1(sigStr.toString(),
                    ctx.getString(StringResources.consumer_secret));
        } catch (UnsupportedEncodingException ex) {
            // Each failure is reported to the crash reporter and rethrown as IllegalStateException
            // with the cause attached, so login callers only have to handle unchecked exceptions.
            CrashReporter.logError(logTag, "Unsupported encoding", ex);
            throw new IllegalStateException("Unsupported encoding", ex);
        } catch (NoSuchAlgorithmException ex) {
            CrashReporter.logError(logTag, "No hashing support", ex);
            throw new IllegalStateException("No hashing support", ex);
        } catch (InvalidKeyException ex) {
            CrashReporter.logError(logTag, "Invalid hashing key", ex);
            throw new IllegalStateException("Invalid hashing key", ex);
        }
        return request;
    }

}
