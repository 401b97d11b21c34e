/*
 * Receives a loaded DBNews; NewsListTask searches for an implementer to deliver to.
 */
package com.cyvitia.core.activity.main.more;

import com.cyvitia.core.datatype.dbmodel.DBNews;

public interface NewsCallback {
    
    public void deliver(DBNews news);
}
