/*
 * Keeps event stream entries in their own table, using every column and the Save of
 * DBEventStreamBase.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.annotation.Table;

@Table(name="EventStream", id = BaseColumns._ID)
public class DBEventStream extends DBEventStreamBase {

}
