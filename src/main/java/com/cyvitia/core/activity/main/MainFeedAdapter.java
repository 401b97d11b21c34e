/*
 * Drives the main feed list as a sorted cell adapter keyed by integer view types, with VIEW_TYPES
 * mapping each type to its holder factory. initView does per-type layout setup and fixed labels,
 * while bindView fills a holder from the cell's data object and extras. Both methods switch on the
 * same view type, so the holder and data casts in each case must match what that type's factory
 * builds and what the feed stores in the cell. Pending bookmark, check-in and post or news action
 * requests are re-read on every bind to show or hide spinners and buttons, so rebinding a cell
 * refreshes that state.
 */
package com.cyvitia.core.activity.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.adapter.ArrayCellAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.ActionCache;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.BookingServices;
import com.cyvitia.core.application.BookmarkRequests;
import com.cyvitia.core.application.CheckInRequests;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.ActionButtonHolder;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.BorderlessButtonsBarHolder;
import com.cyvitia.core.cell.DualMatchEventHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.EventCardViewHolder;
import com.cyvitia.core.cell.EventFooterViewHolder;
import com.cyvitia.core.cell.EventViewHolder;
import com.cyvitia.core.cell.ForumNoteHolder;
import com.cyvitia.core.cell.ForumTextPostHolder;
import com.cyvitia.core.cell.ForumTopicHolder;
import com.cyvitia.core.cell.InfoCellHolder;
import com.cyvitia.core.cell.LatestTextPostHolder;
import com.cyvitia.core.cell.MatchEventPastHolder;
import com.cyvitia.core.cell.MessageDateSectionHolder;
import com.cyvitia.core.cell.MessageEntryHolder;
import com.cyvitia.core.cell.MessageHolder;
import com.cyvitia.core.cell.NewsHeaderPostHolder;
import com.cyvitia.core.cell.NewsHolder;
import com.cyvitia.core.cell.NewsItemHolder;
import com.cyvitia.core.cell.NewsPostHolder;
import com.cyvitia.core.cell.PhotoCellHolder;
import com.cyvitia.core.cell.PhotoPostViewHolder;
import com.cyvitia.core.cell.PollViewHolder;
import com.cyvitia.core.cell.PostTextViewHolder;
import com.cyvitia.core.cell.ResultsViewHolder;
import com.cyvitia.core.cell.ScoreHolder;
import com.cyvitia.core.cell.SimpleEventHolder;
import com.cyvitia.core.cell.SimpleEventPastHolder;
import com.cyvitia.core.cell.SimpleTextHolder;
import com.cyvitia.core.cell.TextPostCommentHolder;
import com.cyvitia.core.cell.Type10CellBinder;
import com.cyvitia.core.cell.Type11And13CellBinder;
import com.cyvitia.core.cell.Type12And14CellBinder;
import com.cyvitia.core.cell.Type15And16CellBinder;
import com.cyvitia.core.cell.Type17CellBinder;
import com.cyvitia.core.cell.Type18CellBinder;
import com.cyvitia.core.cell.Type19CellBinder;
import com.cyvitia.core.cell.Type1CellBinder;
import com.cyvitia.core.cell.Type20CellBinder;
import com.cyvitia.core.cell.Type21CellBinder;
import com.cyvitia.core.cell.Type22And38CellBinder;
import com.cyvitia.core.cell.Type23CellBinder;
import com.cyvitia.core.cell.Type24CellBinder;
import com.cyvitia.core.cell.Type25CellBinder;
import com.cyvitia.core.cell.Type26And36CellBinder;
import com.cyvitia.core.cell.Type27And37CellBinder;
import com.cyvitia.core.cell.Type28CellBinder;
import com.cyvitia.core.cell.Type29CellBinder;
import com.cyvitia.core.cell.Type2CellBinder;
import com.cyvitia.core.cell.Type30CellBinder;
import com.cyvitia.core.cell.Type31CellBinder;
import com.cyvitia.core.cell.Type32CellBinder;
import com.cyvitia.core.cell.Type33CellBinder;
import com.cyvitia.core.cell.Type34CellBinder;
import com.cyvitia.core.cell.Type35CellBinder;
import com.cyvitia.core.cell.Type39CellBinder;
import com.cyvitia.core.cell.Type3CellBinder;
import com.cyvitia.core.cell.Type4CellBinder;
import com.cyvitia.core.cell.Type5And8CellBinder;
import com.cyvitia.core.cell.Type6CellBinder;
import com.cyvitia.core.cell.Type7CellBinder;
import com.cyvitia.core.cell.Type9CellBinder;
import com.cyvitia.core.cell.VideoCellHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.cell.VoucherCellHolder;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBCommentaryPost;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBInfoPage;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBMessageStream;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBPoll;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBResults;
import com.cyvitia.core.datatype.dbmodel.DBVideo;
import com.cyvitia.core.datatype.dbmodel.DBVoucher;
import com.cyvitia.core.datatype.jsonmodel.ReferralPromo;
import com.cyvitia.core.util.ViewAnimUtils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class MainFeedAdapter extends SortedCellAdapter {

	/**
	 * Shared static map from view type to holder factory. Types 5 and 19 are registered here but
	 * have no case in either switch below, so initView and bindView do nothing for them.
	 */
	public static final SortedMap<Integer, ViewHolderFactory> VIEW_TYPES = new ViewTypeFactories();

	/**
	 * Session object handed to the binders that take it; it is read once when each adapter is
	 * constructed.
	 */
	protected final ImageLoader application = Application.getSession();

	public MainFeedAdapter(Context context,
			SortedMap<Integer, ViewHolderFactory> viewTypes) {
		super(context, viewTypes);
	}

	/**
	 * When showAnimation is true, this plays a hide animation once and removes the cell item from
	 * the adapter when the animation ends. The animator stored in the view tag marks one as
	 * running, so repeated calls do not start a second. When showAnimation is null or false, a
	 * hidden view is made visible and faded from alpha 0 to 1.
	 */
	public static void fadeIn(final ArrayCellAdapter adapter,
			final BaseHolder holder, final CellItem cellItem,
			Boolean showAnimation) {

		if (showAnimation != null && showAnimation) {
			Object animatorObj = holder.itemView
					.getTag(ViewIds.tag_id_view_animation);
			if (animatorObj == null) {
				// The hide animator is built and started only when no animator is already tagged
				// on this view.
				com.nineoldandroids.animation.AnimatorSet anim = ViewAnimUtils.createHideAnimator(holder.itemView);
				anim.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						// Clearing the tag lets a later call animate this view again; removal is
						// skipped when no cell item was given.
						holder.itemView
								.setTag(ViewIds.tag_id_view_animation, null);
						if (cellItem != null) {
							adapter.remove(cellItem);
						}
					}

				});
				anim.start();
				// Storing the animator makes any further call during the animation find it and do
				// nothing.
				holder.itemView.setTag(ViewIds.tag_id_view_animation, anim);
			}
		}
		else if (holder.itemView.getVisibility() != View.VISIBLE){
			holder.itemView.setVisibility(View.VISIBLE);
			com.nineoldandroids.animation.ObjectAnimator.ofFloat(holder.itemView, "alpha", new float[]{0f, 1f}).start();
		}
	}

	/**
	 * The button is tagged with its holder, so one shared listener can get back from the clicked
	 * view to the cell it belongs to.
	 */
	public static void bindClickListener(ActionButtonHolder holder,
			View.OnClickListener listener) {

		holder.button.setOnClickListener(listener);
		holder.button.setTag(ViewIds.tag_id_parent_view_container, holder);
	}
	
	/**
	 * Per-type setup that depends only on the parent and fixed resources, not on cell data. Sizes
	 * follow parent.getMeasuredWidth() at the time of the call, so they track whatever width the
	 * parent has measured so far.
	 */
	@Override
	protected void initView(BaseHolder itemViewHolder, CellItem cellItem, int position, ViewGroup parent){
		final Resources resources = parent.getResources();
		
		switch (cellItem.viewType) {
		case 1:
			EventViewHolder liveEvent = (EventViewHolder)itemViewHolder;
			ListItemBinder.bindMatchScoreItem(liveEvent);
			break;

		case 2:
			MatchEventPastHolder simpleEvent = (MatchEventPastHolder)itemViewHolder;
			ListItemBinder.bindFixtureFooter(simpleEvent);
			break;

		case 3: {
			final PhotoPostViewHolder photoPostHolder = (PhotoPostViewHolder)itemViewHolder;
			// square photo spanning the list width minus the side margins
			final int photoSize = parent.getMeasuredWidth() - 
					((int)resources.getDimension(DimenResIds.default_margin_small)<<1);
			// For example, a parent 1080 wide with a small margin of 8 gives 1080 - (8<<1) = 1064
			// for both width and height.
			ViewAnimUtils.setSize(photoPostHolder.photo, photoSize, photoSize);
			bindActionLabels(photoPostHolder.buttonsBar);
			break;
		}

		case 4: {
			final PostTextViewHolder saidPostHolder = (PostTextViewHolder)itemViewHolder;
			bindActionLabels(saidPostHolder.buttonsBar);
			break;
		}

		case 6:
		case 20: {
			final NewsItemHolder newsItemHolder = (NewsItemHolder)itemViewHolder;
			// Types 6 and 20 share this: full parent width, with the height set to the minimum
			// image post height dimension.
			final int imageWidth = parent.getMeasuredWidth();
			final int minHeight = (int)resources.getDimension(DimenResIds.min_image_post_height);
			ViewAnimUtils.setSize(newsItemHolder.photo, imageWidth, minHeight);
			break;
		}

		case 11: {
			final LatestTextPostHolder latestSaidPostHolder = (LatestTextPostHolder)itemViewHolder;
			bindActionLabels(latestSaidPostHolder.buttonsBar);
			break;
		}

		case 12:
		case 14: {
			final PhotoCellHolder lastPhotoPostHolder = (PhotoCellHolder)itemViewHolder;
			// Same square sizing as type 3, shared by the photo and outbox photo cells.
			final int photoSize = parent.getMeasuredWidth() - 
					((int)resources.getDimension(DimenResIds.default_margin_small)<<1);
			ViewAnimUtils.setSize(lastPhotoPostHolder.photo, photoSize, photoSize);
			bindActionLabels(lastPhotoPostHolder.buttonsBar);
			break;
		}

		case 17:
			// The parent is passed so the binder can size the empty-list holder against it.
			ListItemBinder.bindFillSize(parent, (EmptyListHolder)itemViewHolder);
			break;
		
		case 26:{
			final SimpleEventHolder holder = (SimpleEventHolder)itemViewHolder;
			ListItemBinder.bindShareItem(parent, holder);
			break;
		}
		
		case 27:{
			final SimpleEventPastHolder holder = (SimpleEventPastHolder)itemViewHolder;
			ListItemBinder.bindFixtureShareItem(parent, holder);
			break;
		}

		case 29: {
			final EventCardViewHolder holder = (EventCardViewHolder)itemViewHolder;
			// reset the fixed size
			final int cardWidth = parent.getMeasuredWidth();
			// Keeps the height already in the image's layout params and replaces only the width
			// with the parent's width.
			final int cardHeight = holder.image.getLayoutParams().height;
			ViewAnimUtils.setSize(holder.image, cardWidth, cardHeight);
			break;
		}
		
		case 36: {
			final SimpleEventHolder holder = (SimpleEventHolder)itemViewHolder;
			// Same width reset as type 29 but on the background view, plus fixed counter and
			// button labels; button2's label is not set here.
			final int cardWidth = parent.getMeasuredWidth();
			final int cardHeight = holder.background.getLayoutParams().height;
			ViewAnimUtils.setSize(holder.background, cardWidth, cardHeight);
			holder.counters.counter1.description.setText(StringResources.posts);
			holder.counters.counter2.description.setText(StringResources.bookmarked);
			holder.counters.counter3.description.setText(StringResources.shares);
			holder.buttonsBar.button1.button.setText(StringResources.add_post);
			holder.buttonsBar.button3.button.setText(StringResources.share);
			break;
		}
			
		case 37: {
			final SimpleEventPastHolder holder = (SimpleEventPastHolder)itemViewHolder;
			ListItemBinder.bindPostsShareItem(parent, holder);
			break;
		}

		default:
			break;
		}
	}


	/**
	 * Runs on every bind and casts cellItem.data to the model its type implies. Types 7, 24 and 30
	 * also cast extras[0], so a cell whose contents do not match its type throws
	 * ClassCastException. Types 1, 26 and 36 re-read BookmarkRequests, CheckInRequests and
	 * BookingServices each time to set button and booking visibility.
	 */
	@Override
	protected void bindView(BaseHolder itemViewHolder, CellItem cellItem, int position, ViewGroup parent) {

		switch (cellItem.viewType) {
		case 1: {
			final DBEvent liveEvent = (DBEvent)cellItem.data;
			final EventViewHolder eventHolder = (EventViewHolder)itemViewHolder;
			MainListBinder.bindLiveEvent(eventHolder, liveEvent);
			// setShown receives true for button2 only while a bookmark request for this event id
			// is pending, and for button1 only while a check-in request is pending.
			eventHolder.buttonsBar.button2.setShown(BookmarkRequests.isPending(liveEvent.cyvitiaEventId));
			eventHolder.buttonsBar.button1.setShown(CheckInRequests.isPending(liveEvent.cyvitiaEventId));
			// Booking visibility is decided on every bind by BookingServices.isAvailable().
			eventHolder.bookingContainer.setShown(BookingServices.isAvailable());
			break;
		}
			
		case 2:
			MainListBinder.bindFullTimeEvent((MatchEventPastHolder)itemViewHolder, (DBEvent)cellItem.data);
			break;

		case 3: {
			final DBPost parentImagePost = (DBPost)cellItem.data;
			final PhotoPostViewHolder parentImageHolder = (PhotoPostViewHolder)itemViewHolder;
			MainListBinder.bindPhotoPost(application, parentImageHolder, parentImagePost);
			// show a spinner over the action while a request for this post is pending
			if (ActionCache.hasEventPost(
					parentImagePost.event.cyvitiaEventId, parentImagePost.cyvitiaPostId))
				ViewAnimUtils.showSpinnerOver(parentImageHolder.buttonsBar.button1.button, parentImageHolder.buttonsBar.button1.imageView);
			else
				ViewAnimUtils.hideSpinnerOver(parentImageHolder.buttonsBar.button1.button, parentImageHolder.buttonsBar.button1.imageView);
			break;
		}

		case 4: {
			final DBPost saidParentPost = (DBPost)cellItem.data;
			final PostTextViewHolder saidPostHolder = (PostTextViewHolder) itemViewHolder;
			MainListBinder.bindSaidPost(application, saidPostHolder, saidParentPost);
			if (ActionCache.hasEventPost(
					saidParentPost.event.cyvitiaEventId, saidParentPost.cyvitiaPostId))
				ViewAnimUtils.showSpinnerOver(saidPostHolder.buttonsBar.button1.button, saidPostHolder.buttonsBar.button1.imageView);
			else
				ViewAnimUtils.hideSpinnerOver(saidPostHolder.buttonsBar.button1.button, saidPostHolder.buttonsBar.button1.imageView);
			break;
		}

		case 6: {
			final DBNews news = (DBNews)cellItem.data;
			final NewsHolder newsHolder = (NewsHolder)itemViewHolder;
			MainListBinder.bindNewsCard(newsHolder, news);
			// News cells check pending actions by news id alone, whereas post cells use the event
			// id together with the post id.
			if (ActionCache.hasNews(news.cyvitiaNewsId))
				ViewAnimUtils.showSpinnerOver(newsHolder.buttonsBar.button1.button, newsHolder.buttonsBar.button1.imageView);
			else
				ViewAnimUtils.hideSpinnerOver(newsHolder.buttonsBar.button1.button, newsHolder.buttonsBar.button1.imageView);
			break;
		}

		case 7: {
			final DualMatchEventHolder dualHolder = (DualMatchEventHolder)itemViewHolder;
			final DBEvent firstEvent = (DBEvent)cellItem.data;
			// The second event is carried in extras[0], and each of the two events gets its own
			// spinner.
			final DBEvent secondEvent = (DBEvent)cellItem.extras[0];
			MainListBinder.bindMatchCard(application, dualHolder, firstEvent, secondEvent);
			// spinner while a bookmark or check-in request is pending for the event
			if (!BookmarkRequests.isPending(firstEvent.cyvitiaEventId)
					&& !CheckInRequests.isPending(firstEvent.cyvitiaEventId))
				ViewAnimUtils.hideSpinnerOver(dualHolder.mainEvent.button.button, dualHolder.mainEvent.button.imageView);
			else
				ViewAnimUtils.showSpinnerOver(dualHolder.mainEvent.button.button, dualHolder.mainEvent.button.imageView);
			// The spinner shows if either request is pending; for example, a finished bookmark
			// with a check-in still pending keeps it showing.
			if (!BookmarkRequests.isPending(secondEvent.cyvitiaEventId)
					&& !CheckInRequests.isPending(secondEvent.cyvitiaEventId))
				ViewAnimUtils.hideSpinnerOver(dualHolder.secondaryEvent.button.button, dualHolder.secondaryEvent.button.imageView);
			else
				ViewAnimUtils.showSpinnerOver(dualHolder.secondaryEvent.button.button, dualHolder.secondaryEvent.button.imageView);
			break;
		}

		// Types 8, 15 and 16 all carry a DBCommentaryPost and bind through the same ScoreHolder
		// path.
		case 8:
		case 15:
		case 16: {
			final DBCommentaryPost comment = (DBCommentaryPost)cellItem.data;
			MainListBinder.bindCommentary((ScoreHolder)itemViewHolder, comment);
			break;
		}

		case 9: {
			final DBPoll poll = (DBPoll)cellItem.data;
			final PollViewHolder postHolder = (PollViewHolder)itemViewHolder;
			MainListBinder.bindPoll(postHolder, poll);
			break;
		}

		case 10:
			MainListBinder.bindNewsItem((NewsPostHolder)itemViewHolder, (DBNews)cellItem.data);
			break;

		case 11: {
			final DBPost saidLastPost = (DBPost)cellItem.data;
			final LatestTextPostHolder latestSaidPostHolder = (LatestTextPostHolder)itemViewHolder;
			MainListBinder.bindTextPost(application, latestSaidPostHolder, saidLastPost);
			if (ActionCache.hasEventPost(
					saidLastPost.event.cyvitiaEventId, saidLastPost.cyvitiaPostId))
				ViewAnimUtils.showSpinnerOver(latestSaidPostHolder.buttonsBar.button1.button, latestSaidPostHolder.buttonsBar.button1.imageView);
			else
				ViewAnimUtils.hideSpinnerOver(latestSaidPostHolder.buttonsBar.button1.button, latestSaidPostHolder.buttonsBar.button1.imageView);
			break;
		}

		case 12: {
			final DBPost lastAvatarImagePost = (DBPost)cellItem.data;
			final PhotoCellHolder photoPostHolder = (PhotoCellHolder)itemViewHolder;
			MainListBinder.bindPostWithLikes(application, photoPostHolder, lastAvatarImagePost);
			if (ActionCache.hasEventPost(
					lastAvatarImagePost.event.cyvitiaEventId, lastAvatarImagePost.cyvitiaPostId))
				ViewAnimUtils.showSpinnerOver(photoPostHolder.buttonsBar.button1.button, photoPostHolder.buttonsBar.button1.imageView);
			else
				ViewAnimUtils.hideSpinnerOver(photoPostHolder.buttonsBar.button1.button, photoPostHolder.buttonsBar.button1.imageView);
			break;
		}
			
		// Outbox posts reuse the text holder of type 11 and, in type 14, the photo holder of type
		// 12, but no pending-action spinner is checked for them.
		case 13: {
			final DBOutboxPost outboxPost = (DBOutboxPost)cellItem.data;
			final LatestTextPostHolder textPostHolder = (LatestTextPostHolder)itemViewHolder;
			MainListBinder.bindOutboxText(application, textPostHolder, outboxPost);
			break;
		}

		case 14: {
			final DBOutboxPost outboxPost = (DBOutboxPost)cellItem.data;
			final PhotoCellHolder photoPostHolder = (PhotoCellHolder)itemViewHolder;
			MainListBinder.bindOutboxPost(application, photoPostHolder, outboxPost);
			break;
		}

		// Data is an optional Integer string resource; when it is null, the empty view keeps
		// whatever text it already had.
		case 17:
			if (cellItem.data != null){
				EmptyListHolder emptyHolder = (EmptyListHolder) itemViewHolder;
				int stringResId = (Integer)cellItem.data;
				emptyHolder.emptyView.setText(stringResId);
			}
			break;
			
		// Unlike type 17, data must be a non-null Integer resource id here, because unboxing null
		// throws.
		case 18:
			((SimpleTextHolder) itemViewHolder).caption.setText(((Integer)cellItem.data).intValue());
			break;

		case 20: {
			final DBNews news = (DBNews)cellItem.data;
			final NewsHeaderPostHolder newsHolder = (NewsHeaderPostHolder)itemViewHolder;
			MainListBinder.bindNewsCard(newsHolder, news);
			break;
		}

		case 21: {
			final DBInfoPage infoPage = (DBInfoPage)cellItem.data;
			final InfoCellHolder holder = (InfoCellHolder)itemViewHolder;
			MainListBinder.bindInfoPage(holder, infoPage);
			break;
		}

		// Accepts either a string resource id or text; any other data type leaves the message
		// unchanged.
		case 22: {
			final ForumNoteHolder newsHeader = (ForumNoteHolder)itemViewHolder;
			if (cellItem.data instanceof Integer)
				newsHeader.message.setText(((Integer)cellItem.data).intValue());
			else if (cellItem.data instanceof CharSequence)
				newsHeader.message.setText((CharSequence)cellItem.data);
			else if (cellItem.data instanceof String)
				newsHeader.message.setText((String)cellItem.data);
			break;
		}

		case 23: {
			final DBForumTopic forumTopic = (DBForumTopic)cellItem.data;
			final ForumTopicHolder newsHeader = (ForumTopicHolder)itemViewHolder;
			MainListBinder.bindForumTopic(newsHeader, forumTopic);
			break;
		}

		// The topic is the cell data and the post being shown is extras[0].
		case 24: {
			final DBForumTopic topic = (DBForumTopic)cellItem.data;
			final DBForumPost topicPost = (DBForumPost)cellItem.extras[0];
			final ForumTextPostHolder newsHeader = (ForumTextPostHolder)itemViewHolder;
			MainListBinder.bindForumPost(newsHeader, topic, topicPost);
			break;
		}

		case 25: {
			final DBForumPost topicPost = (DBForumPost)cellItem.data;
			final TextPostCommentHolder newsHeader = (TextPostCommentHolder)itemViewHolder;
			MainListBinder.bindForumReply(newsHeader, topicPost);
			break;
		}
		
		case 26:{
			final SimpleEventHolder holder = (SimpleEventHolder)itemViewHolder;
			final DBEvent entry = (DBEvent)cellItem.data;
			// Same live request and booking checks as type 1, but against the bookable-event
			// binder.
			MainListBinder.bindEventBookable(application, holder, entry);
			holder.buttonsBar.button2.setShown(BookmarkRequests.isPending(entry.cyvitiaEventId));
			holder.buttonsBar.button1.setShown(CheckInRequests.isPending(entry.cyvitiaEventId));
			holder.bookingContainer.setShown(BookingServices.isAvailable());
			break;
		}
			
		case 27:{
			final SimpleEventPastHolder holder = (SimpleEventPastHolder)itemViewHolder;
			final DBEvent entry = (DBEvent)cellItem.data;
			MainListBinder.bindEventSimple(application, holder, entry);
			break;
		}

		case 28: {
			final EventFooterViewHolder postHolder = (EventFooterViewHolder)itemViewHolder;
			final DBEvent event = (DBEvent)cellItem.data;
			MainListBinder.bindEventCard(postHolder, event);
			// The bookmark icon is refreshed only when the binder left the button visible.
			if (postHolder.bookmarkButton.getVisibility() != View.GONE)
				updateBookmarkIcon(postHolder.bookmarkButton, event);
			break;
		}
		
		case 29: {
			final EventCardViewHolder postHolder = (EventCardViewHolder)itemViewHolder;
			final DBEvent event = (DBEvent)cellItem.data;
			MainListBinder.bindEventWithImage(application, postHolder, event);
			if (postHolder.bookmarkButton.getVisibility() != View.GONE)
				updateBookmarkIcon(postHolder.bookmarkButton, event);
			break;
		}
		
		case 30:
			// extras[0] is passed as a raw List alongside the chat.
			MainListBinder.bindChat((MessageEntryHolder)itemViewHolder, (DBChat)cellItem.data,
					(List)cellItem.extras[0]);
			break;
		
		case 31:
		case 32: {
			final DBMessage message = (DBMessage)cellItem.data;
			// The stream type defaults to standard when extras are null or empty, so extras are
			// optional for types 31 and 32.
			final DBMessageStream.TYPE messageType = cellItem.extras == null || cellItem.extras.length < 1
							? DBMessageStream.TYPE.standard : (DBMessageStream.TYPE)cellItem.extras[0];
			final MessageHolder messageHolder = (MessageHolder)itemViewHolder;
			MainListBinder.bindMessage(messageHolder, message, messageType);
			break;
		}

		case 33: {
			final MessageDateSectionHolder dateHolder = (MessageDateSectionHolder)itemViewHolder;
			// Any data object works here; its toString becomes the section text.
			dateHolder.text.setText(cellItem.data.toString());
			break;
		}
			
		case 34: {
			final DBVideo video = (DBVideo)cellItem.data;
			final VideoCellHolder videoItem = (VideoCellHolder)itemViewHolder;
			MainListBinder.bindVideoItem(videoItem, video);
			break;
		}

		case 35: {
			final DBResults venue = (DBResults)cellItem.data;
			final ResultsViewHolder postHolder = (ResultsViewHolder)itemViewHolder;
			MainListBinder.bindResults(postHolder, venue);
			break;
		}
		
		case 36:{
			final SimpleEventHolder holder = (SimpleEventHolder)itemViewHolder;
			final DBEvent entry = (DBEvent)cellItem.data;
			MainListBinder.bindEventPosts(application, holder, entry);
			// Unlike type 26, this case sets no visibility on button1.
			holder.buttonsBar.button2.setShown(BookmarkRequests.isPending(entry.cyvitiaEventId));
			holder.bookingContainer.setShown(BookingServices.isAvailable());
			break;
		}
		
		case 37:{
			final SimpleEventPastHolder holder = (SimpleEventPastHolder)itemViewHolder;
			final DBEvent entry = (DBEvent)cellItem.data;
			MainListBinder.bindEventPostsSimple(application, holder, entry);
			break;
		}

		case 38: {
			final ForumNoteHolder selector = (ForumNoteHolder) itemViewHolder;
			final ReferralPromo promo = (ReferralPromo)cellItem.data;
			// Title and description go on two lines with only the title in bold; for example, a
			// title "Join" bolds the characters from 0 to 4.
			SpannableStringBuilder text = new SpannableStringBuilder(promo.title + "\n" + promo.desc);
			text.setSpan(new StyleSpan(Typeface.BOLD), 0, promo.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			selector.message.setText(text);
			break;
		}

		case 39: {
			final DBVoucher voucher = (DBVoucher)cellItem.data;
			final VoucherCellHolder voucherHolder = (VoucherCellHolder)itemViewHolder;
			MainListBinder.bindVoucher(voucherHolder, voucher);
			break;
		}
		
		default:
			break;
		}
	}

	/**
	 * Sets the like, comment and share labels on the bar's three buttons; used by types 3, 4, 11,
	 * 12 and 14.
	 */
	private static void bindActionLabels(BorderlessButtonsBarHolder buttonsHolder) {

		buttonsHolder.button1.button.setText(StringResources.like);
		buttonsHolder.button2.button.setText(StringResources.comment);
		buttonsHolder.button3.button.setText(StringResources.share);
	}

	/**
	 * While a bookmark request for the event is pending, the icon is cleared, a spinner runs and
	 * clicks are disabled. Otherwise the spinner stops, the filled or outline star reflects
	 * isBookmarked, the background is restored and clicks are re-enabled.
	 */
	private static void updateBookmarkIcon(ImageView button, DBEvent event) {
		if (!BookmarkRequests.isPending(event.cyvitiaEventId)) {
			ViewAnimUtils.stopSpinner(button);
			button.setImageResource(event.isBookmarked()? 
					DrawableIds.ic_start_filled : DrawableIds.ic_star);
			button.setBackgroundResource(DrawableIds.default_button_bg_selector);
			button.setClickable(true);
		} else {
			button.setImageDrawable(null);
			ViewAnimUtils.startSpinner(button);
			button.setClickable(false);
		}
	}

	// Maps each list item type to the binder that fills its cell
	static final class ViewTypeFactories extends TreeMap<Integer, ViewHolderFactory> {
		/**
		 * Insertion order does not matter because TreeMap keeps its keys sorted. Several types
		 * share one binder instance: 11 and 13, 12 and 14, 15 and 16, 5 and 8, 22 and 38, 26 and
		 * 36, and 27 and 37.
		 */
		ViewTypeFactories() {
			put(1, Type1CellBinder.INSTANCE);
			put(2, Type2CellBinder.INSTANCE);
			put(12, Type12And14CellBinder.INSTANCE);
			put(11, Type11And13CellBinder.INSTANCE);
			put(14, Type12And14CellBinder.INSTANCE);
			put(13, Type11And13CellBinder.INSTANCE);
			put(15, Type15And16CellBinder.INSTANCE);
			put(16, Type15And16CellBinder.INSTANCE);
			put(3, Type3CellBinder.INSTANCE);
			put(4, Type4CellBinder.INSTANCE);
			put(5, Type5And8CellBinder.INSTANCE);
			put(8, Type5And8CellBinder.INSTANCE);
			put(6, Type6CellBinder.INSTANCE);
			put(20, Type20CellBinder.INSTANCE);
			put(10, Type10CellBinder.INSTANCE);
			put(17, Type17CellBinder.INSTANCE);
			put(18, Type18CellBinder.INSTANCE);
			put(19, Type19CellBinder.INSTANCE);
			put(21, Type21CellBinder.INSTANCE);
			put(22, Type22And38CellBinder.INSTANCE);
			put(23, Type23CellBinder.INSTANCE);
			put(24, Type24CellBinder.INSTANCE);
			put(25, Type25CellBinder.INSTANCE);
			put(26, Type26And36CellBinder.INSTANCE);
			put(27, Type27And37CellBinder.INSTANCE);
			put(28, Type28CellBinder.INSTANCE);
			put(29, Type29CellBinder.INSTANCE);
			put(30, Type30CellBinder.INSTANCE);
			put(31, Type31CellBinder.INSTANCE);
			put(32, Type32CellBinder.INSTANCE);
			put(33, Type33CellBinder.INSTANCE);
			put(7, Type7CellBinder.INSTANCE);
			put(9, Type9CellBinder.INSTANCE);
			put(34, Type34CellBinder.INSTANCE);
			put(35, Type35CellBinder.INSTANCE);
			put(36, Type26And36CellBinder.INSTANCE);
			put(37, Type27And37CellBinder.INSTANCE);
			put(38, Type22And38CellBinder.INSTANCE);
			put(39, Type39CellBinder.INSTANCE);
		}
	}
}
