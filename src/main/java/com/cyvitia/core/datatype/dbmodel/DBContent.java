package com.cyvitia.core.datatype.dbmodel;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * This database model is used to hold content items.
 */
@Table(name = "Content", id="_id")
public class DBContent extends Model {
    /**
     * The global ID by which Cyvitia refers to this content.
     */
    @Column(name = "cyvitiaContentId", notNull=true, unique=true, index=true)
    public String cyvitiaContentId;
    
    /* short description of the content */
    @Column(name = "desc")
    public String desc;
    
    @Column(name = "name")
    public String name;
    
    @Column(name = "image")
    public Uri image;
    
    @Column(name = "wideImage")
    public Uri wideImage;
    
    @Column(name = "ticketUrl")
    public Uri ticketUrl;
    
    @Column(name = "enquiryFormId")
    public String enquiryFormId;
    
    /* The date and time that the content was created on Cyvitia's servers. */
    @Column(name = "created")
    public Date created;
    
    /**
     * Unlike the other foreign keys here, venue has no cascade and no notNull, and no Save method
     * persists it first.
     */
    @Column(name="venue")
    public DBVenue venue;
    
    @Column(name = "numShares")
    public int numShares;
    
    /**
     * Coordinates are floats, the same precision OutboxPostParcel uses.
     */
    @Column(name = "latitude")
    public float latitude;

    @Column(name = "longitude")
    public float longitude;

}
