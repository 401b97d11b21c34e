/*
 * Copies data parsed from server JSON models onto local database model objects, one static method
 * per entity pair. Each method writes the destination in place and returns nothing, and the caller
 * persists it; populateFromJsonCommentBase is the exception, since it may save a new DBUser
 * itself. Relative image paths go through createUriOrNull, which prepends the given media base
 * Uri. Two static lookup maps translate JSON enum values into DB enum values, and a null key maps
 * to an unspecified constant.
 */
package com.cyvitia.core.datatype;

import com.cyvitia.core.datatype.jsonmodel.Post$TYPE;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply$League;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.activity.main.forum.ForumUtils;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.dbmodel.DBCategory;
import com.cyvitia.core.datatype.dbmodel.DBCommentBase;
import com.cyvitia.core.datatype.dbmodel.DBCommentaryPost;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBEventCategory;
import com.cyvitia.core.datatype.dbmodel.DBForumPost;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.dbmodel.DBInfoPage;
import com.cyvitia.core.datatype.dbmodel.DBLeague;
import com.cyvitia.core.datatype.dbmodel.DBLeagueTable;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBPoll;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.datatype.dbmodel.DBTeamPlayer;
import com.cyvitia.core.datatype.dbmodel.DBTeamProfile;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.dbmodel.DBUserGroup;
import com.cyvitia.core.datatype.dbmodel.DBVenue;
import com.cyvitia.core.datatype.dbmodel.DBVideo;
import com.cyvitia.core.datatype.dbmodel.DBVoucher;
import com.cyvitia.core.datatype.dbmodel.TypeUriMap;
import com.cyvitia.core.datatype.jsonmodel.Category;
import com.cyvitia.core.datatype.jsonmodel.Chat;
import com.cyvitia.core.datatype.jsonmodel.CommentBase;
import com.cyvitia.core.datatype.jsonmodel.Commentary;
import com.cyvitia.core.datatype.jsonmodel.CommentaryBase;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.datatype.jsonmodel.EventCategory;
import com.cyvitia.core.datatype.jsonmodel.EventUser;
import com.cyvitia.core.datatype.jsonmodel.FeaturedProfile;
import com.cyvitia.core.datatype.jsonmodel.ForumPost;
import com.cyvitia.core.datatype.jsonmodel.ForumTopic;
import com.cyvitia.core.datatype.jsonmodel.InfoPage;
import com.cyvitia.core.datatype.jsonmodel.LeagueTable;
import com.cyvitia.core.datatype.jsonmodel.News;
import com.cyvitia.core.datatype.jsonmodel.Poll;
import com.cyvitia.core.datatype.jsonmodel.Post;
import com.cyvitia.core.datatype.jsonmodel.Recipient;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply;
import com.cyvitia.core.datatype.jsonmodel.ShortUser;
import com.cyvitia.core.datatype.jsonmodel.TeamProfile;
import com.cyvitia.core.datatype.jsonmodel.TimedCommentary;
import com.cyvitia.core.datatype.jsonmodel.User;
import com.cyvitia.core.datatype.jsonmodel.UserGroup;
import com.cyvitia.core.datatype.jsonmodel.Venue;
import com.cyvitia.core.datatype.jsonmodel.Video;
import com.cyvitia.core.datatype.jsonmodel.Voucher;
import com.cyvitia.core.util.AppHelper;

import java.util.HashMap;
import java.util.Locale;

public class DataTypeUtils {

    /**
     * Built with double-brace initialisation, so it is an anonymous HashMap subclass. HashMap
     * accepts a null key, so get(null) returns unspecified, while a JSON type that was never put
     * here returns null.
     */
    private static final HashMap<Post$TYPE, DBPost.TYPE> JSON_TO_DB_POST_TYPE_MAP = new HashMap<Post$TYPE, DBPost.TYPE>()
    {{
        put(null, DBPost.TYPE.unspecified);
        put(Post$TYPE.photo, DBPost.TYPE.photo);
        put(Post$TYPE.text, DBPost.TYPE.text);
    }};

