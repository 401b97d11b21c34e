/*
 * Single refresh operation invoked on implementers when more data is wanted.
 */
package com.cyvitia.core.activity.main.more;

public interface Refreshable {
    
    public void refresh();
}
