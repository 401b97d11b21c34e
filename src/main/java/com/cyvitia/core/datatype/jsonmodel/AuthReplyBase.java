/*
 * Holds the fields of an authentication reply that Gson fills from JSON; every field is a String,
 * and keys absent from the JSON leave it null.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class AuthReplyBase {
    @Since(1.0f)
    @Expose
    public String authsecret;
    @Since(1.0f)
    @Expose
    public String authtoken;
    @Since(1.0f)
    @Expose
    public String email;
    @Since(1.0f)
    @Expose
    public String firstName;
    @Since(1.0f)
    @Expose
    public String lastName;
    @Since(1.0f)
    @Expose
    public String userId;
}
