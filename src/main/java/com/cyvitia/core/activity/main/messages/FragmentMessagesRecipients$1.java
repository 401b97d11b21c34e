package com.cyvitia.core.activity.main.messages;

import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FollowUserHolder;
import com.cyvitia.core.cell.ProgressHolder;
import com.cyvitia.core.cell.ViewHolderFactory;

import java.util.TreeMap;

/**
 * Sorted by key, so iteration order is 1, 2, 3 regardless of the order of the puts.
 */
final class FragmentMessagesRecipients$1 extends TreeMap<Integer, ViewHolderFactory> {
    FragmentMessagesRecipients$1() {
        put(1, FollowUserHolder.FACTORY);
        put(3, EmptyListHolder.FACTORY);
        put(2, ProgressHolder.FACTORY);
    }
}
