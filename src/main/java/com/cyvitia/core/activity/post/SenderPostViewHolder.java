/*
 * Looks up the sender picture, the post text field and the add-photo button once per inflated
 * view, and keeps them as public final fields for the code that binds them.
 */
package com.cyvitia.core.activity.post;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.view.CustomEditText;

final class SenderPostViewHolder extends BaseHolder {

	public final ImageView senderPictureView;
	public final CustomEditText postEditText;
	public final Button addPhotoButton;


	protected SenderPostViewHolder(View base) {
		super(base);

		senderPictureView = (ImageView) base.findViewById(ViewIds.imageViewSenderPicture);
		postEditText = (CustomEditText) base.findViewById(ViewIds.editTextViewPost);
		addPhotoButton = (Button) base.findViewById(ViewIds.buttonAddPhoto);
	}

}
