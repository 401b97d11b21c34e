package com.cyvitia.core.activity.main.forum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.OutboxForumParcel;

final class FragmentForumTopicPostsList$2 implements android.view.View.OnClickListener {
	final FragmentForumTopicPostsList fragment;
    final ComposerHolder holder;
    
    FragmentForumTopicPostsList$2(FragmentForumTopicPostsList localFragment, ComposerHolder holder) {
                fragment = localFragment;
                
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                String content = holder.messageInput.getText().toString().trim();
                // Drop trailing literal "\n" text
                if (!TextUtils.isEmpty(content)) {
                    // The pattern needs a literal backslash followed by n, so "bye\n" leaves "bye"
                    // and a lone "\n" leaves nothing.
                    content = content.replaceAll("(\\\\n)+$", "");
                }
                // Checked again because the removal can empty the text, in which case nothing is
                // sent.
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), CyvitiaService.class);
                    final OutboxForumParcel forumParameter = new OutboxForumParcel(fragment.getArguments().getString(FragmentForumTopicPostsList.TOPIC_ID), null, content.toString(), null);
                    intent.setAction(CyvitiaService.ACTION_SEND_FORUM_TOPIC);
                    intent.putExtra("forum_parameter", forumParameter);
                    // Passed along so the result reaches the fragment's LocalResultReceiver.
                    intent.putExtra("action_listener", fragment.resultReceiver);
                    fragment.getActivity().startService(intent);
                }
                // The field is cleared and the keyboard hidden whether or not anything was sent.
                holder.messageInput.setText(null);
                // Hide the keyboard
                InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(holder.messageInput.getWindowToken(), 0);
            }

        };