    /**
     * Same scheme for timed commentary: a null match event type maps to Unspecified. Any value not
     * put here maps to null, which the caller then replaces with Unspecified.
     */
    private static final HashMap<CommentaryBase.MATCH_EVENT_TYPE, DBCommentaryPost.MATCH_TYPE> JSON_TO_DB_COMMENTARY_MATCH_TYPE_MAP = new HashMap<CommentaryBase.MATCH_EVENT_TYPE, DBCommentaryPost.MATCH_TYPE>()
    {{
        put(null, DBCommentaryPost.MATCH_TYPE.Unspecified);
        put(CommentaryBase.MATCH_EVENT_TYPE.general, DBCommentaryPost.MATCH_TYPE.general);
        put(CommentaryBase.MATCH_EVENT_TYPE.full_time, DBCommentaryPost.MATCH_TYPE.full_time);
        put(CommentaryBase.MATCH_EVENT_TYPE.half_time, DBCommentaryPost.MATCH_TYPE.half_time);
        put(CommentaryBase.MATCH_EVENT_TYPE.red_card, DBCommentaryPost.MATCH_TYPE.red_card);
        put(CommentaryBase.MATCH_EVENT_TYPE.yellow_card, DBCommentaryPost.MATCH_TYPE.yellow_card);
        put(CommentaryBase.MATCH_EVENT_TYPE.goal, DBCommentaryPost.MATCH_TYPE.goal);
    }};

    /**
     * Overwrites each listed event field from the JSON event. Name and desc go through
     * AppHelper.trimToNull, image paths are resolved against baseUri, and a missing event type
     * becomes type_default.
     */
    public static void populateFromJsonEvent(final Uri baseUri
            , final DBEvent dbEvent
            , final Event jsonEvent
    )
    {
        dbEvent.name = AppHelper.trimToNull(jsonEvent.name);
        dbEvent.desc = AppHelper.trimToNull(jsonEvent.desc);
        // loc is read as [longitude, latitude]. If it is null or has fewer than two entries, the
        // stored coordinates keep their previous values and are not cleared.
        if( null != jsonEvent.loc && jsonEvent.loc.length > 1 )
        {
            dbEvent.longitude = jsonEvent.loc[ 0 ];
            dbEvent.latitude = jsonEvent.loc[ 1 ];
        }
        dbEvent.radius = jsonEvent.radius;
        dbEvent.ends = jsonEvent.ends;
        dbEvent.starts = jsonEvent.starts;
        dbEvent.opens = jsonEvent.opens;
        dbEvent.setCancelled(jsonEvent.isCancelled);
        dbEvent.setPrivate(jsonEvent.isPrivate);
        dbEvent.setBookmarked(jsonEvent.isBookmarked);
        dbEvent.setFinished(jsonEvent.isFinished);
        dbEvent.setBookable(jsonEvent.isBookable);
        dbEvent.setBooked(jsonEvent.isBooked);
        dbEvent.extSrc = jsonEvent.extSrc;
        dbEvent.extId = jsonEvent.extId;
        dbEvent.eventType = jsonEvent.eventType;
        if( null == dbEvent.eventType )
        {
            dbEvent.eventType = Event.TYPE.type_default;
        }
        dbEvent.numPosts = jsonEvent.numPosts;
        dbEvent.numComments = jsonEvent.numComments;
        dbEvent.numLikes = jsonEvent.numLikes;
        dbEvent.numShares = jsonEvent.numShares;
        dbEvent.numBookmarks = jsonEvent.numBookmarks;
        dbEvent.numCheckins = jsonEvent.numCheckins;
        dbEvent.phase = jsonEvent.phase;
        dbEvent.image = createUriOrNull(baseUri, jsonEvent.image);
        dbEvent.wideImage = createUriOrNull(baseUri, jsonEvent.wideImage);
        dbEvent.ticketUrl = jsonEvent.ticketUrl;
        dbEvent.relatedUrl = jsonEvent.relatedUrl;
        if (jsonEvent.shortUrls != null) {
            dbEvent.shortUrls = new TypeUriMap(jsonEvent.shortUrls);
        } else { // If nothing provided then blank it
            dbEvent.shortUrls = new TypeUriMap();
        }
        dbEvent.enquiryFormId = jsonEvent.enquiryFormId;
    }

