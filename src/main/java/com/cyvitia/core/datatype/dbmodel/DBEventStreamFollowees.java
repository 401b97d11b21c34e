/*
 * Followee event stream entries with the columns and Save of DBEventStreamBase, kept in their own
 * table.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.annotation.Table;

@Table(name="EventStreamFollowees", id = BaseColumns._ID)
public class DBEventStreamFollowees extends DBEventStreamBase {

}
