package com.cyvitia.core.activity.main.forum;

import android.app.Activity;

import com.cyvitia.core.adapter.CellItem;

// Removes the cell from the list when the animation calls back
final class FragmentForumTopicsList$6 extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final FragmentForumTopicsList fragment;
    final CellItem topic;


    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        if (fragment.isAdded()) {
            Activity activity = fragment.getActivity();
            activity.runOnUiThread(new FragmentForumTopicsList$6$1(this));
        }
    }

        FragmentForumTopicsList$6(FragmentForumTopicsList forumtopicslist, CellItem cell) {
        fragment = forumtopicslist;
        topic = cell;
    }


}
