/*
 * Adapter for the comment screen's list, which turns each CellItem into a row by its integer
 * viewType: posts (1, 2), news (3), a refresh button (4), a caption (5), comments (6), a loading
 * footer (7) and an empty-state row (8). initView does setup that never reads item.data, such as
 * sizes, button labels and the shared click listeners. bindView fills in the row's data and shows
 * or hides spinners from two sources: pending like actions in ActionCache, and whether loader id 2
 * exists in the fragment's LoaderManager. Both bindView and the refresh listener start that loader
 * only when getLoader(2) is null, so at most one remote comment fetch runs at a time. The
 * listeners find their row through the position stored in the clicked view's tag, then act through
 * the owning CommentsFragment.
 */
package com.cyvitia.core.activity.main.comment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.cyvitia.core.ColorResources;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.IdResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.ListItemBinder;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.activity.main.MainListBinder;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.ActionCache;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.ActionButtonHolder;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.BorderlessButtonsBarHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.LatestTextPostHolder;
import com.cyvitia.core.cell.NewsHolder;
import com.cyvitia.core.cell.PhotoCellHolder;
import com.cyvitia.core.cell.SimpleTextHolder;
import com.cyvitia.core.cell.TextPostCommentHolder;
import com.cyvitia.core.cell.TextProgressButtonHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBCommentBase;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.NewsShareListener;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

import java.util.SortedMap;

final class CommentListAdapter extends SortedCellAdapter {
  /**
   * The fragment is kept for its LoaderManager, its arguments and notifyParent; the factory map is
   * passed unchanged to SortedCellAdapter.
   */
  public CommentListAdapter(CommentsFragment fragment, Context context, SortedMap<Integer, ViewHolderFactory> items) {
    super(context, items);
    this.fragment = fragment;
  }

  // The list holds only cells, so rows are handed out as CellItem.
  @Override public CellItem getItem(int position) {
    return (CellItem) super.getItem(position);
  }

  /**
   * Only wires views and listeners here; nothing in this method depends on which data item the row
   * shows, so per-row values belong in bindView.
   */
  @Override protected void initView(final BaseHolder baseHolder,
      final CellItem item, int position, ViewGroup parent) {
    switch (item.viewType) {
      case 1: {
        PhotoCellHolder holder = (PhotoCellHolder)baseHolder;

        // The photo is made square, as wide as the parent minus a small margin on each side
        // (margin << 1 doubles it); for a 1080 px parent and a 16 px margin, the photo becomes
        // 1048 x 1048.
        int margin = (int) parent.getResources().getDimension(DimenResIds.default_margin_small);
        int dim = parent.getMeasuredWidth() - (margin << 1);
        ViewAnimUtils.setSize(holder.photo, dim, dim);

        // Labels are set here so bindView never has to touch them; case 3 and case 1 do the same.
        bindActionLabels(holder.buttonsBar);
        holder.buttonsBar.button2.setClickListener(commentClickListener);
        holder.buttonsBar.button1.setClickListener(likeListener);
        holder.buttonsBar.button3.setClickListener(shareListener);
        holder.content.setOnClickListener(userClickListener);
        break;
      }

      case 2: {
        LatestTextPostHolder holder = (LatestTextPostHolder)baseHolder;

        bindActionLabels(holder.buttonsBar);
        holder.buttonsBar.button2.setClickListener(commentClickListener);
        holder.buttonsBar.button1.setClickListener(likeListener);
        holder.buttonsBar.button3.setClickListener(shareListener);
        holder.profilePicture.setOnClickListener(userClickListener);
        break;
      }

      case 3: {
        NewsHolder holder = (NewsHolder)baseHolder;

        // News photos span the full parent width with no margin, unlike the post photo in case 1.
        int dim = parent.getMeasuredWidth();
        ViewAnimUtils.setSize(holder.photo, dim, dim);

        bindActionLabels(holder.buttonsBar);
        holder.buttonsBar.button2.setClickListener(commentClickListener);
        holder.buttonsBar.button1.setClickListener(likeListener);
        holder.buttonsBar.button3.setClickListener(shareListener);
        break;
      }

      case 4: {
        TextProgressButtonHolder holder = (TextProgressButtonHolder)baseHolder;
        // Rows 4, 5 and 6 share the default background so they read as one block of comment
        // content.
        holder.itemView.setBackgroundResource(ColorResources.default_background);
        holder.button.setClickListener(refreshListener);
        break;
      }

      case 5: {
        baseHolder.itemView.setBackgroundResource(ColorResources.default_background);
        break;
      }

      case 6: {
        TextPostCommentHolder holder = (TextPostCommentHolder)baseHolder;
        holder.itemView.setBackgroundResource(ColorResources.default_background);
        holder.picture.setOnClickListener(userClickListener);
        break;
      }

      case 8: {
        // Empty-state row; its sizing relative to the parent is left to ListItemBinder.
        ListItemBinder.bindFillSize(parent, (EmptyListHolder)baseHolder);
        break;
      }

      default: {
        break;
      }
    }
  }