    /**
     * Plain field copy. Only the image path is transformed, and a blank path is stored as null.
     */
    public static void populateFromJsonNews(final Uri baseUri
            , final DBNews dbNews
            , final News jsonNews)
    {
        dbNews.html = jsonNews.html;

        dbNews.image = createUriOrNull(baseUri, jsonNews.image);

        dbNews.title = jsonNews.title;
        dbNews.numComments = jsonNews.numComments;
        dbNews.numShares = jsonNews.numShares;
        dbNews.numLikes = jsonNews.numLikes;
        dbNews.pubDate = jsonNews.pubDate;
        dbNews.summary = jsonNews.summary;
    }

    /**
     * Refreshes the counters, text, photo, type and liked bit of an existing post; all other bits
     * of flags are kept.
     */
    public static void updateFromJsonPost(final Uri baseUri
            , final DBPost dbPost
            , final Post jsonPost
    )
    {
        dbPost.created = jsonPost.created;
        dbPost.numComments = jsonPost.numComments;
        dbPost.numShares = jsonPost.numShares;
        dbPost.numLikes = jsonPost.numLikes;
        dbPost.text = jsonPost.text;
        dbPost.photo = createUriOrNull(baseUri, jsonPost.photo);
        dbPost.type = JSON_TO_DB_POST_TYPE_MAP.get(jsonPost.type);
        if( null == jsonPost.type )
            dbPost.type = DBPost.TYPE.unspecified;

        // Unlike events and polls, a null shortUrls keeps the post's current map instead of
        // blanking it.
        if( null != jsonPost.shortUrls ) {
            dbPost.shortUrls = new TypeUriMap(jsonPost.shortUrls);
        }

        // Bit 0 of the flags marks the post as liked
        if( jsonPost.isLiked ) {
            // Example: flags 6 becomes 7 when liked, and 7 becomes 6 when not, with bits 1 and 2
            // left as they were.
            dbPost.flags = dbPost.flags | 1;
        } else {
            dbPost.flags = dbPost.flags & ~1;
        }
    }

    /**
     * Only the author's display name and photo are copied from the post payload.
     */
    public static void updateUserFromJsonPost(final Uri baseUri
            , final DBUser user
            , final Post jsonPost
    )
    {
        user.userName = jsonPost.userName;
        user.userPhoto = createUriOrNull(baseUri, jsonPost.userPhoto);
    }

    /**
     * The path passes through AppHelper.trimToNull, and null or empty input returns null.
     * Otherwise the Uri's string form and the path are joined with no separator added, so base
     * "m/" and path "a.jpg" give "m/a.jpg".
     */
    public static Uri createUriOrNull(final Uri baseUri, final String entityImage)
    {
        String image = AppHelper.trimToNull( entityImage );
        if( !TextUtils.isEmpty(image) )
        {
            return Uri.parse(baseUri + image);
        }
        return null;
    }

    /**
     * Address fields are copied as given, without trimming; trimJsonVenueFields does the trimming
     * on the JSON side.
     */
    public static void updateFromJsonVenue(final DBVenue dbVenue
            , final Venue jsonVenue
            , final float[] geologicalLoc
    )
    {
        dbVenue.addr1 = jsonVenue.addr1;
        dbVenue.addr2 = jsonVenue.addr2;
        dbVenue.city = jsonVenue.city;
        dbVenue.country = jsonVenue.country;
        dbVenue.county = jsonVenue.county;
        dbVenue.name = jsonVenue.name;
        dbVenue.postcode = jsonVenue.postcode;

        // Take the location from the venue, if not supplied then take the given location
        if( null != jsonVenue.location && jsonVenue.location.length > 1 )
        {
            dbVenue.longitude = jsonVenue.location[ 0 ];
            dbVenue.latitude = jsonVenue.location[ 1 ];
        }
        else if( null != geologicalLoc && geologicalLoc.length > 1 )
        {
            dbVenue.longitude = geologicalLoc[ 0 ];
            dbVenue.latitude = geologicalLoc[ 1 ];
        }
    }

