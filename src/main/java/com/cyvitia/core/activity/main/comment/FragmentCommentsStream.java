/*
 * Shows a comment composer above a child CommentsFragment and sends typed comments to
 * CyvitiaService. The arguments built by createArguments carry the event id, the post id and the
 * model class; onViewCreated passes them to the child list, and loader 1 uses the class and the id
 * to load the DBPost or DBNews row. Once that row has arrived, a send click builds an
 * OutboxCommentParcel and starts the service with a LocalResultReceiver. The receiver dismisses
 * the progress dialog, shows a toast with the result and, on success, refreshes the child list.
 * refresh() focuses the edit text and opens the soft keyboard.
 */
package com.cyvitia.core.activity.main.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.adapter.ModelLoader;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.OutboxCommentParcel;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.fragment.BaseFragment;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.util.ViewAnimUtils;

/**
 * Hosts the comment list as a child fragment and a send box that hands new comments to
 * CyvitiaService; sending is enabled only after the post or news row has loaded.
 */
@SuppressWarnings("unchecked")
public final class FragmentCommentsStream extends BaseFragment implements LoaderManager.LoaderCallbacks<Object>,  Refreshable {
	/**
	 * Bound to the looper of the thread that constructs the fragment; resultReceiver delivers its
	 * results through it.
	 */
	Handler handler = new Handler();
	
	CommentsViewHolder views;
	/**
	 * Set by onLoadFinished; while both post and news are null, a click on the send button does
	 * nothing.
	 */
	DBPost post = null;
	DBNews news = null;
	LocalResultReceiver resultReceiver;

	@Override
	protected String getCacheKeySuffix() {
		// The post id serves as the cache key suffix, or null when no arguments were set.
		return getArguments() != null ? getArguments().getString("arg_cyvitia_post_id") : null;
	}

