/*
 * Static helpers that fill in the fixed parts of list cells once their holders exist. They stretch
 * backgrounds to the list width, size score logos and empty-state cells, set counter captions and
 * button labels, and tint a goal icon for the scorer rows. Each method only touches the views of
 * the holder it is given. The size-based ones read the parent's measured size, which Android
 * reports as zero until the parent has been measured.
 */
package com.cyvitia.core.activity.main;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitia.core.ColorResources;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.EventViewHolder;
import com.cyvitia.core.cell.MatchEventPastHolder;
import com.cyvitia.core.cell.SimpleEventHolder;
import com.cyvitia.core.cell.SimpleEventPastHolder;
import com.cyvitia.core.util.ViewAnimUtils;

public final class ListItemBinder {

	public static void bindShareItem(ViewGroup parent, SimpleEventHolder h) {
		// Stretches the background to the parent's measured width and keeps the height from its
		// own layout params, so a 720 px wide list with a 200 px background gives 720 x 200.
		final int width = parent.getMeasuredWidth();
		final int height = h.background.getLayoutParams().height;

		ViewAnimUtils.setSize(
				h.background,
				width,
				height
		);

		h.counters.counter1.description.setText(StringResources.checked_in);
		h.counters.counter2.description.setText(StringResources.bookmarked);
		h.counters.counter3.description.setText(StringResources.shares);

		// In this cell type the share action is the third button of the buttons bar; the
		// past-event holders below label two separate buttons instead.
		h.buttonsBar.button3.button.setText(StringResources.share);
	}

	/**
	 * Sizes the background the same way as bindShareItem, but labels the past-event holder's two
	 * buttons instead of a buttons bar.
	 */
	public static void bindFixtureShareItem(ViewGroup parent, SimpleEventPastHolder h) {
		final int width = parent.getMeasuredWidth();
		final int height = h.background.getLayoutParams().height;

		ViewAnimUtils.setSize(
				h.background,
				width,
				height
		);

		h.counters.counter1.description.setText(StringResources.checked_in);
		h.counters.counter2.description.setText(StringResources.bookmarked);
		h.counters.counter3.description.setText(StringResources.shares);

		h.firstButton.setText(StringResources.share_fixture);
		h.secondButton.setText(StringResources.share_experience);
	}

	public static void bindFillSize(ViewGroup parent, EmptyListHolder h) {
		final int width = parent.getMeasuredWidth();
		int height = parent.getMeasuredHeight();

		// A ListView's top list padding is taken out so the minimum height matches the visible
		// area: a 1000 px tall list with 40 px top padding gives 960 px. Other parents keep their
		// full measured height.
		if(parent instanceof ListView) {
			height -= ((ListView)parent).getListPaddingTop();
		}

		h.itemView.setMinimumHeight(height);
		h.itemView.setMinimumWidth(width);
	}

	public static void bindMatchScoreItem(EventViewHolder h) {
		final Resources res = h.itemView.getResources();
		// getDimension returns pixels as a float, and the cast truncates, so 47.9 becomes 47; both
		// logos get this square size.
		final int logoSize = (int) res.getDimension(DimenResIds.match_score_logo_size);

		ViewAnimUtils.setSize(h.score.logo1, logoSize, logoSize);
		ViewAnimUtils.setSize(h.score.logo2, logoSize, logoSize);

		h.counters.counter1.description.setText(StringResources.checked_in);
		h.counters.counter2.description.setText(StringResources.bookmarked);
		h.counters.counter3.description.setText(StringResources.shares);

		// mutate() gives the wrapped drawable its own state, so tinting it does not recolor other
		// uses of the goal icon. The one tinted instance is then shared by both scorer rows.
		Drawable scorerIcon = DrawableCompat.wrap(res.getDrawable(DrawableIds.ic_goal)).mutate();
		DrawableCompat.setTint(scorerIcon, res.getColor(ColorResources.primary_text_inverse));
		h.homeScorer.setCompoundDrawablesWithIntrinsicBounds(scorerIcon, null, null, null);
		h.awayScorer.setCompoundDrawablesWithIntrinsicBounds(scorerIcon, null, null, null);

		h.buttonsBar.button3.button.setText(StringResources.share);
	}

	/**
	 * Same captions and tinted scorer icon as bindMatchScoreItem, for the past-match holder, with
	 * no logo sizing and two labeled buttons.
	 */
	public static void bindFixtureFooter(MatchEventPastHolder h) {
		final Resources res = h.itemView.getResources();

		h.secondButton.setText(StringResources.share_experience);
		h.firstButton.setText(StringResources.share_fixture);
		h.counters.counter1.description.setText(StringResources.checked_in);
		h.counters.counter2.description.setText(StringResources.bookmarked);
		h.counters.counter3.description.setText(StringResources.shares);

		Drawable scorerIcon = DrawableCompat.wrap(res.getDrawable(DrawableIds.ic_goal)).mutate();
		DrawableCompat.setTint(scorerIcon, res.getColor(ColorResources.primary_text_inverse));
		h.homeScorer.setCompoundDrawablesWithIntrinsicBounds(scorerIcon, null, null, null);
		h.awayScorer.setCompoundDrawablesWithIntrinsicBounds(scorerIcon, null, null, null);
	}

	public static void bindPostsShareItem(ViewGroup parent, SimpleEventPastHolder h) {
		final int width = parent.getMeasuredWidth();
		final int height = h.background.getLayoutParams().height;

		ViewAnimUtils.setSize(
				h.background,
				width,
				height
		);

		// Differs from bindFixtureShareItem only in this first caption, which counts posts instead
		// of check-ins.
		h.counters.counter1.description.setText(StringResources.posts);
		h.counters.counter2.description.setText(StringResources.bookmarked);
		h.counters.counter3.description.setText(StringResources.shares);

		h.firstButton.setText(StringResources.share_fixture);
		h.secondButton.setText(StringResources.share_experience);
	}

}
