/*
 * Handles the close button on the outbox's forum note cell. It stores a preference flag and a
 * fragment argument marking the note hidden, then animates the cell out and removes the item once
 * the animation ends.
 */
package com.cyvitia.core.activity.main.inbox;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.ForumNoteHolder;
import com.cyvitia.core.util.ViewAnimUtils;

final class HideNoteClickListener implements View.OnClickListener {

	final OutboxAdapter adapter;

	HideNoteClickListener(OutboxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View clickedView) {
		// The button must carry both a position tag and a holder tag; OutboxAdapter.initView sets
		// the holder tag for type 7 rows.
		int position = (Integer) clickedView.getTag(ViewIds.tag_id_position);
		CellItem note = (CellItem) adapter.getItem(position);
		ForumNoteHolder holder = (ForumNoteHolder) clickedView.getTag(ViewIds.tag_id_parent_view_container);

		FragmentOutbox parent = adapter.fragment;
		View noteView = holder.itemView;

		PrefsStore settings = Application.getPreferences();
		// The flag is committed before the animation starts, so the choice is already stored even
		// if the screen goes away mid-animation.
		settings.putTrueFlag("hide_outbox_note");
		settings.commit();

		// Requires the outbox fragment to have an arguments bundle.
		parent.getArguments().putBoolean("hide_note", true);

		com.nineoldandroids.animation.AnimatorSet closeAnimator = ViewAnimUtils.createHideAnimator(noteView);
		// Removal waits for the animator to finish, so the row is not taken out of the list while
		// it is still animating.
		closeAnimator.addListener(new FragmentOutbox.RemoveItemAfterAnimation(parent, note));
		closeAnimator.start();
	}
}
