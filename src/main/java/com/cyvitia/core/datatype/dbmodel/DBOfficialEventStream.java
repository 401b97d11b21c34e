package com.cyvitia.core.datatype.dbmodel;

import com.activeandroid.annotation.Table;

/**
 * Event stream table for official events; every column and all behaviour come from
 * DBEventStreamBase.
 */
@Table(name = "OfficialEventStream", id = "_id")
public class DBOfficialEventStream extends DBEventStreamBase {

}