    /**
     * Mutates the JSON venue in place and passes every text field, the id included, through
     * AppHelper.trimToEmpty.
     */
    public static void trimJsonVenueFields(final Venue jsonVenue)
    {
        jsonVenue.id = AppHelper.trimToEmpty( jsonVenue.id );
        jsonVenue.addr1 = AppHelper.trimToEmpty(jsonVenue.addr1);
        jsonVenue.addr2 = AppHelper.trimToEmpty(jsonVenue.addr2);
        jsonVenue.city = AppHelper.trimToEmpty(jsonVenue.city);
        jsonVenue.country = AppHelper.trimToEmpty(jsonVenue.country);
        jsonVenue.county = AppHelper.trimToEmpty(jsonVenue.county);
        jsonVenue.name = AppHelper.trimToEmpty(jsonVenue.name);
        jsonVenue.postcode = AppHelper.trimToEmpty(jsonVenue.postcode);
    }

    /**
     * Copies only created, text and the server comment id; populateFromJsonCommentBase handles the
     * user link.
     */
    public static void updateFromJsonCommentBase(final DBCommentBase dbCommentBase
            , final CommentBase jsonCommentBase )
    {
        dbCommentBase.created = jsonCommentBase.created;
        dbCommentBase.text = jsonCommentBase.text;
        dbCommentBase.cyvitiaCommentId = jsonCommentBase.commentId;
    }

    /**
     * Fills the comment fields first, then links the author. An existing DBUser found by the JSON
     * userId is reused as stored, and its name and photo are not refreshed.
     */
    public static void populateFromJsonCommentBase(final Environment environment
            , final DBCommentBase dbCommentBase
            , final CommentBase jsonCommentBase
    )
    {
        updateFromJsonCommentBase(dbCommentBase,jsonCommentBase);

        dbCommentBase.user = DBUser.loadByCyvitiaId(jsonCommentBase.userId);
        if( null == dbCommentBase.user )
        {
            // A new author gets its photo from the media base Url in the server settings. It is
            // saved at once, so later comments by the same user find it through loadByCyvitiaId
            // instead of creating duplicates.
            Uri     baseUri = environment.serverSettings.getUrls().getMedia();
            dbCommentBase.user = new DBUser();
            dbCommentBase.user.userPhoto = Uri.parse( baseUri + jsonCommentBase.userPhoto );
            dbCommentBase.user.userName = jsonCommentBase.userName;
            dbCommentBase.user.cyvitiaUserId = jsonCommentBase.userId;
            dbCommentBase.user.Save();
        }
    }

