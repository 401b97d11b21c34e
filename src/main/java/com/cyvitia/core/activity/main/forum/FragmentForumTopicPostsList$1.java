package com.cyvitia.core.activity.main.forum;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyvitia.core.util.ViewAnimUtils;

final class FragmentForumTopicPostsList$1 implements TextWatcher {
	final FragmentForumTopicPostsList fragment;
    final ComposerHolder holder;

                FragmentForumTopicPostsList$1(FragmentForumTopicPostsList forumList, ComposerHolder viewHolder) {
                this.fragment = forumList;
                this.holder = viewHolder;
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            /**
             * Only this callback acts. On every edit it hands the send button, the short system
             * animation time and the current text length to slideVertically.
             */
            @Override
            public void afterTextChanged(final Editable s) {
                ViewAnimUtils.slideVertically(holder.sendButton, fragment.getResources().getInteger(android.R.integer.config_shortAnimTime),
                        s.length());
            }
        };
