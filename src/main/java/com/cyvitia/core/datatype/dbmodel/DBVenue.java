package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * Representation of a venue as an entity in the local database
 *
 */
@Table(name = "Venue", id = "_id")
public class DBVenue extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "addr1")
    public String addr1;

    @Column(name = "addr2")
    public String addr2;

    @Column(name = "city")
    public String city;

    @Column(name = "county")
    public String county;

    @Column(name = "country")
    public String country;

    @Column(name = "postcode")
    public String postcode;

    /**
     * Float keeps about seven significant digits, so near 51.5 degrees the step between values is
     * a few millionths of a degree.
     */
    @Column(name = "latitude")
    public float latitude;

    @Column(name = "longitude")
    public float longitude;

    /**
     * Unique and indexed, so loadByCyvitiaId finds at most one venue. Every other column is
     * optional.
     */
    @Column(name = "cyvitiaVenueId", notNull = true, index = true, unique = true)
    public String cyvitiaVenueId;

    public DBVenue() {
        super();
    }

    public void Save() {
        save();
    }

    /**
     * Returns null when no venue has this id.
     */
    public static DBVenue loadByCyvitiaId(String eventVenueId) {

        return(new Select()
                .from(DBVenue.class)
                .where("cyvitiaVenueId = ?", eventVenueId)
                .executeSingle());
    }
}
