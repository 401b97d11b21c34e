/*
 * Callback that receives an info page once its HTML is stored.
 */
package com.cyvitia.core.activity.main.more;

import com.cyvitia.core.datatype.dbmodel.DBInfoPage;

public interface InfoPageListener {

    void onInfoPageLoaded(final DBInfoPage infoPage);
}
