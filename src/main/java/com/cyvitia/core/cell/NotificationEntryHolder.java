/*
 * Notification list cell with a time, message text, a picture and an indicator icon, made by
 * FACTORY from its own layout. It matches MessageEntryHolder except that it has no sender view,
 * and bind stamps the row position on both image views.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class NotificationEntryHolder extends BaseHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_notification_entry, null);
            return new NotificationEntryHolder(view);
        }
    };

    public final CustomTextView time;
    public final CustomTextView lastMessage;
    public final ImageView picture;
    public final ImageView chatNotification;

    /**
     * Protected in a final class, so apart from FACTORY only code in this package can construct
     * it.
     */
    protected NotificationEntryHolder(View view) {
        super(view);

        this.time = (CustomTextView) view.findViewById(ViewIds.textViewTime);
        this.lastMessage = (CustomTextView) view.findViewById(ViewIds.textViewLastMessage);
        this.picture = (ImageView) view.findViewById(ViewIds.imageViewPicture);
        this.chatNotification = (ImageView) view.findViewById(ViewIds.imageViewChatNotification);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // Set on every bind, so a reused cell drops the position of its previous row.
        this.chatNotification.setTag(ViewIds.tag_id_position, position);
        this.picture.setTag(ViewIds.tag_id_position, position);
    }
}
