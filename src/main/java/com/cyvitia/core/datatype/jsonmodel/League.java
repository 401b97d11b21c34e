/*
 * Gson model of a league: a numeric long id and a name.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class League {

    @Since(1.0f)
    @Expose
    public long id;

    @Since(1.0f)
    @Expose
    public String name;
}
