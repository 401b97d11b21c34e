package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;

/**
 * Intermediate record linking the stream of vouchers with the set of vouchers.
 * (see DBVoucher)
 *
 */
@Table(name = "VoucherStream", id = "_id")
public class DBVoucherStream extends Model {

    @Column(name = "voucher", notNull = true, onDelete = ForeignKeyAction.CASCADE)
    public DBVoucher voucher;

    public DBVoucherStream() { super(); }

    /**
     * Saves an unsaved voucher first so the required column can hold its id. Deleting the voucher
     * deletes this entry.
     */
    public void Save() {
        if (null != voucher && null == voucher.getId()) {
            voucher.Save();
        }
        save();
    }
}