    /**
     * Text fields go through trimToNull, so blank strings are stored as null, and the photo is
     * resolved against baseUri.
     */
    public static void populateFromJsonUser(final Uri baseUri
            , final DBUser dbUser
            , final User jsonUser
    )
    {
        dbUser.biog = AppHelper.trimToNull(jsonUser.biog);
        dbUser.featuredBiog = AppHelper.trimToNull(jsonUser.featuredBiog);
        dbUser.email = AppHelper.trimToNull(jsonUser.email);
        dbUser.auxEmail = AppHelper.trimToNull(jsonUser.auxEmail);
        dbUser.firstName = AppHelper.trimToNull(jsonUser.firstName);
        dbUser.lastName = AppHelper.trimToNull(jsonUser.lastName);
        dbUser.numAttended = jsonUser.numAttended;
        dbUser.numFollowers = jsonUser.numFollowers;
        dbUser.numFollowees = jsonUser.numFollowees;
        dbUser.role = AppHelper.trimToNull(jsonUser.role);
        dbUser.setVerified(jsonUser.verified);
        // Gender must match a GENDER constant name exactly. An unknown non-empty value falls
        // back to unspecified.
        DBUser.GENDER gender = DBUser.GENDER.unspecified;
        // valueOf throws IllegalArgumentException for any name it does not know. Catching it keeps
        // one bad value from aborting the rest of the user update.
        if( !TextUtils.isEmpty(jsonUser.gender) ) {
            try {
                gender = DBUser.GENDER.valueOf(jsonUser.gender);
            } catch (IllegalArgumentException e) {
                gender = DBUser.GENDER.unspecified;
            }
        }
        dbUser.gender = gender;

        dbUser.setOver18(jsonUser.agecheck);
        dbUser.userPhoto = createUriOrNull(baseUri, jsonUser.photo);

        // Without a user name, fall back to the first name and the last name's initial
        if( TextUtils.isEmpty(dbUser.userName) && !TextUtils.isEmpty(dbUser.firstName) && !TextUtils.isEmpty(dbUser.lastName) )
        {
            // userName is never taken from the JSON user here, so this fallback only fires when
            // the record has none yet. Example: first name "A" and last name "Bc" give "A B". The
            // earlier emptiness check guarantees lastName has a first character.
            dbUser.userName = String.format(Locale.getDefault(), "%s %c", dbUser.firstName, dbUser.lastName.charAt(0));
        }
    }

    /**
     * The photo is replaced only when the value is non-empty, so an empty value keeps the old
     * photo. The path is not trimmed here, unlike createUriOrNull.
     */
    public static void populateFromJsonEventUser(final Uri baseUri
            , final DBUser dbUser
            , final EventUser jsonUser
    )
    {
        if( !TextUtils.isEmpty( jsonUser.photo) )
            dbUser.userPhoto = Uri.parse( baseUri + jsonUser.photo );
        dbUser.userName = jsonUser.name;
        dbUser.setIamFollowing(jsonUser.amIFollowing);
    }


    /**
     * Shared by both commentary kinds: text is trimmed to null and the counters are copied as they
     * are.
     */
    public static void populateFromJsonCommentaryBase(final DBCommentaryPost dbCommentaryPost
        , final CommentaryBase jsonCommentaryBase
    )
    {
        dbCommentaryPost.created = jsonCommentaryBase.created;
        dbCommentaryPost.text = AppHelper.trimToNull( jsonCommentaryBase.text );
        dbCommentaryPost.numComments = jsonCommentaryBase.numComments;
        dbCommentaryPost.numLikes = jsonCommentaryBase.numLikes;
        dbCommentaryPost.numShares = jsonCommentaryBase.numShares;
    }

    /**
     * Plain commentary clears the timed fields (minute 0, Unspecified match type), so a row reused
     * from timed commentary keeps no stale match data. The type is set before the shared base
     * copy.
     */
    public static void populateFromJsonCommentary(final DBCommentaryPost dbCommentaryPost
        , final Commentary jsonCommentary
    )
    {
        dbCommentaryPost.type = DBCommentaryPost.TYPE.Commentary;
        dbCommentaryPost.matchEventType = DBCommentaryPost.MATCH_TYPE.Unspecified;
        dbCommentaryPost.postMinute = 0;
        populateFromJsonCommentaryBase( dbCommentaryPost, jsonCommentary );
    }

    public static void populateFromJsonToTimedCommentary(final DBCommentaryPost dbCommentaryPost
                                                         , final TimedCommentary jsonTimedCommentary
    )
    {
        dbCommentaryPost.type = DBCommentaryPost.TYPE.Timed;
        dbCommentaryPost.matchEventType = DBCommentaryPost.MATCH_TYPE.Unspecified;
        dbCommentaryPost.postMinute = jsonTimedCommentary.postMinute;

        // A null or unmapped JSON match event type yields null from the map, and the next check
        // turns it into Unspecified.
        dbCommentaryPost.matchEventType = JSON_TO_DB_COMMENTARY_MATCH_TYPE_MAP.get(jsonTimedCommentary.matchEventType);
        if( null == dbCommentaryPost.matchEventType )
            dbCommentaryPost.matchEventType = DBCommentaryPost.MATCH_TYPE.Unspecified;

        populateFromJsonCommentaryBase( dbCommentaryPost, jsonTimedCommentary );
    }

