package com.cyvitia.core.activity.main.messages;

import com.cyvitia.core.datatype.dbmodel.DBUser;

/**
 * Receives a selected user
 */
public interface UserSelectListener {

	/**
	 * Called with the user that was picked; nothing else is passed.
	 */
	public void onUserSelected2(DBUser user);
}
