package com.cyvitia.core.activity.main;

import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.cell.Type10CellBinder;
import com.cyvitia.core.cell.Type11And13CellBinder;
import com.cyvitia.core.cell.Type12And14CellBinder;
import com.cyvitia.core.cell.Type15And16CellBinder;
import com.cyvitia.core.cell.Type17CellBinder;
import com.cyvitia.core.cell.Type18CellBinder;
import com.cyvitia.core.cell.Type19CellBinder;
import com.cyvitia.core.cell.Type1CellBinder;
import com.cyvitia.core.cell.Type20CellBinder;
import com.cyvitia.core.cell.Type21CellBinder;
import com.cyvitia.core.cell.Type22And38CellBinder;
import com.cyvitia.core.cell.Type23CellBinder;
import com.cyvitia.core.cell.Type24CellBinder;
import com.cyvitia.core.cell.Type25CellBinder;
import com.cyvitia.core.cell.Type26And36CellBinder;
import com.cyvitia.core.cell.Type27And37CellBinder;
import com.cyvitia.core.cell.Type28CellBinder;
import com.cyvitia.core.cell.Type29CellBinder;
import com.cyvitia.core.cell.Type2CellBinder;
import com.cyvitia.core.cell.Type30CellBinder;
import com.cyvitia.core.cell.Type31CellBinder;
import com.cyvitia.core.cell.Type32CellBinder;
import com.cyvitia.core.cell.Type33CellBinder;
import com.cyvitia.core.cell.Type34CellBinder;
import com.cyvitia.core.cell.Type35CellBinder;
import com.cyvitia.core.cell.Type39CellBinder;
import com.cyvitia.core.cell.Type3CellBinder;
import com.cyvitia.core.cell.Type4CellBinder;
import com.cyvitia.core.cell.Type5And8CellBinder;
import com.cyvitia.core.cell.Type6CellBinder;
import com.cyvitia.core.cell.Type7CellBinder;
import com.cyvitia.core.cell.Type9CellBinder;

import java.util.TreeMap;

// Maps each list item type to the binder that fills its cell
final class CommonListAdapterBase$1 extends TreeMap<Integer, ViewHolderFactory> {
    /**
     * Several binders each serve two types (11 and 13, 12 and 14, 5 and 8, 22 and 38, 26 and 36,
     * 27 and 37), so both keys must map to the same shared instance.
     */
    CommonListAdapterBase$1() {
        // Types 1 through 39 are covered; a type with no entry gets null from get, so a new type
        // needs its own put here.
        put(1, Type1CellBinder.INSTANCE);
        put(2, Type2CellBinder.INSTANCE);
        put(12, Type12And14CellBinder.INSTANCE);
        put(11, Type11And13CellBinder.INSTANCE);
        put(14, Type12And14CellBinder.INSTANCE);
        // Insertion order is irrelevant; the TreeMap keeps the keys sorted.
        put(13, Type11And13CellBinder.INSTANCE);
        put(15, Type15And16CellBinder.INSTANCE);
        put(16, Type15And16CellBinder.INSTANCE);
        put(3, Type3CellBinder.INSTANCE);
        put(4, Type4CellBinder.INSTANCE);
        put(5, Type5And8CellBinder.INSTANCE);
        put(8, Type5And8CellBinder.INSTANCE);
        put(6, Type6CellBinder.INSTANCE);
        put(20, Type20CellBinder.INSTANCE);
        put(10, Type10CellBinder.INSTANCE);
        put(17, Type17CellBinder.INSTANCE);
        put(18, Type18CellBinder.INSTANCE);
        put(19, Type19CellBinder.INSTANCE);
        put(21, Type21CellBinder.INSTANCE);
        put(22, Type22And38CellBinder.INSTANCE);
        put(23, Type23CellBinder.INSTANCE);
        put(24, Type24CellBinder.INSTANCE);
        put(25, Type25CellBinder.INSTANCE);
        put(26, Type26And36CellBinder.INSTANCE);
        put(27, Type27And37CellBinder.INSTANCE);
        put(28, Type28CellBinder.INSTANCE);
        put(29, Type29CellBinder.INSTANCE);
        put(30, Type30CellBinder.INSTANCE);
        put(31, Type31CellBinder.INSTANCE);
        put(32, Type32CellBinder.INSTANCE);
        put(33, Type33CellBinder.INSTANCE);
        put(7, Type7CellBinder.INSTANCE);
        put(9, Type9CellBinder.INSTANCE);
        put(34, Type34CellBinder.INSTANCE);
        put(35, Type35CellBinder.INSTANCE);
        put(36, Type26And36CellBinder.INSTANCE);
        put(37, Type27And37CellBinder.INSTANCE);
        put(38, Type22And38CellBinder.INSTANCE);
        put(39, Type39CellBinder.INSTANCE);
    }
}