	/**
	 * The model class later decides which id column onCreateLoader matches the post id against;
	 * only DBNews and DBPost are recognised.
	 */
	public static Bundle createArguments(String cyvitiaEventId, String cyvitiaPostId, Class<? extends Model> model) {
		Bundle arguments = new Bundle();
		arguments.putString("arg_cyvitia_event_id", cyvitiaEventId);
		arguments.putString("arg_cyvitia_post_id", cyvitiaPostId);
		arguments.putSerializable("arg_model_class", model);
		return arguments;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance and passed to the service with every send.
		resultReceiver = new LocalResultReceiver(this, handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutResources.fragment_comments_stream, container, false);
		// The local copy is final so that the anonymous listeners below can capture it.
		final CommentsViewHolder views = (this.views = new CommentsViewHolder(this, root)); 
		views.editText.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override 
			public void afterTextChanged(Editable s) {
				// Runs after each edit with the new text length, for example 0 once the box is
				// cleared after a send, and the platform's short animation duration.
				ViewAnimUtils.slideVertically(views.sendButton, getResources().getInteger(android.R.integer.config_shortAnimTime), s.length());
			}
		});
		views.sendButton.setVisibility(View.GONE);
		views.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				views.editText.getText();
				// A comment can only be sent once the post or news item has been loaded
				if(news != null || post != null) {
					final String commentBody = FragmentCommentsStream.this.views.editText.getText().toString();
					// The body is read before the box is cleared, and the clearing fires
					// afterTextChanged with a length of 0.
					FragmentCommentsStream.this.views.editText.setText(null);
					String postId = null;
					OutboxCommentParcel.COMMENT_TYPE commentType = null;
					// When both rows are set, the news id and the News type are used.
					if(news != null) {
						commentType = OutboxCommentParcel.COMMENT_TYPE.News;
						postId = news.cyvitiaNewsId;
					} else if (post != null) {
						commentType = OutboxCommentParcel.COMMENT_TYPE.Post;
						postId = post.cyvitiaPostId;
					}
					Intent serviceIntent = new Intent(getActivity().getApplicationContext(), CyvitiaService.class);
					OutboxCommentParcel commentToSave = new OutboxCommentParcel(commentBody, commentType, postId);
					serviceIntent.setAction(CyvitiaService.ACTION_SEND_POST_COMMENT);
					serviceIntent.putExtra("comment", commentToSave);
					// The receiver travels in the intent so that the service can report back
					// through this fragment's handler.
					serviceIntent.putExtra("action_listener", resultReceiver);
					getActivity().startService(serviceIntent);
					// The progress dialog stays up until LocalResultReceiver dismisses it when the
					// result arrives.
					FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress", true, null);
					InputMethodManager inputService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputService.hideSoftInputFromWindow(FragmentCommentsStream.this.views.editText.getWindowToken(), 0);
				}
			}
		});
		return this.views.container;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {	
		// Only on first creation; after a restore the child manager brings back the existing list,
		// and the tag check prevents a second list from being added.
		if(savedInstanceState == null) {
			FragmentManager fm = getChildFragmentManager();
			if(fm.findFragmentByTag("messages_list") == null) {
				Fragment commentsFragment = new CommentsFragment();
				commentsFragment.setArguments(CommentsFragment.createArguments(
						getArguments().getString("arg_cyvitia_event_id"), 
						getArguments().getString("arg_cyvitia_post_id"),
						(Class<? extends Model>) getArguments().getSerializable("arg_model_class")
				));
				fm.beginTransaction().replace(ViewIds.container, commentsFragment, "messages_list").commit();
			}	
		}
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Id 1 is the only loader id that onCreateLoader and onLoadFinished handle; the fragment's
		// arguments become the loader's args.
		getLoaderManager().initLoader(1, getArguments(), this);
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		From query = null;
		if(id == 1) {
			// The model class picks the id column: news rows match cyvitiaNewsId, post rows
			// cyvitiaPostId; any other class yields no loader.
			Class<? extends Model> clazz = (Class<? extends Model>) args.getSerializable("arg_model_class");
			String postId = args.getString("arg_cyvitia_post_id");
			if(clazz == DBNews.class) {
				query = new Select().from(clazz).where("cyvitiaNewsId = ?", postId);
			} else if(clazz == DBPost.class) {
				query = new Select().from(clazz).where("cyvitiaPostId = ?", postId);
			}
		}
		if(query != null) {
			return new ModelLoader<Model>(getActivity(), query);
		}
		// Any other id or model class gets no loader, so no row loads and sending stays disabled.
		return null;
	}


	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// Data that is neither a DBPost nor a DBNews, such as null, leaves both fields unchanged.
		if(loader.getId() == 1) {
			if(data instanceof DBPost) {
				post = (DBPost) data;
			} else if(data instanceof DBNews) {
				news = (DBNews) data;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) { }

	@Override
	public void refresh() {
		// views must already have been set by onCreateView, or this throws a NullPointerException.
		CommentsViewHolder views = FragmentCommentsStream.this.views;
		views.editText.requestFocus();
		InputMethodManager inputService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputService.showSoftInput(views.editText, 0);
	}

	/** Receives the result of queueing a comment at the service. */
	static class LocalResultReceiver extends ResultReceiver {

		final FragmentCommentsStream stream;
		
		public LocalResultReceiver(FragmentCommentsStream stream, Handler handler) {
			super(handler);
			this.stream = stream;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Runs on the handler given at construction; a result that arrives while the fragment is
			// not attached is ignored. Otherwise the progress dialog shown on send is dismissed first,
			// whatever the result.
			if(!stream.isAdded()) {
				return;
			}
			FragmentHelper.showOrDismissDialog(stream.getChildFragmentManager(), "progress", false, null);
			int messageId = -1;
			if(resultCode == Activity.RESULT_OK) {
				messageId = StringResources.comment_queued;
				
				// The child list is looked up by the tag it was added under in onViewCreated.
				CommentsFragment fragment = (CommentsFragment) stream.getChildFragmentManager().findFragmentByTag("messages_list");
				fragment.refresh();
			} else {
				messageId = StringResources.error_comment_queue_failed;
			}
			Toast.makeText(stream.getActivity(), messageId, Toast.LENGTH_SHORT).show();
		}
	}
}
