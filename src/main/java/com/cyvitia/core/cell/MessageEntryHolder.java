/*
 * Holds the views of one conversation entry: time, sender, latest message text, a picture and a
 * notification icon. The constructor looks them up once; bind then stamps the row position on the
 * two image views, which are the only views that carry a position tag.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class MessageEntryHolder extends BaseHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_message_entry, null);
            return new MessageEntryHolder(view);
        }
    };

    public final CustomTextView time;
    public final CustomTextView sender;
    public final CustomTextView lastMessage;
    public final ImageView picture;
    public final ImageView chatNotification;

    /**
     * Protected in a final class, so besides FACTORY, code in this package can also call it.
     */
    protected MessageEntryHolder(View view) {
        super(view);

        this.time = (CustomTextView) view.findViewById(ViewIds.textViewTime);
        this.sender = (CustomTextView) view.findViewById(ViewIds.textViewSender);
        this.lastMessage = (CustomTextView) view.findViewById(ViewIds.textViewLastMessage);
        this.picture = (ImageView) view.findViewById(ViewIds.imageViewPicture);
        this.chatNotification = (ImageView) view.findViewById(ViewIds.imageViewChatNotification);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // Rebinding overwrites the tag, so a recycled cell reports its current row, not an earlier
        // one.
        this.chatNotification.setTag(ViewIds.tag_id_position, position);
        this.picture.setTag(ViewIds.tag_id_position, position);
    }
}
