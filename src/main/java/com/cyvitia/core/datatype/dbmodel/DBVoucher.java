package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

/**
 * Representation of a voucher as an entity in the local database
 *
 */
@Table(name = "Voucher", id = "_id")
public class DBVoucher extends Model {

    /**
     * Indexed but not unique, so loadByCyvitiaId may match several rows and returns only one of
     * them.
     */
    @Column(name = "voucherId", notNull = true, index = true)
    public String voucherId;

    @Column(name = "promoId", notNull = true, index = true)
    public String promoId;

    @Column(name = "title")
    public String title;

    @Column(name = "desc")
    public String desc;

    @Column(name = "created")
    public Date created;

    @Column(name = "expires")
    public Date expires;

    @Column(name = "voucherlimit")
    public int voucherlimit;

    @Column(name = "voucheruses")
    public int voucheruses;

    @Column(name = "terms")
    public String terms;

    public DBVoucher() {
        super();
    }

    public void Save() {
        save();
    }

    /**
     * Looks up by voucherId, not promoId, and returns null when nothing matches.
     */
    public static DBVoucher loadByCyvitiaId(String voucherId) {

        return(new Select()
                .from(DBVoucher.class)
                .where("voucherId=?", voucherId)
                .executeSingle());
    }
}
