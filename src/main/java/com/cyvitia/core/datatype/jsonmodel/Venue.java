package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Venue of an event. The server key may come as id or venueId; location is [longitude, latitude].
 */
public class Venue {
    /**
     * The key comes under either id or venueId depending on the reply; the other is then null.
     */
    @Since(1.0f)
    @Expose
    public String id;
    @Since(1.0f)
    @Expose
    public String venueId;
    @Since(1.0f)
    @Expose
    public String name;
    @Since(1.0f)
    @Expose
    public String addr1;
    @Since(1.0f)
    @Expose
    public String addr2;
    @Since(1.0f)
    @Expose
    public String city;
    @Since(1.0f)
    @Expose
    public String county;
    @Since(1.0f)
    @Expose
    public String country;
    @Since(1.0f)
    @Expose
    public String postcode;
    /**
     * Index 0 is longitude and index 1 latitude, the reverse of the usual lat, lng order.
     */
    @Since(1.0f)
    @Expose
    public float[] location;
}
