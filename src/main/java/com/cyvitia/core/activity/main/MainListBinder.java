/*
 * Fills list cell holders from database model objects, one public bind method per cell kind, by
 * setting text, spans, visibility and button styling and by passing images to
 * ImageLoader.loadSized at the size of the target view's layout params. Shared private helpers do
 * the common work: bindEventHeader fills the date, venue and name row of event cells,
 * bindPostDetails and bindOutboxPostDetails fill the counters and author row of posts, and
 * bindScorers with joinScorers builds the scorer lines. formatCount abbreviates counters, and
 * formatTimeAgo with formatAgoWithLocation builds relative times. The only shared state is the
 * static suffix table, time-unit table and match icon map, which are read and never changed.
 */
package com.cyvitia.core.activity.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.ColorResources;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.ProfileViews;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.StyleIds;
import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.cell.ButtonsBarHolder;
import com.cyvitia.core.cell.EventCardViewHolder;
import com.cyvitia.core.cell.EventFooterViewHolder;
import com.cyvitia.core.cell.EventViewHolder;
import com.cyvitia.core.cell.ForumTextPostHolder;
import com.cyvitia.core.cell.ForumTopicHolder;
import com.cyvitia.core.cell.DualMatchEventHolder;
import com.cyvitia.core.cell.InfoCellHolder;
import com.cyvitia.core.cell.LatestTextPostHolder;
import com.cyvitia.core.cell.LocationDateHolder;
import com.cyvitia.core.cell.MatchEventPastHolder;
import com.cyvitia.core.cell.MessageEntryHolder;
import com.cyvitia.core.cell.MessageHolder;
import com.cyvitia.core.cell.NewsItemHolder;
import com.cyvitia.core.cell.NewsPostHolder;
import com.cyvitia.core.cell.NotificationEntryHolder;
import com.cyvitia.core.cell.OutboxEntryHolder;
import com.cyvitia.core.cell.PhotoCellHolder;
import com.cyvitia.core.cell.PhotoPostViewHolder;
import com.cyvitia.core.cell.PollViewHolder;
import com.cyvitia.core.cell.PostTextViewHolder;
import com.cyvitia.core.cell.ResultsViewHolder;
import com.cyvitia.core.cell.ScoreHolder;
import com.cyvitia.core.cell.SecondaryEventHolder;
import com.cyvitia.core.cell.SimpleEventHolder;
import com.cyvitia.core.cell.SimpleEventPastHolder;
import com.cyvitia.core.cell.TextPostCommentHolder;
import com.cyvitia.core.cell.TextPostHolder;
import com.cyvitia.core.cell.VideoCellHolder;
import com.cyvitia.core.cell.VoucherCellHolder;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBCommentBase;
import com.cyvitia.core.datatype.dbmodel.DBCommentaryPost;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBInfoPage;
import com.cyvitia.core.datatype.dbmodel.DBMatchResult;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBMessageStream;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBNewsComment;
import com.cyvitia.core.datatype.dbmodel.DBNotification;
import com.cyvitia.core.datatype.dbmodel.DBOutboxForum;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBPoll;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;
import com.cyvitia.core.datatype.dbmodel.DBResults;
import com.cyvitia.core.datatype.dbmodel.DBScorer;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBVideo;
import com.cyvitia.core.datatype.dbmodel.DBVoucher;
import com.cyvitia.core.util.AppHelper;

import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Populates list cells from data model objects.
 */
public class MainListBinder {

    /**
     * Tag passed to Crashlytics.log when an event has no start time.
     */
    private static final String TAG = MainListBinder.class.getName();

    /**
     * One suffix per power of a thousand; formatCount indexes it by how many times it divided, and
     * index 0 means the plain number is printed instead.
     */
    private static final String[] SUFFIXES = {
            "", "k", "m", "b"
    };

    /**
     * Ordered pairs of plural string resource id and divisor; formatTimeAgo walks them in list
     * order, so the order decides which unit is tried next.
     */
    private static final List<AbstractMap.SimpleEntry<Integer, Long>> TIME_UNITS = new ElapsedTimeUnits();

    /**
     * Ordinal-keyed icon lookup used by bindCommentary; a key that was never put reads back as 0.
     */
    private static final SparseIntArray MATCH_EVENT_ICONS = new MatchIconMap();

