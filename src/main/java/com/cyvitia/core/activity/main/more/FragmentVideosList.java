/*
 * Lists videos kept in a local stream table. DBLoaderVideos reads the videos that have a stream
 * row, and RemoteLoaderVideos pages the video API, stores each video and adds stream rows for new
 * entries. The number of stream rows sets the next page to request. A refresh direction clears the
 * stream and restarts at page 0; any other direction appends. Clicking a video cell hands its
 * DBVideo to a VideoCallback found through the parent fragment or the activity.
 */
package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.api.VideoApi;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBNewsStream;
import com.cyvitia.core.datatype.dbmodel.DBVideo;
import com.cyvitia.core.datatype.dbmodel.DBVideoStream;
import com.cyvitia.core.datatype.jsonmodel.Video;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.AppHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class FragmentVideosList extends BaseListFragment {

    public static Bundle createArguments() {
        return createLoaderArgs(DBLoaderVideos.class, null, RemoteLoaderVideos.class, null);
    }

    @Override
    protected int getLayoutId() {
        return 19;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final VideosListAdapter adapter = new VideosListAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
        // When the list has no items, the adapter shows a type 17 cell with the empty-video text.
        adapter.setHeader(17, StringResources.empty_video_list);
        setListAdapter(adapter);

        super.onActivityCreated(savedInstanceState);
    }

    // view types: 18 section title, 34 video
    static Collection<CellItem> queryVideoItems() {
        // The inner join keeps only videos that have a stream row, so stored videos that are not
        // in the stream are left out.
        final List<DBVideo> videos = new Select().from(DBVideo.class).innerJoin(DBVideoStream.class).
                on("VideoStream.video = Video._id").execute();
        final Collection<CellItem> result;
        // The title cell is added only when there are videos, so an empty result lets the adapter
        // show its empty-list cell.
        if (videos.size() > 0) {
            result = new ArrayList<CellItem>(videos.size());
            result.add(new CellItem(18, StringResources.videos));
            for(final DBVideo item : videos) {
                result.add(new CellItem(34, item));
            }
        } else {
            result = Collections.emptyList();
        }
        return result;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // If no VideoCallback is found, clicks are ignored.
        final VideoCallback dest = AppHelper.findInstanceOf(VideoCallback.class, getParentFragment(), getActivity());
        if (null != dest) {
            final CellItem item = (CellItem) ((VideosListAdapter)getListAdapter()).getItem(position);
            final int viewType = item.viewType;
            // Only video cells react to a click; the section title falls through.
            switch(viewType) {
                case 34:
                    dest.deliver((DBVideo)item.data);
                    break;
            }
        }
    }

    public static class DBLoaderVideos extends LoggingLoader {

        public DBLoaderVideos(final Context context, final Bundle args) {
            super(context, args);
        }

        @Override
        protected Object loadData() {
            return FragmentVideosList.queryVideoItems();
        }
    }

    public static class RemoteLoaderVideos extends LoggingLoader {

        public RemoteLoaderVideos(final Context context, final Bundle args) {
            super(context, args);
            // Sets the page size to 10 items.
            this.args.putInt("arg_request_page_size", 10);
        }

        @Override
        protected Object loadData() {
            return fetchVideos();
        }

        private List<CellItem> fetchVideos() {
            // An absent direction key reads as 0, which takes the default branch and appends the
            // next page.
            final int direction = args.getInt("arg_request_direction");
            final int numItems = args.getInt("arg_request_page_size");
            int page = 0;
            boolean isRefresh = false;
            switch(direction) {
                case 1:
                case 2:
                    // reload from the first page and replace the cached stream
                    isRefresh = true;
                    page = 0;
                    break;
                default:
                    // The next page is worked out from the rows already stored. For example, 20
                    // rows with a page size of 10 gives page 2.
                    final int numStreamItems = new Select().from(DBVideoStream.class).count();
                    page = numStreamItems / numItems;
                    break;
            }

            final Environment env = Application.getEnvironment();
            final List<Video> replyItems = VideoApi.getExternalVideos(env, PrefsStore.getString(PrefKeys.ACCESS_TOKEN),
                    page, numItems);
            List<CellItem> result;
            // An empty reply returns an empty list and leaves the stream untouched, even on a
            // refresh, so cached rows stay in place.
            if (replyItems.size() > 0) {
                try {
                    ActiveAndroid.beginTransaction();

                    if (isRefresh) {
                        // The delete runs inside the transaction, so a later failure restores the
                        // old stream rows.
                        new Delete().from(DBVideoStream.class).execute();
                    }
                    final Uri serverMedia = env.serverSettings.getUrls().getMedia();

                    result = new LinkedList<CellItem>();
                    // The section title is added only on a refresh, because appended pages go
                    // below a title that is already shown.
                    if (isRefresh){
                        result.add(new CellItem(18, StringResources.videos));
                    }
                    int numObjsRemaining = 0;

                    for(final Video item : replyItems) {
                        DBVideo video = DBVideo.loadByCyvitiaId(item.videoId);
                        boolean deliver = false;
                        // A video not yet stored always gets a stream row and a cell.
                        if (null == video) {
                            video = new DBVideo();
                            video.cyvitiaVideoId = item.videoId;
                            DataTypeUtils.populateFromJsonVideo(serverMedia, video, item);

                            final DBVideoStream videoStreamItem = new DBVideoStream();
                            videoStreamItem.video = video;
                            videoStreamItem.Save();
                            deliver = true;
                        } else {
                            DataTypeUtils.populateFromJsonVideo(serverMedia, video, item);
                            video.Save();

                            // On a refresh the stream was just cleared, so the lookup is skipped.
                            // When appending, a video that already has a stream row is updated but
                            // not listed again.
                            DBVideoStream posted = isRefresh ? null : new Select().from(DBVideoStream.class).where("video = ?", video.getId()).executeSingle();
                            if (null == posted) {
                                final DBVideoStream streamItem = new DBVideoStream();
                                streamItem.video = video;
                                streamItem.Save();
                                deliver = true;
                            }
                        }
                        if (deliver) {
                            result.add(new CellItem(34, video));
                        }
                        numObjsRemaining = AppHelper.commitBatchIfFull(numObjsRemaining);
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            } else {
                result = Collections.emptyList();
            }
            return result;
        }
    }
}
