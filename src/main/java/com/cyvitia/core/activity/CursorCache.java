/*
 * Wraps one optional Cursor of media rows for ImageGridAdapter and reads its "_id" and "_data"
 * columns by row position. The cache owns the cursor until the next swapCursor call closes it.
 * Until a cursor is swapped in, and after a swap to null, the count is 0 and every lookup returns
 * null.
 */
package com.cyvitia.core.activity;

import android.database.Cursor;

final class CursorCache
{
    //INSTANCE FIELDS
    final ImageGridAdapter adapter;
    //PRIVATE
    private Cursor cursor;
    /**
     * Column indexes are resolved once per cursor in swapCursor, and -1 means no cursor is held.
     */
    private int dataColumn;
    private int idColumn;

    private CursorCache(final ImageGridAdapter adapter) {
        this.adapter = adapter;
        this.idColumn = -1;
        this.dataColumn = -1;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    CursorCache(final ImageGridAdapter imageGridAdapter, final byte defaultParameter) {
        this(imageGridAdapter);
    }

    /**
     * Closes the previous cursor before taking the new one. Column indexes are then looked up by
     * name; getColumnIndex gives -1 when the cursor lacks that column.
     */
    public final void swapCursor(final Cursor cursor) {
        final Cursor currentCursor = this.cursor;
        if (currentCursor != null) {
            currentCursor.close();
        }
        this.cursor = cursor;
        if (cursor != null) {
            this.idColumn = cursor.getColumnIndex("_id");
            this.dataColumn = cursor.getColumnIndex("_data");
        }
        else {
            this.idColumn = -1;
            this.dataColumn = -1;
        }
    }

    public final int getCount() {
        int n;
        if (this.cursor != null) {
            n = this.cursor.getCount();
        }
        else {
            n = 0;
        }
        return n;
    }

    /**
     * Returns null when there is no cursor or moveToPosition fails, for example position 5 on a
     * 3-row cursor. Otherwise it reads that row's id column as a string.
     */
    public final String getIdAt(final int position) {
        String string = null;
        if (this.cursor != null && this.cursor.moveToPosition(position)) {
            string = this.cursor.getString(this.idColumn);
        }
        else {
            string = null;
        }
        return string;
    }

    /**
     * Works like getIdAt but reads the "_data" column, which ImageViewHolder uses to build the URI
     * it returns.
     */
    public final String getDataAt(final int position) {
        String string = null;
        if (this.cursor != null && this.cursor.moveToPosition(position)) {
            string = this.cursor.getString(this.dataColumn);
        }
        else {
            string = null;
        }
        return string;
    }
}