    /**
     * Fills the header row shared by every event cell in this class: day of month, short month
     * name and year from the start time in the default locale and time zone, the venue name or an
     * empty string, the event name, and an optional time range line.
     */
    private static void bindEventHeader(LocationDateHolder holder, DBEvent event) {
        if (event.starts != null) {
            final Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(event.starts);
            holder.date.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            holder.month.setText(calendar.getDisplayName(Calendar.MONTH,
                    Calendar.SHORT,
                    Locale.getDefault()));
            holder.year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        } else {
            Crashlytics.log(Log.ERROR, TAG, "Event start time is not set for event: " + event.toString());
            holder.date.setText(null);
            holder.month.setText(null);
            holder.year.setText(null);
        }
        if (event.venue != null) {
            holder.location.setText(event.venue.name);
        } else {
            holder.location.setText("");
        }
        holder.name.setText(event.name);

        // Only some header layouts have a time view, so a null view skips this part. The line
        // needs both times and fills event_time_fmt with start time, end date and end time, e.g.
        // an event from 19:00 to 21:00 passes "19:00", the end date in medium format, and "21:00",
        // each in the device's formats.
        if (holder.time != null) {
            if (event.starts != null && event.ends != null) {
                holder.time.setVisibility(View.VISIBLE);
                final Context context = holder.time.getContext();
                final java.text.DateFormat timeFmt = android.text.format.DateFormat.getTimeFormat(context);
                final java.text.DateFormat dateFmt = android.text.format.DateFormat.getMediumDateFormat(context);

                holder.time.setText(context.getString(StringResources.event_time_fmt,
                        timeFmt.format(event.starts),
                        dateFmt.format(event.ends),
                        timeFmt.format(event.ends)));
            } else {
                holder.time.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Abbreviates a counter. Each pass divides by 1000 only while amount / 1000 is still above
     * 1000, so no division happens at or below 1,000,000: 999,999 prints "999999", and 2,500,000
     * becomes 2500 after one pass and prints "2500.0k". The largest int, 2,147,483,647, takes two
     * passes and prints "2147.5m", so an int never reaches the last suffix. The "%.1f" form uses
     * the default locale's decimal separator.
     */
    private static String formatCount(final int count) {
        float amount = count;
        int suffix = 0;
        while (suffix < SUFFIXES.length && amount / 1000 > 1000) {
            amount /= 1000;
            ++suffix;
        }
        return suffix == 0 ? String.format("%d", count) : String.format("%.1f%s", amount, SUFFIXES[suffix]);
    }

    /**
     * Builds a relative time string. A since date after now gives "", which callers treat as "no
     * time". Otherwise the elapsed seconds are divided by each TIME_UNITS divisor in turn; the
     * first entry whose division gives 0 stops the loop, its key becomes the plural resource, and
     * the count before that division is the quantity. If no entry reaches 0, the last key is used
     * with the fully divided count. For example, with divisors 60 then 60, 90 seconds gives 1
     * after the first entry and 0 at the second, so the second key is used with count 1.
     */
    private static String formatTimeAgo(final Resources res, final Date since, final Date now) {
        if (since.after(now)) {
            return "";
        }
        final long secondsSince = (now.getTime() - since.getTime()) / 1000L;
        long diff = secondsSince < 0 ? 0 : secondsSince;
        long wholeValue;
        Integer unitName = null;
        for (AbstractMap.SimpleEntry<Integer, Long> unit : TIME_UNITS) {
            wholeValue = diff / unit.getValue();
            unitName = unit.getKey();
            if (wholeValue == 0){
                break;
            }
            diff = wholeValue;
        }
        // The plural string is itself used as the format for the count; the long is narrowed to
        // int only to pick the plural form.
        return String.format(res.getQuantityString(unitName, (int) diff), diff);

    }

    /**
     * Returns null when formatTimeAgo gives "" (a future date), so the info view shows nothing;
     * otherwise ago_fmt, or ago_with_location_fmt when a non-empty location is given.
     */
    private static String formatAgoWithLocation(final Resources resources,
                                                final Date since,
                                                final String location) {
        final String ago = formatTimeAgo(resources, since, new Date());
        return TextUtils.isEmpty(ago) ? null : (TextUtils.isEmpty(location) ?
                resources.getString(StringResources.ago_fmt, ago) :
                resources.getString(StringResources.ago_with_location_fmt, ago, location));
    }

    /**
     * Binds a photo post card: formatted like count, the photo at its view size with no
     * placeholder (-1), a sender line with the user name coloured, then the shared post details.
     */
    public static void bindPhotoPost(final ImageLoader loader,
                                     final PhotoPostViewHolder holder,
                                     final DBPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.likeCounter.setText(formatCount(post.numLikes));
        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, post.photo, -1, layoutParams.width, layoutParams.height);

        final String addedNewPhoto = resources.getString(StringResources.added_new_photo_fmt, post.user.userName);
        final SpannableString addedNewPhotoWithHighlight = new SpannableString(addedNewPhoto);
        // The colour span covers the first userName.length() characters, so it lands on the name
        // only when added_new_photo_fmt begins with the name; post.user and its userName must be
        // non-null here.
        addedNewPhotoWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, post.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sender.setText(addedNewPhotoWithHighlight);

        bindPostDetails(holder, post);

    }

    /**
     * Same steps as bindPhotoPost for a holder whose like counter sits in its counters row.
     */
    public static void bindPostWithLikes(final ImageLoader loader,
                                         final PhotoCellHolder holder,
                                         final DBPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.counters.likesCounter.setText(formatCount(post.numLikes));
        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, post.photo, -1, layoutParams.width, layoutParams.height);

        final String addedNewPhoto = resources.getString(StringResources.added_new_photo_fmt, post.user.userName);
        final SpannableString addedNewPhotoWithHighlight = new SpannableString(addedNewPhoto);
        addedNewPhotoWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, post.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sender.setText(addedNewPhotoWithHighlight);

        bindPostDetails(holder, post);
    }

    /**
     * Outbox photo post: the like counter is fixed at "0" and the details come from
     * bindOutboxPostDetails rather than bindPostDetails.
     */
    public static void bindOutboxPost(final ImageLoader loader,
                                      final PhotoCellHolder holder,
                                      final DBOutboxPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.counters.likesCounter.setText("0");
        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, post.photo, -1, layoutParams.width, layoutParams.height);

        final String addedNewPhoto = resources.getString(StringResources.added_new_photo_fmt, post.user.userName);
        final SpannableString addedNewPhotoWithHighlight = new SpannableString(addedNewPhoto);
        addedNewPhotoWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, post.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sender.setText(addedNewPhotoWithHighlight);

        bindOutboxPostDetails(holder, post);
    }

    /**
     * Outbox version of the post details: comment and share counters are fixed at "0" and the like
     * button always reads like. The comment text is set without changing the comment view's
     * visibility. The info line uses the created date and, as in bindPostDetails, the venue city.
     */
    private static void bindOutboxPostDetails(final TextPostHolder holder, final DBOutboxPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.counters.commentsCounter.setText("0");
        holder.counters.sharesCounter.setText("0");
        final int pictureSize = (int) resources.getDimension(DimenResIds.cell_image_size_xsmall);
        ImageLoader.loadSized(holder.profilePicture, post.user.userPhoto,
                DrawableIds.user_profile_holder, pictureSize, pictureSize);
        holder.comment.setText(post.text);
        // The city is used only when the post has an event and that event has a venue; otherwise
        // the line shows the relative time alone.
        holder.counters.info.setText(formatAgoWithLocation(resources, post.created,
                post.event != null && post.event.venue != null ? post.event.venue.city : null));
        holder.buttonsBar.button1.button.setText(StringResources.like);
    }

    /**
     * Shared tail of the photo, text and said post binders: formatted comment and share counts, a
     * small avatar with the profile placeholder, the comment text, the relative time with venue
     * city, and a like or unlike label chosen by isLiked.
     */
    private static void bindPostDetails(final TextPostHolder holder, final DBPost post) {

        final Resources resources = holder.itemView.getResources();
        holder.counters.commentsCounter.setText(formatCount(post.numComments));
        holder.counters.sharesCounter.setText(formatCount(post.numShares));

        final int pictureSize = (int) resources.getDimension(DimenResIds.cell_image_size_xsmall);
        ImageLoader.loadSized(holder.profilePicture, post.user.userPhoto,
                DrawableIds.user_profile_holder, pictureSize, pictureSize);

        // Null or empty text hides the comment view. The else branch must set VISIBLE again
        // because a reused holder may have been hidden for an earlier post.
        if (TextUtils.isEmpty(post.text)) {
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(post.text);
        }

        holder.counters.info.setText(formatAgoWithLocation(resources, post.created,
                post.event != null && post.event.venue != null ? post.event.venue.city : null));

        if (post.isLiked()) {
            holder.buttonsBar.button1.button.setText(StringResources.unlike);
        } else {
            holder.buttonsBar.button1.button.setText(StringResources.like);
        }
    }

    /**
     * Outbox text post: said_fmt sender line with the name coloured, then the text.
     * bindOutboxPostDetails sets the same comment text again and zeroes the counters.
     */
    public static void bindOutboxText(final ImageLoader loader,
                                      final LatestTextPostHolder holder,
                                      final DBOutboxPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.counters.likesCounter.setText("0");

        final String said = resources.getString(StringResources.said_fmt, post.user.userName);
        final SpannableString saidWithHighlight = new SpannableString(said);
        saidWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, post.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sender.setText(saidWithHighlight);

        holder.comment.setText(post.text);

        bindOutboxPostDetails(holder, post);

    }