    /**
     * Name and question use trimToEmpty, so they are never null afterwards, unlike the trimToNull
     * fields in the other populators.
     */
    public static void populateFromJsonPoll(final Uri baseUri
            , final DBPoll dbPoll
            , final Poll jsonPoll
    )
    {
        dbPoll.name = AppHelper.trimToEmpty( jsonPoll.name );
        dbPoll.imageUri = createUriOrNull( baseUri, jsonPoll.image );
        dbPoll.numComments = jsonPoll.numComments;
        dbPoll.numLikes = jsonPoll.numLikes;
        dbPoll.numShares = jsonPoll.numShares;
        dbPoll.opens = jsonPoll.opens;
        dbPoll.closes = jsonPoll.closes;
        dbPoll.question = AppHelper.trimToEmpty( jsonPoll.question );
        dbPoll.answers = jsonPoll.answers;
        // A null myAnswer is stored as -1; any other value is unboxed and kept.
        dbPoll.myAnswer = jsonPoll.myAnswer==null?-1:jsonPoll.myAnswer;
        dbPoll.totalVotes = jsonPoll.totalVotes;

        if (jsonPoll.shortUrls != null) {
            dbPoll.shortUrls = new TypeUriMap(jsonPoll.shortUrls);
        } else { // If nothing provided then blank it
            dbPoll.shortUrls = new TypeUriMap();
        }

        dbPoll.setSticky(jsonPoll.isSticky);
        dbPoll.setLiked(jsonPoll.isLiked);
    }

    /**
     * Copies counters, dates, title and the liked flag, then ForumUtils.assignTopicUser attaches
     * the author using baseUri.
     */
    public static void populateFromJsonForumTopic(final DBForumTopic dbForumTopic
            , final ForumTopic jsonForumTopic
            , final Uri baseUri
    )
    {
        dbForumTopic.numReplies = jsonForumTopic.numReplies;
        dbForumTopic.numLikes = jsonForumTopic.numLikes;
        dbForumTopic.numShares = jsonForumTopic.numShares;
        dbForumTopic.created = jsonForumTopic.created;
        dbForumTopic.lastPosted = jsonForumTopic.lastPosted;
        dbForumTopic.updated = jsonForumTopic.updated;
        dbForumTopic.firstPostId = jsonForumTopic.firstPostId;
        dbForumTopic.title = jsonForumTopic.title;
        // Only FLAG_LIKED is set or cleared; all other bits of flags keep their values.
        if( jsonForumTopic.liked ) {
            dbForumTopic.flags = dbForumTopic.flags | DBForumTopic.FLAG_LIKED;
        } else {
            dbForumTopic.flags = dbForumTopic.flags & ~DBForumTopic.FLAG_LIKED;
        }
        // A null shortUrls keeps the topic's current map.
        if( null != jsonForumTopic.shortUrls ) {
            dbForumTopic.shortUrls = new TypeUriMap(jsonForumTopic.shortUrls);
        }

        ForumUtils.assignTopicUser(dbForumTopic,jsonForumTopic,baseUri);
    }

    /**
     * A null body leaves the stored body as it was, while posted and updated are always
     * overwritten. Example: a body of " hi\n\n " made of literal backslash-n pairs is stored as
     * "hi".
     */
    public static void populateFromJsonForumPost(final DBForumPost dbForumPost
        , final ForumPost jsonForumPost
        , final Uri baseUri
    )
    {
        // The body is trimmed, then trailing literal backslash-n sequences are stripped.
        // The regex matches the two characters "\" and "n", not newline characters.
        if( null != jsonForumPost.body )
            dbForumPost.body = jsonForumPost.body.trim().replaceAll("(\\\\n)+$","");
        dbForumPost.posted = jsonForumPost.posted;
        dbForumPost.updated = jsonForumPost.updated;

        // The author is attached last, through ForumUtils.assignPostUser.
        ForumUtils.assignPostUser( dbForumPost, jsonForumPost, baseUri );
    }

