/*
 * Maps the three data-binding layouts (cell_enquire_booking, cell_enquire_date, cell_enquire_info)
 * to their generated binding classes. It turns a layout id into a binding attached to an inflated
 * view, a root view's tag into a layout id, and a bindable property id into its name. An unknown
 * input gives null or 0, which callers must read as "not a binding layout".
 */
package android.databinding;

import android.view.View;

import com.cyvitia.bristolcityfan.R;
import com.cyvitia.core.BR;
import com.cyvitia.core.databinding.CellEnquireBookingBinding;
import com.cyvitia.core.databinding.CellEnquireDateBinding;
import com.cyvitia.core.databinding.CellEnquireInfoBinding;

/**
 * The app's generated mapper from layout ids and root tags to the binding classes, used by
 * ViewDataBinding (the minimum SDK) and DataBindingUtil.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Binds the matching generated class to the view that has already been inflated;
     * bindingComponent is not passed on. Any other layout id falls through to null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.cell_enquire_booking:
                return CellEnquireBookingBinding.bind(view);
            case R.layout.cell_enquire_date:
                return CellEnquireDateBinding.bind(view);
            case R.layout.cell_enquire_info:
                return CellEnquireInfoBinding.bind(view);
        }
        return null;
    }

    /**
     * Only merge layouts bind several roots; the app has none.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Each tag is the layout name followed by "_0". A null or unknown tag matches no branch and
     * returns 0, meaning no layout.
     */
    int getLayoutId(String tag) {
        if ("layout/cell_enquire_booking_0".equals(tag)) {
            return R.layout.cell_enquire_booking;
        } else if ("layout/cell_enquire_date_0".equals(tag)) {
            return R.layout.cell_enquire_date;
        } else if ("layout/cell_enquire_info_0".equals(tag)) {
            return R.layout.cell_enquire_info;
        }
        return 0;
    }

    /**
     * Reverse lookup over five BR constants; for example, 7 gives "nights". BR.note (1) and any id
     * not listed give null.
     */
    String convertBrIdToString(int id) {
        switch (id) {
            case BR._all:
                return "_all";
            case BR.checkIn:
                return "checkIn";
            case BR.checkOut:
                return "checkOut";
            case BR.date:
                return "date";
            case BR.nights:
                return "nights";
        }
        return null;
    }
}
