/*
 * Callback interface for reporting a changed chat or a refresh request.
 */
package com.cyvitia.core.activity.main.messages;

import com.cyvitia.core.datatype.dbmodel.DBChat;

public interface ChatSelectionListener
{
	void onChatChanged(DBChat chat);
	void onRefresh();
}