    /**
     * The name is trimmed to null, the follow state is copied and the photo is resolved against
     * baseUri.
     */
    public static void populateFromJsonShortUser(final DBUser dbUser
                                                , final ShortUser jsonShortUser
                                                , final Uri baseUri
    )
    {
        dbUser.userName = AppHelper.trimToNull( jsonShortUser.name );
        dbUser.userPhoto = createUriOrNull( baseUri, jsonShortUser.photo );
        dbUser.setIamFollowing(jsonShortUser.following);
    }

    /**
     * Sets only the name and photo; all other DBUser fields are left untouched.
     */
    public static void populateFromJsonChatUser(final DBUser dbUser
                                                , final Chat.ChatUser jsonChatUser
                                                , final Uri baseUri
    )
    {
        dbUser.userName = AppHelper.trimToNull( jsonChatUser.userName );
        dbUser.userPhoto = createUriOrNull( baseUri, jsonChatUser.userPhoto );
    }

    public static void populateFromJsonFeaturedProfile(final DBUser dbUser
            , final FeaturedProfile jsonFeaturedProfile
            , final Uri baseUri
    )
    {
        dbUser.userName = AppHelper.trimToNull( jsonFeaturedProfile.name );
        dbUser.userPhoto = createUriOrNull( baseUri, jsonFeaturedProfile.photo );
    }

    /**
     * The follower name is copied untrimmed, unlike the other user populators.
     */
    public static void populateFromJsonRecipient(final DBUser dbUser
                                                , final Recipient jsonRecipient
                                                , final Uri baseUri
    )
    {
        dbUser.userName = jsonRecipient.followerName;
        dbUser.userPhoto = createUriOrNull( baseUri, jsonRecipient.followerPhoto );
    }

    /**
     * The JSON summary is stored as the page text.
     */
    public static void populateFromJsonInfoPage(final DBInfoPage dbInfoPage
            , final InfoPage jsonInfoPage
            , final Uri baseUri
    )
    {
        dbInfoPage.title = jsonInfoPage.title;
        dbInfoPage.text = jsonInfoPage.summary;
        dbInfoPage.imageUri = createUriOrNull( baseUri, jsonInfoPage.image );
    }

    /**
     * The argument order is JSON first and DB second. Name and desc are trimmed to null.
     */
    public static void populateFromJsonUserGroup(final UserGroup json
                                                 , final DBUserGroup db
                                                 , final Uri baseUri
    )
    {
        db.name = AppHelper.trimToNull( json.name );
        db.desc = AppHelper.trimToNull(json.desc);
        db.image = createUriOrNull( baseUri, json.image );
        db.weight = json.weight;
    }

    /**
     * Copies fields as given; only the image path is resolved.
     */
    public static void populateFromJsonVideo(final Uri baseUri, DBVideo dbVideo, Video jsonVideo)
    {
        dbVideo.image = createUriOrNull( baseUri, jsonVideo.image );
        dbVideo.title = jsonVideo.title;
        dbVideo.summary = jsonVideo.summary;
        dbVideo.url = jsonVideo.url;
        dbVideo.type = jsonVideo.type;
    }

    /**
     * Source comes before destination here, the reverse of most methods above. trimToEmpty keeps
     * the name non-null.
     */
    public static void populateFromJsonEventCategory(final Uri baseUri, EventCategory src, DBEventCategory dest )
    {
        dest.name = AppHelper.trimToEmpty( src.name );
        dest.image = createUriOrNull( baseUri, src.image );
        dest.weight = src.weight;
    }

