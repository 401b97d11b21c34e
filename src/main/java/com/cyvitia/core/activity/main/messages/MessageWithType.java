/*
 * Pairs a message with the stream type it belongs to, so both travel as one value.
 */
package com.cyvitia.core.activity.main.messages;

import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBMessageStream;

final class MessageWithType {
    DBMessage message;
    DBMessageStream.TYPE type;

    MessageWithType(DBMessage message, DBMessageStream.TYPE streamType) {
        this.message = message;
        this.type = streamType;
    }
}
