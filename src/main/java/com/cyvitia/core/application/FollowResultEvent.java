package com.cyvitia.core.application;

/**
 * Signal the listeners that the follower operation has completed.
 */
public final class FollowResultEvent {

    public final String userId;
    public final boolean following;
    public final Exception error;

    /**
     * error is null when the operation succeeded.
     */
    FollowResultEvent(String userId, boolean following, Exception error) {
        this.userId = userId;
        this.following = following;
        this.error = error;
    }
}