  /**
   * Runs for each row shown, so every branch that can change a view must also reset it; this is
   * why each spinner branch below has both a show and a hide path.
   */
  @Override
  protected void bindView(
      BaseHolder baseHolder, CellItem item, int position, ViewGroup parent) {
    switch (item.viewType) {
      case 1: {
        DBPost post = (DBPost)item.data;
        PhotoCellHolder holder = (PhotoCellHolder)baseHolder;
        MainListBinder.bindPostWithLikes(appSession, holder, post);

        // A pending like or unlike for this event post, recorded in ActionCache by likeListener,
        // keeps a spinner over the like button until the cache entry clears; the else branch
        // removes a spinner left on the holder by an earlier row.
        if (ActionCache.hasEventPost(post.event.cyvitiaEventId, post.cyvitiaPostId)) {
          ViewAnimUtils.showSpinnerOver(holder.buttonsBar.button1.button,
                                        holder.buttonsBar.button1.imageView);
        } else {
          ViewAnimUtils.hideSpinnerOver(holder.buttonsBar.button1.button,
                                        holder.buttonsBar.button1.imageView);
        }

        break;
      }

      case 2: {
        DBPost post = (DBPost)item.data;
        LatestTextPostHolder holder = (LatestTextPostHolder)baseHolder;
        MainListBinder.bindTextPost(appSession, holder, post);

        if (ActionCache.hasEventPost(post.event.cyvitiaEventId, post.cyvitiaPostId)) {
          ViewAnimUtils.showSpinnerOver(holder.buttonsBar.button1.button,
                                        holder.buttonsBar.button1.imageView);
        } else {
          ViewAnimUtils.hideSpinnerOver(holder.buttonsBar.button1.button,
                                        holder.buttonsBar.button1.imageView);
        }
        break;
      }

      case 3: {
        DBNews news = (DBNews)item.data;
        NewsHolder holder = (NewsHolder)baseHolder;
        MainListBinder.bindNewsCard(holder, news);

        // Same rule as for posts, but news actions are keyed only by the news id.
        if (ActionCache.hasNews(news.cyvitiaNewsId)) {
          ViewAnimUtils.showSpinnerOver(holder.buttonsBar.button1.button,
                                        holder.buttonsBar.button1.imageView);
        } else {
          ViewAnimUtils.hideSpinnerOver(holder.buttonsBar.button1.button,
                                        holder.buttonsBar.button1.imageView);
        }
        break;
      }

      case 4: {
        // The two checks are exclusive: a type-4 row that has extras only fades in, using
        // extras[0] as its Boolean, while a row with no extras gets its label and spinner.
        if (item.extras != null && item.extras.length > 0) {
          MainFeedAdapter.fadeIn(this, baseHolder, item, (Boolean)item.extras[0]);
        }

        if (item.extras == null || item.extras.length == 0) {
          TextProgressButtonHolder holder = (TextProgressButtonHolder)baseHolder;

          Resources res = holder.itemView.getResources();
          // For this row type, item.data holds a string resource id, not a model.
          int infoId = (int)item.data;
          holder.button.button.setText(res.getString(infoId));

          // loader 2 fetches remote comments
          if (fragment.getLoaderManager().getLoader(2) != null) {
            ViewAnimUtils.showSpinnerOver(holder.button.button, holder.button.imageView);
          } else {
            ViewAnimUtils.hideSpinnerOver(holder.button.button, holder.button.imageView);
          }
        }
        break;
      }

      case 5: {
        SimpleTextHolder holder = (SimpleTextHolder)baseHolder;
        Resources res = holder.itemView.getResources();
        int infoId = (int)item.data;
        holder.caption.setText(res.getString(infoId));
        break;
      }

      case 6: {
        MainListBinder.bindComment((TextPostCommentHolder)baseHolder, (DBCommentBase)item.data);
        break;
      }

      case 7: {
        // item.data is passed as a Boolean and may be null; in that case it also serves as the
        // signal that no fetch has been made for this footer.
        MainFeedAdapter.fadeIn(this, baseHolder, item, (Boolean)item.data);
        // Binding a footer with null data is what triggers loading more comments from the bottom,
        // and the getLoader(2) check keeps repeated binds from starting a second fetch while one
        // is running.
        if (item.data == null && fragment.getLoaderManager().getLoader(2) == null) {
          Bundle arguments = fragment.getArguments();
          // The arguments read here are the fragment's own; they must carry the event id, the
          // cyvitia id and the model class, or the loader gets nulls.
          Bundle bundle = CommentStreamHelper$RemoteCommentsLoader.createArgs(
              arguments.getString(":arg_cyvitia_event_id"),
              arguments.getString(":arg_cyvitia_id"),
              (Class)arguments.getSerializable(":arg_model_class"),
              CommentStreamHelper$RemoteCommentsLoader$Request.FromBottom);
          fragment.getLoaderManager().initLoader(2, bundle, fragment);
        }
        break;
      }

      case 8: {
        // A null id leaves the empty view's text as it is; otherwise item.data is a string
        // resource id.
        if (item.data != null) {
          EmptyListHolder holder = (EmptyListHolder)baseHolder;
          holder.emptyView.setText((Integer)item.data);
        }
        break;
      }

      default: {
        break;
      }
    }
  }