    public static void populateFromJsonCategory(final Uri baseUri, Category src, DBCategory dest )
    {
        dest.name = AppHelper.trimToEmpty( src.name );
        dest.image = createUriOrNull( baseUri, src.image );
        dest.weight = src.weight;
    }

    /**
     * Only the unofficial image is used, and a null images object keeps the current image. The
     * sport name is trimmed and lower-cased with the default locale, and it is left unchanged when
     * sport is null.
     */
    public static void populateFromJsonTeamProfile(final Uri baseUri, final TeamProfile src, final DBTeamProfile dest )
    {
        if( null != src.images )
            dest.image = createUriOrNull( baseUri, src.images.unofficial );
        dest.name = src.name;
        if( null != src.sport ) {
            dest.sportName = AppHelper.trimToEmpty(src.sport.name).toLowerCase();
        }
    }

    /**
     * Text fields use trimToEmpty, so none of them ends up null.
     */
    public static void populateFromJsonTeamPlayer(final Uri baseuri, final TeamProfile.Player src, final DBTeamPlayer dest )
    {
        dest.name = AppHelper.trimToEmpty( src.name );
        dest.setActive( src.active );
        dest.image = createUriOrNull( baseuri, src.image );
        dest.nationality = AppHelper.trimToEmpty( src.nationality );
        dest.position = AppHelper.trimToEmpty( src.position );
        dest.shirt = AppHelper.trimToEmpty( src.shirt );
    }

    /**
     * Copies name, dates and the main-league flag as given.
     */
    public static void popuateFromJsonLeague(final ServerSideSettingsReply$League src, final  DBLeague dest )
    {
        dest.name = src.name;
        dest.start = src.start;
        dest.end = src.end;
        dest.setMain( src.isMainLeague );
    }

    /**
     * Each numeric column goes through AppHelper.parseLongOrDefault with Long.MIN_VALUE as the
     * default. Readers must therefore treat Long.MIN_VALUE as a stored value, distinct from any
     * real count.
     */
    public static void populateFromJsonLeagueTable(LeagueTable.TableEntry src, DBLeagueTable dest )
    {
        dest.teamId = src.teamId;
        dest.name = src.name;

        dest.drawn = AppHelper.parseLongOrDefault( src.drawn, Long.MIN_VALUE );
        dest.lost = AppHelper.parseLongOrDefault( src.lost, Long.MIN_VALUE );
        dest.points = AppHelper.parseLongOrDefault( src.points, Long.MIN_VALUE );
        dest.played = AppHelper.parseLongOrDefault( src.played, Long.MIN_VALUE );
        dest.won = AppHelper.parseLongOrDefault( src.won, Long.MIN_VALUE );
        if( null != src.goals )
        {
            dest.goalFor = AppHelper.parseLongOrDefault( src.goals.forGloal, Long.MIN_VALUE );
            dest.goalAgainst = AppHelper.parseLongOrDefault( src.goals.against, Long.MIN_VALUE );
            dest.goalDiff = AppHelper.parseLongOrDefault( src.goals.diff, Long.MIN_VALUE );
        }
        else
        {
            // Without a goals object, all three goal columns get the same Long.MIN_VALUE default,
            // so no value from an earlier update remains.
            dest.goalFor = Long.MIN_VALUE;
            dest.goalAgainst = Long.MIN_VALUE;
            dest.goalDiff = Long.MIN_VALUE;
        }
    }

    /**
     * The JSON limit and uses fields map to voucherlimit and voucheruses, and every field is
     * copied without trimming.
     */
    public static void populateFromJsonVoucher(DBVoucher dbVoucher, Voucher jsonVoucher)
    {
        dbVoucher.created = jsonVoucher.created;
        dbVoucher.expires = jsonVoucher.expires;
        dbVoucher.desc = jsonVoucher.desc;
        dbVoucher.title = jsonVoucher.title;
        dbVoucher.terms = jsonVoucher.terms;
        dbVoucher.voucherlimit = jsonVoucher.limit;
        dbVoucher.voucheruses = jsonVoucher.uses;
    }

}
