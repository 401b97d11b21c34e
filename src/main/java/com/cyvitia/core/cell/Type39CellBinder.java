/*
 * Supplies the voucher cell by delegating to VoucherCellHolder's factory, so the layout is chosen
 * there.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 39 (voucher).
 */
public final class Type39CellBinder extends CellBinder {

    /**
     * Stateless shared instance.
     */
    public static final CellBinder INSTANCE = new Type39CellBinder();

    private Type39CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return VoucherCellHolder.FACTORY.create(inflater);
    }
}
