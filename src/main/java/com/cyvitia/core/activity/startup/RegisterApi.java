/*
 * Creates a user account and uploads its profile photo over the Environment's auth endpoints.
 * register builds a signed RegisterRequest with buildRegisterRequest, posts it as JSON, maps the
 * raw JSON reply to RegisterReply and then reads the age flag by hand. uploadPhoto sends a
 * multipart form with a token, a user id and the image. The image comes either from a remote URL
 * or from a local stream that uploadPhoto opens and closes itself. Signing follows the same scheme
 * as login: the URL plus alphabetically ordered parameters, HMAC-SHA1 keyed with the consumer
 * secret.
 */
package com.cyvitia.core.activity.startup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonElement;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.jsonmodel.RegisterReply;
import com.cyvitia.core.datatype.jsonmodel.RegisterRequest;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.ContentStreams;
import com.cyvitia.core.util.CrashReporter;
import com.cyvitia.core.util.DeviceInfo;
import com.cyvitia.core.util.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.springframework.core.io.AbstractResource;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.UrlResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;

class RegisterApi {

    private static final String logTag = RegisterApi.class.getName();

    static RegisterReply register(Context ctx, Environment env, RegistrationData regData) {
        if (env == null) {
            throw new IllegalStateException("Environment is not valid");
        }

        Uri requestUrl = env.getAuthUri("register");
        RegisterRequest request = buildRegisterRequest(ctx, requestUrl, regData);

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setContentType(MediaType.APPLICATION_JSON);

        HttpEntity<RegisterRequest> requestEnt = new HttpEntity<>(request, requestHeaders);
        // The reply is fetched as a JsonElement rather than RegisterReply so the ageLimits object
        // can be read from the same tree after the Gson mapping.
        ResponseEntity<JsonElement> response = env.restTemplate.postForEntity(requestUrl.toString(),
                requestEnt, JsonElement.class);
        if (response.getBody() == null) {
            // An empty body is turned into an exception so callers never get a null reply.
            throw new RestClientException("Server hasn't returned created user object.");
        }

        // Read ageLimits manually; fall back to the age check answer if it can't be parsed
        JsonElement responseElem = response.getBody();
        RegisterReply result = env.gson.fromJson(responseElem, RegisterReply.class);
        // Any failure in this chain lands in the catch, such as a missing ageLimits or "18" key, a
        // non-object value or a non-boolean entry. The fallback is true only when the value also
        // sent as agecheck is exactly "yes".
        try {
            result.isOver18 = responseElem.getAsJsonObject().get("ageLimits").getAsJsonObject().get("18").getAsBoolean();
        } catch (Exception ex) {
            Crashlytics.log(Log.ERROR, logTag, "Failed " +
                    "to extract 'ageLimits' field." + ex.getMessage());
            result.isOver18 = "yes".equals(regData.lastName);
        }

        return result;
    }

    static void uploadPhoto(Context ctx, Environment env, String authToken, String userId, Uri photo) throws IOException {
        if (env == null) {
            throw new IllegalStateException("Environment is not valid");
        }

        AbstractResource photoRes = null;
        InputStream photoStream = null;
        try {
            final File photoFile;

            // The scheme decides the source. Any scheme containing "http" or "ftp", so https and
            // sftp too, becomes a UrlResource that the template reads when it writes the request;
            // everything else is opened here as a stream.
            String photoScheme = photo.getScheme();
            if (TextUtils.isEmpty(photoScheme)) {
                throw new IllegalArgumentException("Photo Uri scheme must be specified.");
            }

            if (photoScheme.contains("http") || photoScheme.contains("ftp")) {
                photoRes = new UrlResource(photo.toString());
            } else {
                photoStream = ContentStreams.openInputStream(ctx, photo);

                photoFile = new File(photo.getPath());
                // InputStreamResource reports no filename by default, and Spring's form writer
                // only sends a part as a file when one is present. The override supplies the last
                // path segment, e.g. path "/external/images/42" gives "42".
                photoRes = new InputStreamResource(photoStream,
                        "Profile image - " + photoFile.toString()) {

                    private final File file = photoFile;

                    @Override
                    public final String getFilename() {
                        return file.getName();
                    }

                    @Override
                    public final File getFile() {
                        return file;
                    }
                };
            }

            // The part's content type comes from NetUtils for the photo Uri, with
            // multipart/form-data as the default passed in.
            HttpHeaders paramHeaders = NetUtils.createHeaders(
                    NetUtils.getMediaType(photo, MediaType.MULTIPART_FORM_DATA));
            HttpEntity<AbstractResource> imgPart = new HttpEntity<>(photoRes, paramHeaders);

            MultiValueMap<String, Object> multipart = new LinkedMultiValueMap<>();
            // The token is whatever the caller passes, and the user id is sent under the key
            // "filename"; RegisterTask passes the HMAC of its auth token and secret.
            multipart.add("token", authToken);
            multipart.add("filename", userId);
            multipart.add("photo", imgPart);

            Uri requestUrl = env.getAuthUri("register/photo-upload");
            env.restTemplate.postForObject(requestUrl.toString(), multipart, String.class);
        } finally {
            // Only a stream opened here is closed, and a failure to close is ignored so it cannot
            // replace an exception thrown by the upload.
            if (photoStream != null) {
                try {
                    photoStream.close();
                } catch (IOException ex) {
                    //NOP
                }
            }
        }
    }

