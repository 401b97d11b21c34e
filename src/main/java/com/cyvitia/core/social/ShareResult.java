/*
 * Immutable value that ShareTask posts on the EventBus after a successful share.
 */
package com.cyvitia.core.social;

public final class ShareResult {

    public final SocialUtils.SHARE_TYPE shareType;
    public final String id;
    public final String token;

    public ShareResult(SocialUtils.SHARE_TYPE shareType, String id, String token) {
        this.shareType = shareType;
        this.id = id;
        this.token = token;
    }
}