    /**
     * Text post: the comment is set here, then bindPostDetails sets it again, or hides the view
     * when the text is empty.
     */
    public static void bindTextPost(final ImageLoader loader,
                                    final LatestTextPostHolder holder,
                                    final DBPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.counters.likesCounter.setText(formatCount(post.numLikes));

        final String said = resources.getString(StringResources.said_fmt, post.user.userName);
        final SpannableString saidWithHighlight = new SpannableString(said);
        saidWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, post.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sender.setText(saidWithHighlight);

        holder.comment.setText(post.text);

        bindPostDetails(holder, post);
    }

    /**
     * Same flow as bindTextPost for a holder whose like counter sits directly on the holder.
     */
    public static void bindSaidPost(final ImageLoader loader,
                                    final PostTextViewHolder holder,
                                    final DBPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.likeCounter.setText(formatCount(post.numLikes));

        final String said = resources.getString(StringResources.said_fmt, post.user.userName);
        final SpannableString saidWithHighlight = new SpannableString(said);
        saidWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, post.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sender.setText(saidWithHighlight);

        holder.comment.setText(post.text);

        bindPostDetails(holder, post);
    }

    /**
     * News item with title and summary: all three counters go through formatCount, and the info
     * line is the publication time without a location.
     */
    public static void bindNewsItem(final NewsPostHolder holder, final DBNews news) {
        final Resources resources = holder.itemView.getResources();
        holder.counters.commentsCounter.setText(formatCount(news.numComments));
        holder.counters.sharesCounter.setText(formatCount(news.numShares));
        holder.counters.likesCounter.setText(formatCount(news.numLikes));
        holder.title.setText(news.title);
        holder.summary.setText(news.summary);
        holder.counters.info.setText(formatAgoWithLocation(resources, news.pubDate, null));
        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, news.image, -1, layoutParams.width, layoutParams.height);
    }

    /**
     * Video cell: title, summary and image only, with no counters and no placeholder.
     */
    public static void bindVideoItem(final VideoCellHolder holder, final DBVideo video) {
        holder.title.setText(video.title);
        holder.summary.setText(video.summary);
        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, video.image, -1, layoutParams.width, layoutParams.height);
    }

    /**
     * News card: the summary goes into the comment view, there is no title, and the counters and
     * info line match bindNewsItem.
     */
    public static void bindNewsCard(final NewsItemHolder holder, final DBNews news) {
        final Resources resources = holder.itemView.getResources();
        holder.counters.commentsCounter.setText(formatCount(news.numComments));
        holder.counters.sharesCounter.setText(formatCount(news.numShares));
        holder.counters.likesCounter.setText(formatCount(news.numLikes));
        holder.comment.setText(news.summary);
        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, news.image, -1, layoutParams.width, layoutParams.height);
        holder.counters.info.setText(formatAgoWithLocation(resources, news.pubDate, null));
    }

    /**
     * Returns 0 for a null date and 100 once the period of the given length is over. Otherwise it
     * returns the time since the period began as a percentage of its length, truncated to int.
     */
    private static int percentElapsed(final Date period, final long length) {
        if (period == null) {
            return 0;
        }
        final long elapsed = new Date().getTime() - period.getTime();
        return elapsed >= length ? 100 : (int) (elapsed / (double) length * 100);
    }

    /**
     * Event cell for live or upcoming matches. The header is filled first. Then either the live
     * label with half progress bars or the kick-off time is shown. After that come the team logos,
     * scores and scorers, the three counters, the bookmark and check-in buttons, and the booking
     * label.
     */
    public static void bindLiveEvent(final EventViewHolder holder, final DBEvent event) {
        bindEventHeader(holder.header, event);

        int firstPeriodProgress = 0;
        int secondPeriodProgress = 0;

        final Resources resources = holder.itemView.getResources();

        // Live needs both: not cancelled and in progress according to EventUtils. A cancelled
        // event takes the kick-off branch even during its scheduled time.
        if (!event.isCancelled() && EventUtils.isInProgress(event)) {
            holder.score.scoreLabel.setText(StringResources.live);
            holder.score.scoreLabel.setBackgroundResource(DrawableIds.live_bg);
            holder.score.scoreLabel.setTextColor(resources.getColor(ColorResources.header_event_live));
            holder.liveProgress.itemView.setVisibility(View.VISIBLE);
            // Each half is half the event's length; a live event has both times. The shift halves
            // the length without floating point.
            final long halfLength = (event.ends.getTime() - event.starts.getTime()) >> 1;
            // A null phase leaves both bars at 0. HalfTime fills the first bar, and Finished fills
            // both. FirstHalf measures from the start, e.g. a 90-minute event has halfLength
            // 2,700,000 ms, so 1,350,000 ms after kick-off gives 50.
            if (event.phase != null) {
                switch (event.phase) {
                    case HalfTime:
                        firstPeriodProgress = 100;
                        break;
                    case FirstHalf:
                        firstPeriodProgress = percentElapsed(event.starts, halfLength);
                        break;
                    case SecondHalf:
                        firstPeriodProgress = 100;
                        // Second-half progress is measured from the midpoint of the event. For
                        // example, starts at 0 ms and ends at 7200000 ms give (7200000 >> 1) =
                        // 3600000 ms as the point passed in.
                        secondPeriodProgress = event.ends != null && event.starts != null ?
                                percentElapsed(new Date(event.starts.getTime() + halfLength), halfLength) : 0;
                        break;
                    case Finished:
                        firstPeriodProgress = secondPeriodProgress = 100;
                        break;
                }
            }

            // Both bars are set on every live bind, so a reused holder never keeps another event's
            // progress.
            holder.liveProgress.kickOffProgress.setProgress(firstPeriodProgress);
            holder.liveProgress.halfTimeProgress.setProgress(secondPeriodProgress);
        } else {
            // Not live: show the kick-off time and hide the progress bars. Without a start time,
            // as in the header, the label is cleared.
            final java.text.DateFormat dateFormat =
                    android.text.format.DateFormat.getTimeFormat(holder.itemView.getContext());
            holder.score.scoreLabel.setText(event.starts == null ? null : resources.getString(StringResources.kick_off_fmt,
                    dateFormat.format(event.starts)));
            holder.score.scoreLabel.setBackgroundDrawable(null);
            holder.score.scoreLabel.setTextColor(resources.getColor(ColorResources.header_event_not_live));
            holder.liveProgress.itemView.setVisibility(View.GONE);
        }

        if (event.home != null) {

            // An empty image string becomes Uri.EMPTY, so the loader always gets a non-null Uri.
            final Uri imageUri = TextUtils.isEmpty(event.home.image) ? Uri.EMPTY : Uri.parse(event.home.image);

            final ViewGroup.LayoutParams layoutParams = holder.score.logo1.getLayoutParams();
            ImageLoader.loadSized(holder.score.logo1, imageUri, -1, layoutParams.width, layoutParams.height);
            // The team score is printed raw, without formatCount.
            holder.score.score1.setText(String.valueOf(event.home.score));
            bindScorers(holder.homeScorer, event.home.getScoreres());
        } else {
            holder.score.logo1.setImageDrawable(null);
            holder.score.score1.setText(StringResources.zero);
        }

        if (event.away != null) {

            final Uri imageUri = TextUtils.isEmpty(event.away.image) ? Uri.EMPTY : Uri.parse(event.away.image);
            final ViewGroup.LayoutParams layoutParams = holder.score.logo2.getLayoutParams();
            ImageLoader.loadSized(holder.score.logo2, imageUri, -1, layoutParams.width, layoutParams.height);
            holder.score.score2.setText(String.valueOf(event.away.score));
            bindScorers(holder.awayScorer, event.away.getScoreres());
        } else {
            // With no away team both scorer lines are cleared, which hides the scorer row below.
            holder.score.logo2.setImageDrawable(null);
            holder.score.score2.setText(StringResources.zero);
            bindScorers(holder.homeScorer, null);
            bindScorers(holder.awayScorer, null);
        }

        // The row shows when either side has scorers. bindScorers uses INVISIBLE for an empty
        // side, so that side keeps its space while the other shows.
        holder.scorersRow.setVisibility(holder.awayScorer.getVisibility() == View.VISIBLE
                || holder.homeScorer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        holder.counters.counter1.counter.setText(String.valueOf(event.numCheckins));
        holder.counters.counter2.counter.setText(String.valueOf(event.numBookmarks));
        holder.counters.counter3.counter.setText(String.valueOf(event.numShares));

        bindBookmarkCheckinButtons(holder.buttonsBar, event);

        // cancel_booking appears only for a bookable event that is already booked; every other
        // case reads book_event.
        if (event.isBookable()) {
            holder.bookingContainer.button.setText(event.isBooked() ? StringResources.cancel_booking : StringResources.book_event);
        } else {
            holder.bookingContainer.button.setText(StringResources.book_event);
        }

    }

    /**
     * Finished match cell: the full_time label on the live background, team logos, scores, scorers
     * and the three counters, with no buttons or progress bars.
     */
    public static void bindFullTimeEvent(final MatchEventPastHolder holder, final DBEvent event) {
        bindEventHeader(holder.eventHeader, event);

        holder.score.scoreLabel.setText(StringResources.full_time);
        holder.score.scoreLabel.setBackgroundResource(DrawableIds.live_bg);

        if (event.home != null) {

            final Uri imageUri = TextUtils.isEmpty(event.home.image) ? Uri.EMPTY : Uri.parse(event.home.image);
            final ViewGroup.LayoutParams layoutParams = holder.score.logo1.getLayoutParams();
            ImageLoader.loadSized(holder.score.logo1, imageUri, -1, layoutParams.width, layoutParams.height);
            holder.score.score1.setText(String.valueOf(event.home.score));
            bindScorers(holder.homeScorer, event.home.getScoreres());
        } else {
            holder.score.logo1.setImageDrawable(null);
            holder.score.score1.setText(StringResources.zero);
            bindScorers(holder.homeScorer, null);
        }

        if (event.away != null) {
            final Uri imageUri = TextUtils.isEmpty(event.away.image) ? Uri.EMPTY : Uri.parse(event.away.image);
            final ViewGroup.LayoutParams layoutParams = holder.score.logo2.getLayoutParams();
            ImageLoader.loadSized(holder.score.logo2, imageUri, -1, layoutParams.width, layoutParams.height);
            holder.score.score2.setText(String.valueOf(event.away.score));
            bindScorers(holder.awayScorer, event.away.getScoreres());
        } else {
            holder.score.logo2.setImageDrawable(null);
            holder.score.score2.setText(StringResources.zero);
            // The GONE set here is replaced by INVISIBLE in the next call, so the away line ends
            // up INVISIBLE.
            holder.awayScorer.setVisibility(View.GONE);
            bindScorers(holder.awayScorer, null);
        }

        // The scorer container follows the two lines: visible if either one is VISIBLE, otherwise
        // GONE.
        holder.scorer.setVisibility(holder.awayScorer.getVisibility() == View.VISIBLE
                || holder.homeScorer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        holder.counters.counter1.counter.setText(String.valueOf(event.numCheckins));
        holder.counters.counter2.counter.setText(String.valueOf(event.numBookmarks));
        holder.counters.counter3.counter.setText(String.valueOf(event.numShares));

    }

    /**
     * Shows the joined scorers when the map has entries; null or empty makes the cell INVISIBLE
     * rather than GONE. setSelected(true) is what lets a TextView with marquee ellipsizing scroll.
     */
    private static void bindScorers(final TextView scorerCell, Map<?, DBScorer> scorers) {
        if (scorers != null && scorers.size() > 0) {
            scorerCell.setVisibility(View.VISIBLE);
            scorerCell.setText(joinScorers(scorers));
            scorerCell.setSelected(true);

        } else {
            scorerCell.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Styles the two event buttons: button2 for bookmark and button1 for check-in. For each, the
     * text, background selector and text colour are chosen together, so a highlighted background
     * always gets the inverse text colour.
     */
    @SuppressWarnings("deprecation")
    private static void bindBookmarkCheckinButtons(final ButtonsBarHolder holder, final DBEvent event) {
        final int bookmarkText;
        final int bookmarkBg;
        final int bookmarkColor;
        if (event.isBookmarked()) {
            bookmarkText = StringResources.bookmarked;
            bookmarkBg = DrawableIds.bookmarked_button_bg_selector;
            bookmarkColor = ColorResources.button_text_inverse;
        } else {
            bookmarkText = StringResources.bookmark;
            bookmarkBg = DrawableIds.default_button_bg_selector;
            bookmarkColor = ColorResources.button_text;
        }
        holder.button2.button.setText(bookmarkText);
        holder.button2.button.setBackgroundResource(bookmarkBg);
        holder.button2.button.setTextColor(holder.itemView.getResources().getColor(bookmarkColor));

        final int checkedInText;
        final int checkedInBg;
        final int checkedInColor;
        if (event.isCheckedIn()) {
            checkedInText = StringResources.checked_in;
            checkedInBg = DrawableIds.checkedin_button_bg_selector;
            checkedInColor = ColorResources.button_text_inverse;
        } else {
            checkedInText = StringResources.check_in;
            checkedInBg = DrawableIds.default_button_bg_selector;
            checkedInColor = ColorResources.button_text;
        }

        holder.button1.button.setText(checkedInText);
        holder.button1.button.setBackgroundResource(checkedInBg);
        holder.button1.button.setTextColor(holder.itemView.getResources().getColor(checkedInColor));
    }

    /**
     * Generic comment row: small avatar with placeholder, text, and a sender line with the name
     * coloured. The time view shows only the date, from getDateFormat.
     */
    public static void bindComment(final TextPostCommentHolder holder, final DBCommentBase comment) {
        final Resources resources = holder.itemView.getResources();
        final int pictureSize = (int) resources.getDimension(DimenResIds.cell_image_size_xsmall);
        ImageLoader.loadSized(holder.picture, comment.user.userPhoto,
                DrawableIds.user_profile_holder, pictureSize, pictureSize);
        holder.comment.setText(comment.text);
        final String addedNewPhoto = resources.getString(StringResources.said_fmt, comment.user.userName);
        final SpannableString addedNewPhotoWithHighlight = new SpannableString(addedNewPhoto);
        addedNewPhotoWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, comment.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sender.setText(addedNewPhotoWithHighlight);

        final java.text.DateFormat timeFormat =
                android.text.format.DateFormat.getDateFormat(holder.itemView.getContext());
        holder.time.setText(timeFormat.format(comment.created));

    }

    /**
     * Event card with footer: header, home and away logos (Uri.EMPTY when the team or its image is
     * missing), kick-off time, and the score line.
     */
    public static void bindEventCard(final EventFooterViewHolder holder, final DBEvent event) {
        bindEventHeader(holder.header, event);
        final Uri homeImageUri = event.home == null || TextUtils.isEmpty(event.home.image) ? Uri.EMPTY : Uri.parse(event.home.image);
        ViewGroup.LayoutParams layoutParams = holder.homeImage.getLayoutParams();
        ImageLoader.loadSized(holder.homeImage, homeImageUri, -1, layoutParams.width, layoutParams.height);

        layoutParams = holder.awayImage.getLayoutParams();
        final Uri awayImageUri = event.away == null || TextUtils.isEmpty(event.away.image) ? Uri.EMPTY : Uri.parse(event.away.image);
        ImageLoader.loadSized(holder.awayImage, awayImageUri, -1, layoutParams.width, layoutParams.height);

        final Resources resources = holder.itemView.getResources();
        if (event.starts != null) {
            final java.text.DateFormat timeFormat =
                    android.text.format.DateFormat.getTimeFormat(holder.itemView.getContext());
            holder.kickOff.setText(resources.getString(StringResources.kick_off_fmt,
                    timeFormat.format(event.starts)));
        } else {
            Crashlytics.log(Log.ERROR, TAG, "Event start time is not set!!!");
            holder.kickOff.setText(null);
        }
        // Real scores appear once the event is no longer upcoming and both teams are present;
        // otherwise score_fmt gets "-" for both sides.
        if (!EventUtils.isUpcoming(event) && event.home != null && event.away != null) {
            holder.score.setText(resources.getString(StringResources.score_fmt,
                    String.valueOf(event.home.score),
                    String.valueOf(event.away.score)));
        } else {
            holder.score.setText(resources.getString(StringResources.score_fmt, "-", "-"));
        }

    }

    /**
     * Header plus the wide event image, falling back to the themed default background.
     */
    public static void bindEventWithImage(ImageLoader loader,
                                          final EventCardViewHolder holder,
                                          final DBEvent event) {
        bindEventHeader(holder.header, event);
        loadDefaultEventImage(holder.image, event.wideImage);
    }

    /**
     * Resolves the theme attribute default_simple_event_background to a drawable id, used as the
     * loader's placeholder; -1 if the theme does not define it. The TypedArray is recycled right
     * after the read, as obtainStyledAttributes requires.
     */
    private static void loadDefaultEventImage(ImageView imageView, Uri uri) {
        final int[] attrs = {ProfileViews.default_simple_event_background};
        final TypedArray typedArray = imageView.getContext().obtainStyledAttributes(attrs);
        final int resId = typedArray.getResourceId(0, -1);
        typedArray.recycle();
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        ImageLoader.loadSized(imageView, uri, resId, layoutParams.width, layoutParams.height);
    }

    /**
     * Commentary row. Commentary clears the marker and the time badge; Timed sets an icon and a
     * minute caption. Only these two cases are handled, so any other type changes nothing but the
     * comment text.
     */
    public static void bindCommentary(final ScoreHolder holder, final DBCommentaryPost comment) {
        holder.comment.setText(comment.text);

        switch (comment.type) {
            case Commentary:
                holder.marker.setImageDrawable(null);
                holder.time.setText(null);
                holder.time.setBackgroundDrawable(null);
                break;
            case Timed:
                // Types missing from MatchIconMap read as 0 and get no marker.
                final int resourceId = MATCH_EVENT_ICONS.get(comment.matchEventType.ordinal());
                if (resourceId != 0) {
                    holder.marker.setImageResource(resourceId);
                } else {
                    holder.marker.setImageDrawable(null);
                }

                final Resources resources = holder.itemView.getResources();
                holder.time.setBackgroundResource(DrawableIds.score_time_bg);
                // Builds a two-line badge, e.g. postMinute 45 gives "45", a newline, then the mins
                // string. Bold covers characters 0 to 2, and the time-unit appearance covers 2 to
                // the end, including the newline. INCLUSIVE_EXCLUSIVE makes text inserted at the
                // start of the unit span take its style.
                final String timeValue = String.valueOf(comment.postMinute);
                final String timeUnits = resources.getString(StringResources.mins);
                final StringBuilder builder = new StringBuilder(timeValue);
                builder.append('\n');
                builder.append(timeUnits);
                final SpannableStringBuilder timeCaption = new SpannableStringBuilder(builder.toString());
                timeCaption.setSpan(new StyleSpan(Typeface.BOLD), 0, timeValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeCaption.setSpan(new TextAppearanceSpan(holder.itemView.getContext(),
                        StyleIds.AppTextAppearance_ScorePost_TimeUnit), timeValue.length(), timeCaption.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.time.setText(timeCaption);
                break;
        }
    }

    /**
     * Notification row. The caller passes now, so a whole list can share one reference time. A
     * future updated date gives "", which is still placed into ago_fmt. Unread notifications get
     * the small mark; read ones have it cleared.
     */
    public static void bindNotification(final DBNotification notification,
                                        final Date now,
                                        final NotificationEntryHolder holder) {
        final Resources resources = holder.itemView.getResources();
        holder.lastMessage.setText(notification.text);
        final String ago = formatTimeAgo(resources, notification.updated, now);
        holder.time.setText(resources.getString(StringResources.ago_fmt, ago));
        final Uri imageUri = notification.image;
        final ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();

        ImageLoader.loadSized(holder.picture, imageUri, DrawableIds.user_profile_holder,
                layoutParams.width, layoutParams.height);
        if (notification.isRead()) {
            holder.chatNotification.setImageDrawable(null);
        } else {
            holder.chatNotification.setImageResource(DrawableIds.ic_notification_mark_small);
        }
    }

    /**
     * Forum topic row: title; a started-by line whose first startedByPrefix.length() characters
     * are bold, matching only when started_by_suffix_fmt begins with that prefix; a responses
     * label with the reply count appended and the label in bold; and the author avatar.
     */
    public static void bindForumTopic(final ForumTopicHolder holder, final DBForumTopic forumTopic) {
        final Resources resources = holder.itemView.getResources();
        holder.subject.setText(forumTopic.title);
        final String createdAgo = formatTimeAgo(resources, forumTopic.created, new Date());
        final String startedByPrefix = resources.getString(StringResources.started_by);
        final String startedByFormat =
                resources.getString(StringResources.started_by_suffix_fmt,
                        startedByPrefix,
                        forumTopic.user.userName,
                        createdAgo);
        final SpannableStringBuilder builder = new SpannableStringBuilder(startedByFormat);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, startedByPrefix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sender.setText(builder);
        final String responsesPrefix = resources.getString(StringResources.responses);
        final SpannableStringBuilder responsesBuilder =
                new SpannableStringBuilder(responsesPrefix + forumTopic.numReplies);
        responsesBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0,
                responsesPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.responses.setText(responsesBuilder);
        final ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();

        ImageLoader.loadSized(holder.picture, forumTopic.user.userPhoto,
                DrawableIds.user_profile_holder,
                layoutParams.width, layoutParams.height);
    }

    /**
     * Builds a pattern carrying only the stored user id and searches users with it through
     * AppHelper.findMatching and UserIdComparator. If that yields null, the chat's last user is
     * returned instead.
     */
    public static DBUser findChatUser(final DBChat chat, List<DBUser> users) {
        DBUser selfSearchPattern = new DBUser();
        final String cyvitiaUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
        selfSearchPattern.cyvitiaUserId = cyvitiaUserId;
        DBUser selfInfo = AppHelper.findMatching(users, selfSearchPattern, new UserIdComparator());
        return selfInfo == null ? chat.lastUser : selfInfo;
    }

    /**
     * Chat row: name and photo come from findChatUser, and the last summary and its relative time
     * come from the chat. The bubble shows when the last message's author id differs from the
     * stored user id. chat.lastUser and its id must be non-null.
     */
    public static void bindChat(final MessageEntryHolder holder, final DBChat chat, List<DBUser> users) {
        final String cyvitiaUserId = PrefsStore.getString(PrefKeys.CYVITIA_USER_ID);
        final DBUser userInfo = findChatUser(chat, users);
        holder.sender.setText(userInfo.userName);
        holder.lastMessage.setText(chat.lastSummary);
        final Resources resources = holder.itemView.getResources();
        final String ago = formatTimeAgo(resources, chat.lastPosted, new Date());
        holder.time.setText(resources.getString(StringResources.ago_fmt, ago));
        final Uri imageUri = userInfo.userPhoto;
        ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        ImageLoader.loadSized(holder.picture, imageUri,
                DrawableIds.user_profile_holder, layoutParams.width, layoutParams.height);
        if (chat.lastUser.cyvitiaUserId.equals(cyvitiaUserId)) {
            holder.chatNotification.setImageDrawable(null);
        } else {
            holder.chatNotification.setImageResource(DrawableIds.ic_chat_bubble_small);
        }
    }

    /**
     * Message bubble. A standard stream shows the posted time, and an outbox stream shows the
     * sending label. Any other stream type leaves the time view as it was. The avatar comes from
     * the message's user.
     */
    public static void bindMessage(final MessageHolder holder,
                                   final DBMessage message,
                                   final DBMessageStream.TYPE streamType) {
        holder.message.setText(message.body);

        switch (streamType) {
            case standard:
                final java.text.DateFormat timeFormat =
                        android.text.format.DateFormat.getTimeFormat(holder.itemView.getContext());
                holder.time.setText(timeFormat.format(message.posted).toString());
                break;
            case outbox:
                holder.time.setText(StringResources.sending);
                break;
            default:
                break;
        }
        final Uri imageUri = message.user.userPhoto;
        ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        ImageLoader.loadSized(holder.picture, imageUri,
                DrawableIds.user_profile_holder, layoutParams.width, layoutParams.height);
    }

    /**
     * Opening post of a forum thread: a header of the started_by prefix in bold followed by the
     * topic author's name, the title, the body and the author avatar. The counters are raw
     * numbers, not formatCount. The like label follows the topic's isLiked, and comment and share
     * labels are fixed.
     */
    public static void bindForumPost(final ForumTextPostHolder holder,
                                     final DBForumTopic topic,
                                     final DBForumPost post) {
        final Resources resources = holder.itemView.getResources();
        final String prefix = resources.getString(StringResources.started_by);
        final SpannableStringBuilder builder = new SpannableStringBuilder(prefix + topic.user.userName);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.createTime.setText(builder);
        holder.title.setText(topic.title);
        holder.comment.setText(post.body);
        ViewGroup.LayoutParams layoutParams = holder.profilePicture.getLayoutParams();
        ImageLoader.loadSized(holder.profilePicture, topic.user.userPhoto,
                DrawableIds.user_profile_holder, layoutParams.width, layoutParams.height);
        holder.countersInfo.commentsCounter.setText(String.valueOf(topic.numReplies));
        holder.countersInfo.sharesCounter.setText(String.valueOf(topic.numShares));
        holder.countersInfo.likesCounter.setText(String.valueOf(topic.numLikes));
        holder.countersInfo.info.setText(formatAgoWithLocation(resources, topic.created, null));
        if (topic.isLiked()) {
            holder.borderlessButtons.button1.button.setText(StringResources.unlike);
        } else {
            holder.borderlessButtons.button1.button.setText(StringResources.like);
        }
        holder.borderlessButtons.button2.button.setText(StringResources.comment);
        holder.borderlessButtons.button3.button.setText(StringResources.share);
    }

    /**
     * Forum reply in the comment layout: same steps as bindComment, taking the body and posted
     * date of a DBForumPost.
     */
    public static void bindForumReply(final TextPostCommentHolder holder,
                                      final DBForumPost post) {
        final Resources resources = holder.itemView.getResources();
        final int pictureSize = (int) resources.getDimension(DimenResIds.cell_image_size_xsmall);
        ImageLoader.loadSized(holder.picture, post.user.userPhoto,
                DrawableIds.user_profile_holder, pictureSize, pictureSize);
        holder.comment.setText(post.body);
        final String addedNewPhoto = resources.getString(StringResources.said_fmt, post.user.userName);
        final SpannableString addedNewPhotoWithHighlight = new SpannableString(addedNewPhoto);
        addedNewPhotoWithHighlight.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)),
                0, post.user.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.sender.setText(addedNewPhotoWithHighlight);

        final java.text.DateFormat timeFormat =
                android.text.format.DateFormat.getDateFormat(holder.itemView.getContext());
        holder.time.setText(timeFormat.format(post.posted));
    }

    /**
     * Bookable event cell: header, check-in, bookmark and share counts, both event buttons, the
     * themed background image, and the booking label, chosen the same way as in bindLiveEvent.
     */
    public static void bindEventBookable(final ImageLoader loader,
                                         final SimpleEventHolder holder,
                                         final DBEvent event) {
        bindEventHeader(holder.eventHeader, event);
        holder.counters.counter1.counter.setText(String.valueOf(event.numCheckins));
        holder.counters.counter2.counter.setText(String.valueOf(event.numBookmarks));
        holder.counters.counter3.counter.setText(String.valueOf(event.numShares));
        bindBookmarkCheckinButtons(holder.buttonsBar, event);
        loadDefaultEventImage(holder.background, event.wideImage);
        if (event.isBookable()) {
            holder.bookingContainer.button.setText(event.isBooked() ? StringResources.cancel_booking : StringResources.book_event);
        } else {
            holder.bookingContainer.button.setText(StringResources.book_event);
        }
    }

    /**
     * Past event cell: header, counters and background image only, with no buttons.
     */
    @SuppressWarnings("deprecation")
    public static void bindEventSimple(final ImageLoader loader,
                                       final SimpleEventPastHolder holder,
                                       final DBEvent event) {
        bindEventHeader(holder.eventHeader, event);
        holder.counters.counter1.counter.setText(String.valueOf(event.numCheckins));
        holder.counters.counter2.counter.setText(String.valueOf(event.numBookmarks));
        holder.counters.counter3.counter.setText(String.valueOf(event.numShares));

        loadDefaultEventImage(holder.background, event.wideImage);
    }

    /**
     * Event cell counting posts instead of check-ins. Only the bookmark button is styled, with the
     * same choice as bindBookmarkCheckinButtons makes for button2; button1 is left untouched.
     */
    public static void bindEventPosts(final ImageLoader loader,
                                      final SimpleEventHolder holder,
                                      final DBEvent event) {
        bindEventHeader(holder.eventHeader, event);
        holder.counters.counter1.counter.setText(String.valueOf(event.numPosts));
        holder.counters.counter2.counter.setText(String.valueOf(event.numBookmarks));
        holder.counters.counter3.counter.setText(String.valueOf(event.numShares));

        final int bookmarkText;
        final int bookmarkBg;
        final int bookmarkColor;
        if (event.isBookmarked()) {
            bookmarkText = StringResources.bookmarked;
            bookmarkBg = DrawableIds.bookmarked_button_bg_selector;
            bookmarkColor = ColorResources.button_text_inverse;
        } else {
            bookmarkText = StringResources.bookmark;
            bookmarkBg = DrawableIds.default_button_bg_selector;
            bookmarkColor = ColorResources.button_text;
        }
        holder.buttonsBar.button2.button.setText(bookmarkText);
        holder.buttonsBar.button2.button.setBackgroundResource(bookmarkBg);
        holder.buttonsBar.button2.button.setTextColor(holder.buttonsBar.itemView.getResources().getColor(bookmarkColor));

        loadDefaultEventImage(holder.background, event.wideImage);
    }

    /**
     * Past event cell with the posts count; no buttons.
     */
    @SuppressWarnings("deprecation")
    public static void bindEventPostsSimple(final ImageLoader loader,
                                            final SimpleEventPastHolder holder,
                                            final DBEvent event) {
        bindEventHeader(holder.eventHeader, event);
        holder.counters.counter1.counter.setText(String.valueOf(event.numPosts));
        holder.counters.counter2.counter.setText(String.valueOf(event.numBookmarks));
        holder.counters.counter3.counter.setText(String.valueOf(event.numShares));

        loadDefaultEventImage(holder.background, event.wideImage);
    }

    /**
     * Info page: title, text and image with no placeholder.
     */
    public static void bindInfoPage(final InfoCellHolder holder, final DBInfoPage infoPage) {
        holder.title.setText(infoPage.title);
        holder.summary.setText(infoPage.text);
        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, infoPage.imageUri, -1, layoutParams.width, layoutParams.height);
    }

    /**
     * Two events in one card. The main event's details are bound first, and then the live branch
     * overrides its button with check-in styling; swapping the order would leave the bookmark
     * styling. The counter shows check-ins while live, and bookmarks otherwise.
     */
    public static void bindMatchCard(final ImageLoader loader, final DualMatchEventHolder holder,
                                     final DBEvent mainEvent, final DBEvent secondaryEvent) {
        bindEventDetails(loader, mainEvent, holder.mainEvent);
        boolean isLive = EventUtils.isInProgress(mainEvent) && !mainEvent.isCancelled();
        if (isLive) {
            final int text;
            final int backgroundResId;
            final int textColorValue;
            if (mainEvent.isCheckedIn()) {
                text = StringResources.checked_in;
                backgroundResId = DrawableIds.checkedin_button_bg_selector;
                textColorValue = ColorResources.button_text_inverse;
            } else {
                text = StringResources.check_in;
                backgroundResId = DrawableIds.default_button_bg_selector;
                textColorValue = ColorResources.button_text;
            }
            holder.mainEvent.button.button.setText(text);
            holder.mainEvent.button.button.setBackgroundResource(backgroundResId);
            holder.mainEvent.button.button.setTextColor(holder.mainEvent.itemView.getResources().getColor(textColorValue));
            holder.mainEvent.counter.description.setText(StringResources.checked_in);
            holder.mainEvent.counter.counter.setText(String.valueOf(mainEvent.numCheckins));
        } else {
            holder.mainEvent.counter.description.setText(StringResources.bookmarked);
            holder.mainEvent.counter.counter.setText(String.valueOf(mainEvent.numBookmarks));
        }

        bindEventDetails(loader, secondaryEvent, holder.secondaryEvent);
    }

    /**
     * Compact event block: name, county and country joined by EventUtils.joinNonEmpty (null
     * without a venue), themed image, and one bookmark button styled like button2 in
     * bindBookmarkCheckinButtons.
     */
    private static void bindEventDetails(final ImageLoader loader, final DBEvent event,
                                         final SecondaryEventHolder holder) {
        holder.title.setText(event.name);
        final String venueDetails = event.venue == null ?
                null : EventUtils.joinNonEmpty(event.venue.county, event.venue.country);
        holder.subtitle.setText(venueDetails);
        loadDefaultEventImage(holder.photo, event.wideImage);
        final int bgResId;
        final int text;
        final int textColorValue;
        if (event.isBookmarked()) {
            bgResId = DrawableIds.bookmarked_button_bg_selector;
            text = StringResources.bookmarked;
            textColorValue = ColorResources.button_text_inverse;
        } else {
            bgResId = DrawableIds.default_button_bg_selector;
            text = StringResources.bookmark;
            textColorValue = ColorResources.button_text;
        }
        holder.button.button.setText(text);
        holder.button.button.setBackgroundResource(bgResId);
        holder.button.button.setTextColor(holder.itemView.getResources().getColor(textColorValue));
    }

    /**
     * Poll card: the title uses the poll name, or the app name when the name is empty, and the
     * span colours its first characters. The image falls back to the launcher icon.
     */
    public static void bindPoll(final PollViewHolder holder, final DBPoll poll) {
        final Resources resources = holder.itemView.getResources();
        final String extractedName = TextUtils.isEmpty(poll.name) ? resources.getString(StringResources.app_name) : poll.name;
        String startingEvent = resources.getString(StringResources.poll_title_fmt, extractedName);
        SpannableString spannableString = new SpannableString(startingEvent);
        spannableString.setSpan(new ForegroundColorSpan(resources.getColor(ColorResources.secondary_color)), 0,
                extractedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.title.setText(spannableString);
        holder.question.setText(poll.question);

        final ViewGroup.LayoutParams layoutParams = holder.photo.getLayoutParams();
        ImageLoader.loadSized(holder.photo, poll.imageUri,
                DrawableIds.ic_launcher, layoutParams.width, layoutParams.height);

    }

    /**
     * Result row: home and away logos, title from both team names, score or dashes, and both
     * scorer lines. results.home, results.away and dateStart must be non-null.
     */
    public static void bindResults(final ResultsViewHolder holder, final DBResults results) {
        final Resources resources = holder.itemView.getResources();
        final Uri imageUri;
        imageUri = TextUtils.isEmpty(results.home.image) ? Uri.EMPTY : Uri.parse(results.home.image);
        ViewGroup.LayoutParams layoutParams = holder.homeImage.getLayoutParams();
        ImageLoader.loadSized(holder.homeImage, imageUri, -1, layoutParams.width, layoutParams.height);

        final Uri homeImageUri = TextUtils.isEmpty(results.away.image) ? Uri.EMPTY : Uri.parse(results.away.image);
        layoutParams = holder.awayImage.getLayoutParams();
        ImageLoader.loadSized(holder.awayImage, homeImageUri, -1, layoutParams.width, layoutParams.height);

        holder.title.setText(resources.getString(StringResources.result_name_fmt,
                results.home.teamName, results.away.teamName));

        final Date now = new Date();
        // Whole days since the epoch, counted in UTC and wrapped in a Date only so they can be
        // compared, e.g. a start at 172,800,000 ms is day 2. Against now at 100,000,000 ms (day 1)
        // it is after, so dashes show; on the same day or earlier the scores show.
        final Date nowInDays = new Date(now.getTime() / (24L * 3600L * 1000L));

        final Date startInDays = new Date(results.dateStart.getTime() / (24L * 3600L * 1000L));

        if (startInDays.after(nowInDays)) {
            holder.score.setText(resources.getString(StringResources.score_fmt, "-", "-"));
        } else {
            holder.score.setText(resources.getString(StringResources.score_fmt,
                    String.valueOf(results.home.score),
                    String.valueOf(results.away.score)));
        }

        // Unlike bindScorers, these lines assume getScoreres() is non-null.
        if (results.home.getScoreres().size() > 0) {
            holder.homeScorer.setVisibility(View.VISIBLE);
            holder.homeScorer.setText(joinScorers(results.home.getScoreres()));
            holder.homeScorer.setSelected(true);

        } else {
            holder.homeScorer.setVisibility(View.INVISIBLE);
        }

        if (results.away.getScoreres().size() > 0) {
            holder.awayScorer.setVisibility(View.VISIBLE);
            holder.awayScorer.setText(joinScorers(results.away.getScoreres()));
            holder.awayScorer.setSelected(true);
        } else {
            holder.awayScorer.setVisibility(View.INVISIBLE);
        }
        holder.scorersRow.setVisibility(holder.awayScorer.getVisibility() == View.VISIBLE
                || holder.homeScorer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins scorers as "name minute'" separated by ", ", e.g. two scorers at 12 and 80 give "A
     * 12', B 80'". The order is the map's value iteration order.
     */
    private static String joinScorers(final Map<?, DBScorer> src) {
        final StringBuilder builder = new StringBuilder(128);
        for (DBScorer scorer : src.values()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(scorer.playerName).append(" ").append(scorer.time).append("'");
        }
        return builder.toString();
    }

    /**
     * Returns the result's image only when the result belongs to teamId and has a non-empty image;
     * otherwise null.
     */
    private static Uri teamImageUri(final long teamId, final DBMatchResult result) {
        return result != null && result.teamId == teamId && !TextUtils.isEmpty(result.image) ?
                Uri.parse(result.image) : null;
    }


    /**
     * Picks the event's own image when it is set and not Uri.EMPTY. Otherwise it uses the watched
     * team's image, trying home before away, or null if neither matches. A non-numeric
     * watchedTeamId makes Long.valueOf throw NumberFormatException.
     */
    public static Uri eventImageUri(DBEvent event, String watchedTeamId) {
        Uri eventImage = null;
        if (event.image != null && !Uri.EMPTY.equals(event.image)) {
            eventImage = event.image;
        } else if (!TextUtils.isEmpty(watchedTeamId)) {
            long teamId = Long.valueOf(watchedTeamId);
            eventImage = teamImageUri(teamId, event.home);
            if (eventImage == null) {
                eventImage = teamImageUri(teamId, event.away);
            }
        }
        return eventImage;
    }

    /**
     * Outbox caption row: the text, a title naming the event it was posted in, and the post photo
     * with the outbox placeholder. post.event must be non-null.
     */
    public static void bindOutboxCaption(final OutboxEntryHolder holder, final DBOutboxPost post) {
        final Resources resources = holder.itemView.getResources();
        holder.message.setText(post.text);
        holder.title.setText(resources.getString(StringResources.posted_in_fmt, post.event.name));
        final ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        ImageLoader.loadSized(holder.picture, post.photo,
                DrawableIds.ic_placeholder_outbox, layoutParams.width, layoutParams.height);
    }

    /**
     * Same caption layout for a post comment, using the parent post's event name and photo.
     */
    public static void bindPostCommentCaption(final OutboxEntryHolder holder, final DBPostComment post) {
        final Resources resources = holder.itemView.getResources();
        holder.message.setText(post.text);
        holder.title.setText(resources.getString(StringResources.posted_in_fmt, post.post.event.name));
        final ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        ImageLoader.loadSized(holder.picture, post.post.photo,
                DrawableIds.ic_placeholder_outbox, layoutParams.width, layoutParams.height);
    }

    /**
     * Same caption layout for a news comment, using the news title and image.
     */
    public static void bindNewsCommentCaption(final OutboxEntryHolder holder, final DBNewsComment comment) {
        final Resources resources = holder.itemView.getResources();
        holder.message.setText(comment.text);
        holder.title.setText(resources.getString(StringResources.posted_in_fmt, comment.news.title));
        final ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        ImageLoader.loadSized(holder.picture, comment.news.image,
                DrawableIds.ic_placeholder_outbox, layoutParams.width, layoutParams.height);
    }

    public static void bindOutboxForumCaption(final OutboxEntryHolder holder, final DBOutboxForum post) {
        final Resources resources = holder.itemView.getResources();
        holder.message.setText(post.forumPost.body);
        holder.title.setText(resources.getString(StringResources.posted_in_fmt, post.forumTopic.title));
        final ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        // No image is passed, so the outbox placeholder is the only picture source for forum
        // entries.
        ImageLoader.loadSized(holder.picture, null,
                DrawableIds.ic_placeholder_outbox, layoutParams.width, layoutParams.height);
    }

    /**
     * Caption for an outgoing message: the body, a title naming the receiver, and the receiver's
     * photo with the profile placeholder.
     */
    public static void bindMessageCaption(final OutboxEntryHolder holder,
                                          final DBMessage message,
                                          final DBUser receiver) {
        final Resources resources = holder.itemView.getResources();
        holder.message.setText(message.body);
        holder.title.setText(resources.getString(StringResources.posted_to_fmt, receiver.userName));
        final Uri pictureUri = receiver.userPhoto;
        final ViewGroup.LayoutParams layoutParams = holder.picture.getLayoutParams();
        ImageLoader.loadSized(holder.picture, pictureUri,
                DrawableIds.user_profile_holder, layoutParams.width, layoutParams.height);
    }

    /**
     * Voucher cell: title and description only.
     */
    public static void bindVoucher(final VoucherCellHolder holder, final DBVoucher voucher) {
        holder.title.setText(voucher.title);
        holder.summary.setText(voucher.desc);
    }

}
