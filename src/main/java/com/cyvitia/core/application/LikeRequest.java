/*
 * Base for like requests, holding a cache key and the wanted liked state.
 */
package com.cyvitia.core.application;

class LikeRequest {
	final boolean liked;
	final String itemId;

	LikeRequest(String itemId, boolean like) {
		this.liked = like;
		this.itemId = itemId;
	}
}
