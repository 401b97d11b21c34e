/*
 * Same columns and Save as DBEventStreamBase, kept in a separate commentary table.
 */
package com.cyvitia.core.datatype.dbmodel;

import android.provider.BaseColumns;

import com.activeandroid.annotation.Table;

@Table(name="EventStreamCommentary", id = BaseColumns._ID)
public class DBEventStreamCommentary extends DBEventStreamBase {

}
