/*
 * Runs one of three catalog detail requests as a coroutine body, chosen by the label fixed at
 * construction. Label 0 loads up to four short guide listings for a live stream, label 1 loads a
 * series with its episodes grouped by season, and any other label loads a movie's details. The id
 * in streamId is encoded into a player API URL built by SessionManager, fetched as JSON by
 * CatalogRepository and mapped into Epg or Details values. addEpisode is the shared step that
 * files each parsed episode into a season map on the series path.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ContentInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the request in invokeSuspend; create copies it into each new instance, so a fresh
     * coroutine instance runs the same request.
     */
    public final int label;
    public final String streamId;

    public ContentInfoLoader(String str, Continuation continuation, int i) {
        super(2, continuation);
        this.label = i;
        this.streamId = str;
    }

    /**
     * Files one episode object into seasons, keyed by season number. The episode's own season
     * field wins over defaultSeason, so an episode under key 2 whose season field reads 3 is
     * stored under 3. A missing or non-numeric episode_num becomes 0, a blank title becomes
     * "Episódio" plus that number, and a blank container extension becomes empty. Episodes are
     * appended in arrival order, and sorting happens later in invokeSuspend.
     */
    public static final void addEpisode(TreeMap seasons, JSONObject episode, int defaultSeason) {
        // A missing info object is replaced by an empty one, so plot and image read as empty
        // strings instead of failing.
        JSONObject info = episode.optJSONObject("info");
        if (info == null) {
            info = new JSONObject();
        }
        Integer parsedSeason = StringsKt.toIntOrNull(AppUtils.jsonText(episode, "season"));
        int season = parsedSeason != null ? parsedSeason.intValue() : defaultSeason;
        Integer parsedNumber = StringsKt.toIntOrNull(AppUtils.jsonText(episode, "episode_num"));
        int number = parsedNumber != null ? parsedNumber.intValue() : 0;
        Object seasonEpisodes = seasons.get(Integer.valueOf(season));
        // The first episode of a season creates that season's list, so the map never holds an
        // empty list.
        if (seasonEpisodes == null) {
            seasonEpisodes = new ArrayList();
            seasons.put(Integer.valueOf(season), seasonEpisodes);
        }
        ((List) seasonEpisodes).add(new Episode(AppUtils.jsonText(episode, "id"), season, number, StringsKt.isBlank(episode.optString("title")) ? "Episódio " + number : episode.optString("title"), StringsKt.isBlank(episode.optString("container_extension")) ? "" : episode.optString("container_extension"), info.optString("plot"), info.optString("movie_image")));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int label = this.label;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (label) {
            case 0:
                return ((ContentInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ContentInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ContentInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.label) {
            case 0:
                return new ContentInfoLoader(this.streamId, continuation, 0);
            case 1:
                return new ContentInfoLoader(this.streamId, continuation, 1);
            default:
                return new ContentInfoLoader(this.streamId, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int label = this.label;
        JSONArray listings = null;
        String streamId = this.streamId;
        // Labels other than 0 and 1 all take the movie path.
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // A failed guide request is swallowed and leaves listings null, so this path
                // returns an empty list instead of throwing.
                try {
                    listings = CatalogRepository.fetchJson(SessionManager.buildPlayerApiUrl("get_short_epg", "&stream_id=" + SessionManager.encodeParam(streamId) + "&limit=4")).optJSONArray("epg_listings");
                } catch (Exception unused) {
                }
                if (listings != null) {
                    // The first pass keeps only array elements that are JSON objects and skips
                    // nulls and other value types.
                    IntRange range = RangesKt.until(0, listings.length());
                    ArrayList listingObjects = new ArrayList();
                    Iterator iterator = range.iterator();
                    while (true) {
                        IntIterator intIterator = (IntIterator) iterator;
                        if (!intIterator.hasNext()) {
                            break;
                        }
                        JSONObject object = listings.optJSONObject(intIterator.nextInt());
                        if (object != null) {
                            listingObjects.add(object);
                        }
                    }
                    // The second pass maps each kept listing to an Epg. The new list is presized
                    // from the first pass's count, with 10 as the fallback for inputs of unknown
                    // size.
                    ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(listingObjects, 10));
                    Iterator listingIterator = listingObjects.iterator();
                    while (listingIterator.hasNext()) {
                        JSONObject listing = (JSONObject) listingIterator.next();
                        // Title and description are both passed through decodeBase64 before they
                        // are stored.
                        String title = listing.optString("title");
                        Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
                        String decodedTitle = CatalogRepository.decodeBase64(title);
                        String description = listing.optString("description");
                        Intrinsics.checkNotNullExpressionValue(description, "optString(...)");
                        String decodedDescription = CatalogRepository.decodeBase64(description);
                        // Missing or non-numeric start and stop timestamps become 0 rather than
                        // failing the whole list.
                        Long start = StringsKt.toLongOrNull(AppUtils.jsonText(listing, "start_timestamp"));
                        long startTime = start != null ? start.longValue() : 0L;
                        Long stop = StringsKt.toLongOrNull(AppUtils.jsonText(listing, "stop_timestamp"));
                        entries.add(new Epg(decodedTitle, decodedDescription, startTime, stop != null ? stop.longValue() : 0L));
                    }
                    return entries;
                }
                // Reached when the response had no epg_listings array or the request failed.
                return EmptyList.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                // Unlike the guide path, no handler surrounds this fetch, so a failed series
                // request propagates out of the coroutine.
                JSONObject response = CatalogRepository.fetchJson(SessionManager.buildPlayerApiUrl("get_series_info", "&series_id=" + SessionManager.encodeParam(streamId)));
                JSONObject info = response.optJSONObject("info");
                if (info == null) {
                    info = new JSONObject();
                }
                // TreeMap keeps seasons in ascending numeric order, whatever order the response
                // lists them in.
                TreeMap seasons = new TreeMap();
                MapsKt.putAll(seasons, new Pair[0]);
                // The episodes field is read in two forms: here as an object keyed by season
                // number, and below as an array of per-season arrays. org.json's optJSONObject
                // returns null for an array and optJSONArray returns null for an object, so for
                // any one response at most one of the two branches finds data.
                JSONObject episodesBySeason = response.optJSONObject("episodes");
                if (episodesBySeason != null) {
                    Iterator<String> seasonKeys = episodesBySeason.keys();
                    Intrinsics.checkNotNullExpressionValue(seasonKeys, "keys(...)");
                    while (seasonKeys.hasNext()) {
                        String seasonKey = seasonKeys.next();
                        JSONArray seasonEpisodes = episodesBySeason.optJSONArray(seasonKey);
                        if (seasonEpisodes != null) {
                            int length = seasonEpisodes.length();
                            for (int index = 0; index < length; index++) {
                                JSONObject episode = seasonEpisodes.optJSONObject(index);
                                if (episode != null) {
                                    Intrinsics.checkNotNull(seasonKey);
                                    // A season key that is not a number falls back to season 1,
                                    // and an episode's own season field still overrides it.
                                    Integer season = StringsKt.toIntOrNull(seasonKey);
                                    addEpisode(seasons, episode, season != null ? season.intValue() : 1);
                                }
                            }
                        }
                    }
                }
                JSONArray episodeLists = response.optJSONArray("episodes");
                if (episodeLists != null) {
                    int listCount = episodeLists.length();
                    for (int listIndex = 0; listIndex < listCount; listIndex++) {
                        JSONArray episodeList = episodeLists.optJSONArray(listIndex);
                        if (episodeList != null) {
                            int episodeCount = episodeList.length();
                            for (int episodeIndex = 0; episodeIndex < episodeCount; episodeIndex++) {
                                JSONObject listedEpisode = episodeList.optJSONObject(episodeIndex);
                                if (listedEpisode != null) {
                                    // In the array form, position gives the default season: the
                                    // first inner array is season 1 and the second is season 2.
                                    addEpisode(seasons, listedEpisode, listIndex + 1);
                                }
                            }
                        }
                    }
                }
                String name = info.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                String cover = info.optString("cover");
                Intrinsics.checkNotNullExpressionValue(cover, "optString(...)");
                String backdrop = CatalogRepository.backdropPath(info);
                String plot = info.optString("plot");
                Intrinsics.checkNotNullExpressionValue(plot, "optString(...)");
                String cast = info.optString("cast");
                Intrinsics.checkNotNullExpressionValue(cast, "optString(...)");
                String director = info.optString("director");
                Intrinsics.checkNotNullExpressionValue(director, "optString(...)");
                String genre = info.optString("genre");
                Intrinsics.checkNotNullExpressionValue(genre, "optString(...)");
                String releaseDate = info.optString("releaseDate");
                // The release date falls back from releaseDate to release_date when the first is
                // blank.
                if (StringsKt.isBlank(releaseDate)) {
                    releaseDate = info.optString("release_date");
                }
                Intrinsics.checkNotNullExpressionValue(releaseDate, "ifBlank(...)");
                String rating = AppUtils.jsonText(info, "rating");
                String runTime = AppUtils.jsonText(info, "episode_run_time");
                String trailer = info.optString("youtube_trailer");
                Intrinsics.checkNotNullExpressionValue(trailer, "optString(...)");
                // Copies seasons into an insertion-ordered map sized for the season count, which
                // keeps the TreeMap's ascending season order. While copying, each season's
                // episodes are sorted by episode number through ItemComparator(0); for example,
                // episodes numbered 3, 1, 2 come out as 1, 2, 3.
                int capacity = MapsKt.mapCapacity(seasons.size());
                LinkedHashMap sortedSeasons = new LinkedHashMap(capacity);
                for (Map.Entry entry : (Set<Map.Entry>) seasons.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Intrinsics.checkNotNullExpressionValue(value, "<get-value>(...)");
                    sortedSeasons.put(key, CollectionsKt.sortedWith((Iterable) value, new ItemComparator(0)));
                }
                // Series results pass null where the movie path passes the container extension,
                // and pass the sorted season map in the slot the movie path leaves null.
                return new Details(name, cover, backdrop, plot, cast, director, genre, releaseDate, rating, runTime, trailer, null, sortedSeasons, 2048);
            default:
                ResultKt.throwOnFailure(result);
                // As on the series path, a failed movie request propagates to the caller.
                JSONObject vodResponse = CatalogRepository.fetchJson(SessionManager.buildPlayerApiUrl("get_vod_info", "&vod_id=".concat(SessionManager.encodeParam(streamId))));
                // Missing info or movie_data objects become empty ones, so every field below reads
                // as an empty string instead of failing.
                JSONObject vodInfo = vodResponse.optJSONObject("info");
                if (vodInfo == null) {
                    vodInfo = new JSONObject();
                }
                JSONObject movieData = vodResponse.optJSONObject("movie_data");
                if (movieData == null) {
                    movieData = new JSONObject();
                }
                // Several fields try a first key and fall back to a second when the first is
                // blank: name from movie_data then info, poster from movie_image then cover_big,
                // plot from plot then description, cast from cast then actors, and release date
                // from releasedate then release_date.
                String vodName = movieData.optString("name");
                if (StringsKt.isBlank(vodName)) {
                    vodName = vodInfo.optString("name");
                }
                Intrinsics.checkNotNullExpressionValue(vodName, "ifBlank(...)");
                String poster = vodInfo.optString("movie_image");
                if (StringsKt.isBlank(poster)) {
                    poster = vodInfo.optString("cover_big");
                }
                Intrinsics.checkNotNullExpressionValue(poster, "ifBlank(...)");
                String vodBackdrop = CatalogRepository.backdropPath(vodInfo);
                String vodPlot = vodInfo.optString("plot");
                if (StringsKt.isBlank(vodPlot)) {
                    vodPlot = vodInfo.optString("description");
                }
                Intrinsics.checkNotNullExpressionValue(vodPlot, "ifBlank(...)");
                String vodCast = vodInfo.optString("cast");
                if (StringsKt.isBlank(vodCast)) {
                    vodCast = vodInfo.optString("actors");
                }
                Intrinsics.checkNotNullExpressionValue(vodCast, "ifBlank(...)");
                String vodDirector = vodInfo.optString("director");
                Intrinsics.checkNotNullExpressionValue(vodDirector, "optString(...)");
                String vodGenre = vodInfo.optString("genre");
                Intrinsics.checkNotNullExpressionValue(vodGenre, "optString(...)");
                String vodReleaseDate = vodInfo.optString("releasedate");
                if (StringsKt.isBlank(vodReleaseDate)) {
                    vodReleaseDate = vodInfo.optString("release_date");
                }
                Intrinsics.checkNotNullExpressionValue(vodReleaseDate, "ifBlank(...)");
                String vodRating = AppUtils.jsonText(vodInfo, "rating");
                String duration = vodInfo.optString("duration");
                Intrinsics.checkNotNullExpressionValue(duration, "optString(...)");
                String vodTrailer = vodInfo.optString("youtube_trailer");
                Intrinsics.checkNotNullExpressionValue(vodTrailer, "optString(...)");
                // The container extension comes only from movie_data.
                String extension = movieData.optString("container_extension");
                Intrinsics.checkNotNullExpressionValue(extension, "optString(...)");
                return new Details(vodName, poster, vodBackdrop, vodPlot, vodCast, vodDirector, vodGenre, vodReleaseDate, vodRating, duration, vodTrailer, extension, null, 4096);
        }
    }
}
