/*
 * Topic form that first reads the signed-in user and the stored forum categories from the local
 * database. If the network is up, it then fetches categories from the server. Loader 1 does the
 * local read, and its finish may start loader 2, which is destroyed once its result has been
 * handled. Both category results reach the screen through showCategories in a Handler post, and
 * showCategories keeps the chosen category by its id when the list is swapped. The Post button
 * checks the message and then the title, and passes them with the category id or null to the first
 * ForumTopicSubmitter found on the parent fragment or the activity.
 */
package com.cyvitia.core.activity.forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.activity.main.forum.ForumLoaders;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.dbmodel.DBForumCategory;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.fragment.BaseFragment2;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class FragmentCreateForumTopic extends BaseFragment2 implements
		LoaderManager.LoaderCallbacks<Object>, DialogCallback {

	/**
	 * loadData returns null and leaves its results in the fields below; onLoadFinished reads them
	 * from the loader object, not from the data argument.
	 */
	public static class LocalDataLoader extends LoggingLoader<Object> {

		DBUser user;
		List<DBForumCategory> categories;

		public LocalDataLoader(Context context, Bundle extras) {
			super(context, extras);
		}

		@Override
		protected final Object loadData() {
			String userBkCyvitiaId = args.getString(ARG_USER_ID);
			user = DBUser.loadByCyvitiaId(userBkCyvitiaId);
			// Reads every stored category row, in whatever order the query returns them.
			categories = new Select().from(DBForumCategory.class).execute();
			return null;
		}
	}

	private static final String ARG_USER_ID = "arg_user_id";

	/**
	 * Passed into the dialogs and handed back to onSingleChoice, which uses it to tell which
	 * dialog answered.
	 */
	private enum DIALOGUE_ID {
		InvalidParameter, FragmentCategorySelect
	}

	PostViewHolder viewHolder;
	DBUser currentUser;
	List<DBForumCategory> categories;
	Handler handler = new Handler();
	/**
	 * -1 means no category chosen; any other value indexes the categories field.
	 */
	int selectedCategoryIndex = -1;
	/**
	 * Captured from the layout before any category name is set, so it can restore the placeholder
	 * text when a chosen category disappears.
	 */
	CharSequence categoryHint;

	// Starts loading the current user and the stored categories
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String userBkCyvitiaId = PrefsStore
				.getString(PrefKeys.CYVITIA_USER_ID);
		Bundle args = new Bundle();
		args.putString(ARG_USER_ID, userBkCyvitiaId);
		// initLoader reuses an existing loader 1 after a recreation instead of reading the
		// database again.
		getLoaderManager().initLoader(1, args,
				this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(
				LayoutResources.fragment_create_forum_topic, container, false);

		View postContainer = rootLayout
				.findViewById(ViewIds.container_text_post);
		viewHolder = new PostViewHolder(postContainer);
		categoryHint = viewHolder.category.getText();

		Button button = (Button) rootLayout.findViewById(ViewIds.buttonPost);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If neither the parent fragment nor the activity implements the interface, the
				// click does nothing and skips validation too.
				final ForumTopicSubmitter submitter = AppHelper.findInstanceOf(
						ForumTopicSubmitter.class, getParentFragment(),
						getActivity());
				if (submitter != null) {
					// Validate message
					String messageText = viewHolder.postText.getText()
							.toString().trim();
					// The message is checked before the title, so when both are blank only the
					// message prompt appears.
					if (TextUtils.isEmpty(messageText)) {
						showDialogue(StringResources.enter_forum_message,
								DIALOGUE_ID.InvalidParameter);
						return;
					}

					// Validate title
					String topic = viewHolder.postTitle.getText().toString()
							.trim();
					if (TextUtils.isEmpty(topic)) {
						showDialogue(StringResources.enter_forum_title,
								DIALOGUE_ID.InvalidParameter);
						return;
					}

					// Selected category, if any
					String topicCategoryId = null;
					// Indexes into the current list; showCategories moves it to the same category in
					// a new list, or to -1 when that category is gone.
					if (selectedCategoryIndex >= 0) {
						topicCategoryId = categories.get(selectedCategoryIndex).cyvitiaCategoryId;
					}
					submitter
							.submitTopic(topic, messageText, topicCategoryId);
				}
			}
		});
		return rootLayout;
	}

	final void showDialogue(int messageResId, DIALOGUE_ID dialogueTag) {
		// Any open warning is removed first, so at most one stays on screen.
		FragmentManager fm = getChildFragmentManager();
		DialogFragment oldFragment = (DialogFragment) fm
				.findFragmentByTag("dialogue_fragment");
		if (oldFragment != null) {
			fm.beginTransaction().remove(oldFragment).commit();
		}

		DialogFragment fragment = AppDialogFragment.newMessageDialog(
				getResources(), dialogueTag, StringResources.warning, messageResId);
		fragment.show(fm, "dialogue_fragment");
	}

	@Override
	public final Loader<Object> onCreateLoader(int id, Bundle extras) {
		LoggingLoader<Object> loader = null;
		// Ids match the initLoader calls in this class; any other id returns null.
		switch (id) {
		case 1:
			loader = new LocalDataLoader(getActivity(), extras);
			break;
		case 2:
			loader = new ForumLoaders.RemoteForumCategoriesLoader(getActivity(), extras);
			break;
		}
		return loader;
	}

	@Override
	public final void onLoadFinished(Loader<Object> loader, Object data) {
		switch (loader.getId()) {
		case 1:
			LocalDataLoader dataLoader = (LocalDataLoader) loader;
			// Copied out of the loader before posting, because the runnable runs after this
			// callback returns.
			DBUser user = dataLoader.user;
			List<DBForumCategory> categories = dataLoader.categories;
			// Checked only once, when the local data arrives; if the network is down, the stored
			// categories are all the form gets.
			if (NetUtils.isNetworkAvailable(getActivity())) {
				// Let's now query the network for more information
				getLoaderManager().initLoader(2, null, this);
			}
			// Show controls
			handler.post(new Runnable() {
				@Override
				public void run() {
					currentUser = user;
					// User image
					if (currentUser != null) {
						// Sized to the image view's width and height at the time the runnable
						// runs, with a placeholder drawable shown meanwhile.
						ImageLoader.loadSized(viewHolder.senderPicture,
								currentUser.userPhoto,
								DrawableIds.user_profile_holder,
								viewHolder.senderPicture.getWidth(),
								viewHolder.senderPicture.getHeight());
					}
					// Show topic categories
					showCategories(categories);
				}
			});
			break;
		case 2:
			// This loader reports failure through its exception field, so data is treated as a
			// category list only when that field is null.
			Exception exception = ((ForumLoaders.RemoteForumCategoriesLoader) loader).exception;
			if (exception == null) {
				// Show topic categories
				handler.post(new Runnable() {
					@Override
					public void run() {
						showCategories((List<DBForumCategory>) data);
					}
				});
			}
			else {
				// AppHelper decides whether the error is worth a toast; when it says no, the
				// failure stays silent.
				if (AppHelper.shouldContinueAfterError(exception, getActivity())) {
					String errorMessage = NetUtils.getErrorMessage(getResources(),
							exception, StringResources.server_error_fmt, StringResources.please_connect);
					Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
				}
			}
			// Destroyed after each result, so a later initLoader with id 2 creates a fresh loader
			// and fetches again instead of redelivering this result.
			getLoaderManager().destroyLoader(2);
			break;
		}

	}

	@Override
	public final void onLoaderReset(Loader<Object> loader) {
		switch (loader.getId()) {
		case 1:
			currentUser = null;
			if (categories != null) {
				// This list is the fragment's own copy made in showCategories, so clearing it does
				// not touch the loader's data.
				categories.clear();
				categories = null;
			}
			break;
		}
	}

	final void showCategories(List<DBForumCategory> categories) {
		// A null or empty list leaves the current list, selection and label unchanged.
		if (categories != null && categories.size() != 0) {
			String selectedId = null;
			if (this.categories != null) {
				if (selectedCategoryIndex >= 0) {
					// The chosen category's id is saved before the old list is cleared, because
					// after that the index no longer means anything.
					selectedId = this.categories.get(selectedCategoryIndex).cyvitiaCategoryId;
				}
				this.categories.clear();
			}
			// Copied so that a later clear here never empties the caller's list.
			this.categories = new ArrayList<>(categories.size());
			this.categories.addAll(categories);
			// Keep the chosen category if the new list still has it, else no category selected
			selectedCategoryIndex = -1;
			// Example: old list [A, B, C] with index 1 selects B; a new list [B, D] gives index 0
			// and the label B, while [C, D] leaves -1 and the next block restores the hint. With
			// duplicate ids, the last match wins.
			for (int i = 0; selectedId != null && i < this.categories.size(); i++) {
				if (TextUtils.equals(selectedId, this.categories.get(i).cyvitiaCategoryId)) {
					selectedCategoryIndex = i;
					viewHolder.category.setText(this.categories.get(i).name);
				}
			}
			if (selectedId != null && selectedCategoryIndex < 0) {
				viewHolder.category.setText(categoryHint);
			}
			// An open category dialog lists the names from the replaced list, so it is removed to
			// keep its choice indexes matching the new one.
			FragmentManager fm = getChildFragmentManager();
			DialogFragment oldFragment = (DialogFragment) fm
					.findFragmentByTag("categories_dialogue");
			if (oldFragment != null) {
				fm.beginTransaction().remove(oldFragment).commit();
			}

			// Update UI
			if (viewHolder.category.getVisibility() != View.VISIBLE) {
				PostViewHolder.showCategory(viewHolder.category,
						getResources().getInteger(
								android.R.integer.config_mediumAnimTime));
				// Handle clicks
				viewHolder.category.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<DBForumCategory> current = FragmentCreateForumTopic.this.categories;
						CharSequence[] cateNames = new CharSequence[current.size()];
						int index = 0;
						for (DBForumCategory category : current) {
							cateNames[index] = category.name;
							index++;
						}
						DialogFragment fragment = AppDialogFragment.newSingleChoiceDialog(
								getResources(),
								DIALOGUE_ID.FragmentCategorySelect,
								StringResources.choose_forum_category,
								cateNames,
								selectedCategoryIndex);
						fragment.show(getChildFragmentManager(), "categories_dialogue");
					}
				});
			}
		}
	}

	@Override
	public final void onSingleChoice(Serializable dialogueTag, int which) {
		if (dialogueTag instanceof DIALOGUE_ID) {
			DIALOGUE_ID id = (DIALOGUE_ID) dialogueTag;
			switch (id) {
			case FragmentCategorySelect:
				// Valid against categories because any dialog built from an older list was removed
				// when the list changed.
				selectedCategoryIndex = which;
				viewHolder.category.setText(categories.get(which).name);
				break;
			}
		}
	}

	@Override
	public final void onMultiChoice(Serializable dialogueTag, int[] which,
			CharSequence[] selectedValues) {

	}
}
