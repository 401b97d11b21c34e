/*
 * Shared base for chat message cells that resolves the message text, time and picture views by the
 * same ids in each subclass's inflated layout.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public class MessageHolder extends BaseHolder {
    public final CustomTextView message;
    public final CustomTextView time;
    public final ImageView picture;

    public MessageHolder(View view) {
        super(view);

        this.message = (CustomTextView) view.findViewById(ViewIds.textViewMessage);
        this.time = (CustomTextView) view.findViewById(ViewIds.textViewTime);
        this.picture = (ImageView) view.findViewById(ViewIds.imageViewPicture);
    }
}
