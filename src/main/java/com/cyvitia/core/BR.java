package com.cyvitia.core;

/**
 * Ids of the bindable properties, for notifyPropertyChanged; 0 stands for all of them.
 */
public final class BR {
    /**
     * Ids are not contiguous (5 and 6 have no field), so never size or index an array by them.
     */
    public static final int
            _all = 0,
            note = 1,
            checkIn = 2,
            date = 3,
            checkOut = 4,
            nights = 7;
}
