/*
 * Like request for one news item, keyed by ActionCache.newsKey; the constructor leaves news null.
 */
package com.cyvitia.core.application;

import com.cyvitia.core.datatype.dbmodel.DBNews;

final class NewsReportItem extends LikeRequest {
    final String newsId;
    DBNews news;

    NewsReportItem(String newsId, boolean isLiked) {
        super(ActionCache.newsKey(newsId), isLiked);
        this.newsId = newsId;
    }
}
