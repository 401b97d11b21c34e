package com.cyvitia.core.activity.main.forum;

/**
 * Removes the topic's cell from the adapter.
 */
final class FragmentForumTopicsList$6$1 implements Runnable {

    final FragmentForumTopicsList$6 outer;

    // Executed in main application thread
    public void run() {
        ((TopicsAdapter) outer.fragment.getListAdapter()).remove(outer.topic);
    }

    FragmentForumTopicsList$6$1(FragmentForumTopicsList$6 outer) {
        this.outer = outer;
    }
}