    private static RegisterRequest buildRegisterRequest(Context ctx,
                                                        Uri requestUrl, RegistrationData regData) {
        RegisterRequest request = new RegisterRequest();
        request.agecheck = regData.lastName;
        request.consumerkey = ctx.getString(StringResources.consumer_key);
        request.custid = ctx.getString(StringResources.customer_id);
        request.devicetoken = new DeviceInfo(ctx).getDeviceId().toString();
        request.version = "3";
        // A null gender becomes an empty string, which is signed as "&gender=&lastname=...".
        request.gender = regData.gender == null ? "" : regData.gender.name();
        request.email = regData.sex;
        request.extid = regData.email;
        request.extsrc = regData.password;
        request.fbtoken = regData.nickname;
        request.firstname = regData.userId;
        request.lastname = regData.accessToken;
        request.mode = "app_reg";
        // A password is set only when extid is empty, matching the login rule that external
        // accounts carry none.
        request.password = TextUtils.isEmpty(regData.email) ? regData.firstName : null;
        request.groupids = regData.birthday;

        request.platform = "android";
        request.role = "user";

        // The UTC zone does not change the result, since epoch milliseconds are the same in every
        // zone; only whole seconds are kept.
        request.timestamp = String.valueOf(
                GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000);
        try {
            // hmacSha1 declares no checked exceptions; these keep the catch clauses below valid
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            if (false) {
                throw (InvalidKeyException) null;
            }
            request.nonce = AppHelper.hmacSha1(request.email, request.timestamp);

            StringBuilder sigStr = new StringBuilder(256);
            // The signed pairs run agecheck, consumerkey, email, firstname, gender, lastname,
            // mode, nonce, password, timestamp, version. agecheck, gender, mode and nonce go in
            // unencoded, while consumerkey, email, firstname and lastname are URL-encoded and must
            // be non-null. custid, devicetoken, platform, groupids, role, extid, extsrc and
            // fbtoken are sent but not signed.
            sigStr.append(requestUrl).append('?').
                    append("agecheck=").append(request.agecheck).
                    append("&consumerkey=").
                    append(URLEncoder.encode(request.consumerkey, "UTF-8")).
                    append("&email=").
                    append(URLEncoder.encode(request.email, "UTF-8")).
                    append("&firstname=").
                    append(URLEncoder.encode(request.firstname, "UTF-8")).
                    append("&gender=").append(request.gender).
                    append("&lastname=").
                    append(URLEncoder.encode(request.lastname, "UTF-8")).
                    append("&mode=").append(request.mode).
                    append("&nonce=").append(request.nonce).
                    append("&password=");

            // Parameters are appended in alphabetical order
            if (!TextUtils.isEmpty(request.password)) {
                sigStr.append(URLEncoder.encode(request.password, "UTF-8"));
            }
            sigStr.append("&timestamp=").append(request.timestamp).append("&version=").append(request.version);

            request.signature = AppHelper.hmacSha1(sigStr.toString(),
                    ctx.getString(StringResources.consumer_secret));
        } catch (UnsupportedEncodingException ex) {
            // As in login, each failure is logged and rethrown as IllegalStateException.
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
