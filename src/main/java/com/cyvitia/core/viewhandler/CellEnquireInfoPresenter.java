/*
 * Drives the free-text enquiry cell, which sends only a note through EnquiryRequests. A submit tap
 * hides the keyboard, checks the network, expands a collapsed form, and on a later tap rejects an
 * empty note or sends it. The public binding must be assigned before the handlers run, and onError
 * handles both outcomes of the request.
 */
package com.cyvitia.core.viewhandler;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.application.EnquiryCallback;
import com.cyvitia.core.application.EnquiryRequests;
import com.cyvitia.core.databinding.CellEnquireInfoBinding;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import java.lang.ref.WeakReference;

public final class CellEnquireInfoPresenter implements EnquiryCallback, InfoActions {

	public final InfoDetails details;

	public final String bookingId;
	public final String tagSuffix;
	public CellEnquireInfoBinding binding;

	/**
	 * Held weakly so the presenter does not keep the fragment manager alive.
	 */
	private WeakReference<FragmentManager> managerRef;

	public CellEnquireInfoPresenter(String bookingId, String tagSuffix, FragmentManager manager) {
		this.bookingId = bookingId;
		this.tagSuffix = tagSuffix;
		this.details = new InfoDetails();

		this.managerRef = new WeakReference<>(manager);
	}

	@Override
	public final void onSubmit(View view) {

		if (this.binding == null) return;

		// Hidden before any branch, so every submit tap dismisses the keyboard.
		ViewAnimUtils.hideKeyboard(binding.infoEditInput);

		if (!NetUtils.isNetworkAvailable(view.getContext())) {
			//Noify user about current network issue
			if (this.managerRef.get() != null) {
				final Resources res = this.binding.getRoot().getResources();
				FragmentHelper.showDialog(managerRef.get(), res, "dialogue_fragment",
						StringResources.warning, res.getString(StringResources.please_connect), DIALOGUE_ID.NoNet);
			}
		} else if (this.binding.rootLayout.getVisibility() == View.GONE) {
			// The first tap on a collapsed form only expands it.
			ViewRevealer.reveal(this.binding.rootLayout);
		} else if (TextUtils.isEmpty(this.details.note)) {
			// A null or empty note blocks submission with a warning dialog.
			final Resources res = this.binding.getRoot().getResources();
			FragmentHelper.showDialog(managerRef.get(), res, "dialogue_fragment",
					StringResources.warning, res.getString(StringResources.error_no_extra_info), DIALOGUE_ID.Error);
		} else {
			ViewAnimUtils.hideKeyboard(binding.infoEditInput);
			// The spinner is shown only when submitEnquiryInfo returns true.
			if (EnquiryRequests.submitEnquiryInfo(this.bookingId, this.tagSuffix, this.details.note, this)) {
				ViewAnimUtils.showSpinnerOver(this.binding.submitButton, this.binding.progressImage);
			}
		}
	}

	@Override
	public final void onError(Exception e) {
		// Null means the enquiry succeeded; on success the form is animated away, otherwise a
		// dialog shows the error message.
		ViewAnimUtils.hideSpinnerOver(this.binding.submitButton, this.binding.progressImage);
		if (e == null) {
			//the request had succeeded
			Toast.makeText(this.binding.getRoot().getContext(), StringResources.enquiry_sent, Toast.LENGTH_SHORT).show();
			ViewAnimUtils.createHideAnimator(this.binding.rootLayout).start();
		} else {
			final Resources res = this.binding.getRoot().getResources();
			final String message = NetUtils.getErrorMessage(res, e, StringResources.error_enquiry_fmt, StringResources.error_send_enquiry);

			FragmentHelper.showDialog(managerRef.get(), res, "dialogue_fragment",
					StringResources.warning, message, DIALOGUE_ID.Error);
		}
	}

	@Override
	public final void onNoteChanged(CharSequence text) {
		final String note = text.toString();
		if (this.details.note == null || !this.details.note.equals(note)) {
			// Stored without change notification; submit reads it through TextUtils.isEmpty.
			this.details.note = note;
		}
	}

	@Override
	public final void trackClick() {
		ViewAnimUtils.hideKeyboard(this.binding.infoEditInput);
	}

	/**
	 * There is no InvalidEntry here; an empty note is reported with Error.
	 */
	enum DIALOGUE_ID {
		NoNet,
		Error
	}
}