  /**
   * Labels the three action buttons in the order like, comment, share, which matches the listeners
   * attached as button1, button2 and button3.
   */
  private static void bindActionLabels(BorderlessButtonsBarHolder buttonsBar) {
    buttonsBar.button1.button.setText(StringResources.like);
    buttonsBar.button2.button.setText(StringResources.comment);
    buttonsBar.button3.button.setText(StringResources.share);
  }

  private final CommentsFragment fragment;

  /**
   * The comment button does not open anything for the post; it asks the nearest Refreshable found
   * from the parent fragment to refresh, and does nothing if there is none.
   */
  final View.OnClickListener commentClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      Refreshable refreshable = AppHelper.findInstanceOf(Refreshable.class,
                                                         fragment.getParentFragment());
      if (refreshable != null) {
        refreshable.refresh();
      }
    }
  };

  /**
   * Sends a request to flip the like state (the value passed is !isLiked()) through ActionCache
   * and shows a spinner only when the cache reports it took the request; bindView then keeps that
   * spinner from hasEventPost or hasNews.
   */
  final View.OnClickListener likeListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // The row position and the button holder come from view tags, which the surrounding cell
      // code is expected to set.
      int position = (int)v.getTag(ViewIds.tag_id_position);
      ActionButtonHolder holder = (ActionButtonHolder) v.getTag(ViewIds.tag_id_parent_view_container);
      // Offline taps only show a toast, so no pending action is recorded.
      if (!NetUtils.isNetworkAvailable(fragment.getActivity())) {
        Toast.makeText(fragment.getActivity(), StringResources.please_connect, Toast.LENGTH_SHORT).show();
      } else {
        // The row is fetched through the fragment's list adapter, which is cast to this class.
        CellItem ca = (CellItem)((CommentListAdapter)fragment.getListAdapter()).getItem(position);
        switch (ca.viewType) {
          case 1:
          case 2: {
            DBPost post = (DBPost)ca.data;
            if (post != null && ActionCache.setEventPost(post.event.cyvitiaEventId,
                post.cyvitiaPostId, !post.isLiked())) {
              ViewAnimUtils.showSpinnerOver(holder.button, holder.imageView);
            }
            break;
          }

          case 3: {
            DBNews news = (DBNews)ca.data;
            if (news != null && ActionCache.setNews(news.cyvitiaNewsId, !news.isLiked())) {
              ViewAnimUtils.showSpinnerOver(holder.button, holder.imageView);
            }
            break;
          }

          default: {
            break;
          }
        }
      }
    }
  };

  /**
   * Posts use the shared post share menu; news builds its own popup from the social_share menu,
   * with a NewsShareListener handling the chosen item.
   */
  final View.OnClickListener shareListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      int position = (int)v.getTag(ViewIds.tag_id_position);
      ActionButtonHolder holder = (ActionButtonHolder) v.getTag(ViewIds.tag_id_parent_view_container);
      if (!NetUtils.isNetworkAvailable(fragment.getActivity())) {
        Toast.makeText(fragment.getActivity(), StringResources.please_connect, Toast.LENGTH_SHORT).show();
      } else {
        CellItem ca = (CellItem)((CommentListAdapter)fragment.getListAdapter()).getItem(position);
        switch (ca.viewType) {
          case 1:
          case 2: {
            FragmentHelper.showPostShareMenu(fragment, holder.button, (DBPost)ca.data);
            break;
          }

          case 3: {
            Button anchor = holder.button;
            DBNews news = (DBNews)ca.data;
            // If the fragment is detached, getActivity() returns null and no popup is shown.
            if (fragment.getActivity() != null && anchor != null && news != null) {
              PopupMenu popup = new PopupMenu(fragment.getActivity(), anchor);
              popup.getMenuInflater().inflate(IdResources.social_share, popup.getMenu());
              popup.setOnMenuItemClickListener(new NewsShareListener(fragment, news));
              popup.show();
            }
            break;
          }

          default: {
            break;
          }
        }
      }
    }
  };

  /**
   * Starts a FromTop fetch of remote comments on loader 2 and shows the spinner only when a fetch
   * was actually started; when offline, or when loader 2 already exists, the tap gives no
   * feedback.
   */
  final View.OnClickListener refreshListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      int position = (int)v.getTag(ViewIds.tag_id_position);
      ActionButtonHolder holder = (ActionButtonHolder) v.getTag(ViewIds.tag_id_parent_view_container);
      boolean started;
      if (NetUtils.isNetworkAvailable(fragment.getActivity())
          && fragment.getLoaderManager().getLoader(2) == null) {
        Bundle arguments = fragment.getArguments();
        // Built from the same three fragment arguments as the footer fetch in bindView, so both
        // requests describe the same comment stream and differ only in direction.
        Bundle bundle = CommentStreamHelper$RemoteCommentsLoader.createArgs(
            arguments.getString(":arg_cyvitia_event_id"),
            arguments.getString(":arg_cyvitia_id"),
            (Class)arguments.getSerializable(":arg_model_class"),
            CommentStreamHelper$RemoteCommentsLoader$Request.FromTop);
        fragment.getLoaderManager().initLoader(2, bundle, fragment);
        started = true;
      } else {
        started = false;
      }
      if (started) {
        ViewAnimUtils.showSpinnerOver(holder.button, holder.imageView);
      }
    }
  };

  /**
   * Resolves the tapped row through this adapter and passes the author's user id to the fragment;
   * rows without a user, and row types other than 1, 2 and 6, are ignored.
   */
  final View.OnClickListener userClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      int position = (int)v.getTag(ViewIds.tag_id_position);
      CellItem ca = (CellItem)getItem(position);
      switch (ca.viewType) {
        case 1:
        case 2: {
          DBPost post = (DBPost)ca.data;
          if (post.user != null) {
            fragment.notifyParent(post.user.cyvitiaUserId);
          }
          break;
        }

        case 6: {
          DBCommentBase comment = (DBCommentBase)ca.data;
          if (comment.user != null) {
            fragment.notifyParent(comment.user.cyvitiaUserId);
          }
          break;
        }

        default: {
          break;
        }
      }
    }
  };

  /**
   * Session object obtained from Application; bindView passes it to the post binders, which need
   * it to fill in post rows.
   */
  private final ImageLoader appSession = Application.getSession();
}
