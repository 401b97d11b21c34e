/*
 * Receives the service's broadcasts for one message stream fragment. On a stream-modified action
 * it reloads local messages when the broadcast's chat id matches the fragment's "chat_id"
 * argument. It also cancels any positive notification id sent along. On a chat-merged action whose
 * old id matches, it switches the fragment to the new chat id. It then clears the stored flag
 * about older remote data and reloads.
 */
package com.cyvitia.core.activity.main.messages;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvitia.core.application.CyvitiaService;

/**
 * Reacts to message stream broadcasts of the service
 */
final class StreamBroadcastReceiver extends BroadcastReceiver {

    final FragmentMessagesStream stream;

    StreamBroadcastReceiver(FragmentMessagesStream stream) {

        this.stream = stream;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager;

        if (CyvitiaService.ACTION_MESSAGE_STREAM_MODIFIED.equals(intent
                .getAction())) {
            // The fragment must still have its arguments, and an empty or missing chat id never
            // matches.
            String chatId = stream.getArguments().getString("chat_id");
            // Update message stream
            if (!TextUtils.isEmpty(chatId) && chatId.equals(intent.getStringExtra("result_chat_id"))) {
                stream.reloadLocalMessages();
            }

            // Cancel the notification passed with the broadcast
            int id = intent.getIntExtra("notification_id", -1);
            // The default of -1 means no notification was attached; ids of zero or below are
            // skipped too.
            if (id > 0) {
                // Requires the fragment to be attached, since the system service is reached
                // through its activity.
                notificationManager = (NotificationManager) stream.getActivity()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(id);
            }

        } else if (CyvitiaService.ACTION_CHAT_MERGED.equals(intent.getAction())) {
            String oldId = stream.getArguments().getString("chat_id");

            if (!TextUtils.isEmpty(oldId) && oldId.equals(intent.getStringExtra("old_chat_id"))) {
                String newId = intent.getStringExtra("result_chat_id");
                stream.setChatId(newId);

                // The state entry is removed after the id changes, so what was recorded for the
                // old chat does not carry over to the merged one.
                stream.getStateBundle().remove(":no_remote_older_data");
                stream.reloadLocalMessages();
            }
        }
    }
}
