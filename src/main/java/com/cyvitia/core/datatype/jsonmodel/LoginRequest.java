/*
 * Gson model of a login request, with every field, including timestamp and version, held as a
 * String. Gson omits null fields when serializing unless serializeNulls is set, so unset fields
 * simply don't appear in the request body.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class LoginRequest {

    @Since(1.0f)
    @Expose
    public String consumerkey;
    @Since(1.0f)
    @Expose
    public String custid;
    @Since(1.0f)
    @Expose
    public String devicetoken;
    @Since(1.0f)
    @Expose
    public String email;
    @Since(1.0f)
    @Expose
    public String extid;
    @Since(1.0f)
    @Expose
    public String extsrc;
    @Since(1.0f)
    @Expose
    public String fbtoken;
    @Since(1.0f)
    @Expose
    public String mode;
    @Since(1.0f)
    @Expose
    public String nonce;
    @Since(1.0f)
    @Expose
    public String password;
    @Since(1.0f)
    @Expose
    public String platform;
    @Since(1.0f)
    @Expose
    public String signature;
    @Since(1.0f)
    @Expose
    public String timestamp;
    @Since(1.0f)
    @Expose
    public String version;
}
