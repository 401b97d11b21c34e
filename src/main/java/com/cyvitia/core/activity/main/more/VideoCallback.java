/*
 * Receives a single DBVideo from whatever produces it.
 */
package com.cyvitia.core.activity.main.more;

import com.cyvitia.core.datatype.dbmodel.DBVideo;

public interface VideoCallback {
    
    public void deliver(DBVideo video);
}
