/*
 * Gson model of a promotion voucher: its ids, texts, creation and expiry dates, and the redemption
 * limit with the uses counted against it.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;

/**
 * Voucher of a promotion; limit and uses count its redemptions.
 */
public class Voucher {
    @Since(1.0f)
    @Expose
    public String voucherId;
    @Since(1.0f)
    @Expose
    public String promoId;
    @Since(1.0f)
    @Expose
    public String title;
    @Since(1.0f)
    @Expose
    public String desc;
    @Since(1.0f)
    @Expose
    public String terms;
    @Since(1.0f)
    @Expose
    public Date created;
    @Since(1.0f)
    @Expose
    public Date expires;
    /**
     * The int fields default to 0 when the member is missing.
     */
    @Since(1.0f)
    @Expose
    public int limit;
    @Since(1.0f)
    @Expose
    public int uses;
}
