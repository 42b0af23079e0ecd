package app.ui;

import java.util.ArrayList;
import java.util.HashMap;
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
    public final int label;
    public final String streamId;

    public ContentInfoLoader(String str, Continuation continuation, int i) {
        super(2, continuation);
        this.label = i;
        this.streamId = str;
    }

    public static final void addEpisode(TreeMap treeMap, JSONObject jSONObject, int i) {
        JSONObject optJSONObject = jSONObject.optJSONObject("info");
        if (optJSONObject == null) {
            optJSONObject = new JSONObject();
        }
        Integer h0 = StringsKt.toIntOrNull(AppUtils.jsonText(jSONObject, "season"));
        int intValue = h0 != null ? h0.intValue() : i;
        Integer h02 = StringsKt.toIntOrNull(AppUtils.jsonText(jSONObject, "episode_num"));
        int intValue2 = h02 != null ? h02.intValue() : 0;
        Object obj = treeMap.get(Integer.valueOf(intValue));
        if (obj == null) {
            obj = new ArrayList();
            treeMap.put(Integer.valueOf(intValue), obj);
        }
        ((List) obj).add(new Episode(AppUtils.jsonText(jSONObject, "id"), intValue, intValue2, StringsKt.isBlank(jSONObject.optString("title")) ? "Episódio " + intValue2 : jSONObject.optString("title"), StringsKt.isBlank(jSONObject.optString("container_extension")) ? "" : jSONObject.optString("container_extension"), optJSONObject.optString("plot"), optJSONObject.optString("movie_image")));
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.label;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                return ((ContentInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ContentInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ContentInfoLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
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
    public final Object invokeSuspend(Object obj) {
        int i = this.label;
        JSONArray jSONArray = null;
        String str = this.streamId;
        switch (i) {
            case 0:
                ResultKt.throwOnFailure(obj);
                try {
                    jSONArray = CatalogRepository.fetchJson(SessionManager.buildPlayerApiUrl("get_short_epg", "&stream_id=" + SessionManager.encodeParam(str) + "&limit=4")).optJSONArray("epg_listings");
                } catch (Exception unused) {
                }
                if (jSONArray != null) {
                    IntRange range = RangesKt.until(0, jSONArray.length());
                    ArrayList arrayList = new ArrayList();
                    Iterator it = range.iterator();
                    while (true) {
                        IntIterator intIterator = (IntIterator) it;
                        if (!intIterator.hasNext()) {
                            break;
                        }
                        JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(intIterator.nextInt());
                        if (jSONObjectOptJSONObject != null) {
                            arrayList.add(jSONObjectOptJSONObject);
                        }
                    }
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        JSONObject jSONObject = (JSONObject) it2.next();
                        String strOptString = jSONObject.optString("title");
                        Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
                        String base64 = CatalogRepository.decodeBase64(strOptString);
                        String strOptString2 = jSONObject.optString("description");
                        Intrinsics.checkNotNullExpressionValue(strOptString2, "optString(...)");
                        String base642 = CatalogRepository.decodeBase64(strOptString2);
                        Long jI0 = StringsKt.toLongOrNull(AppUtils.jsonText(jSONObject, "start_timestamp"));
                        long jLongValue = jI0 != null ? jI0.longValue() : 0L;
                        Long jI02 = StringsKt.toLongOrNull(AppUtils.jsonText(jSONObject, "stop_timestamp"));
                        arrayList2.add(new Epg(base64, base642, jLongValue, jI02 != null ? jI02.longValue() : 0L));
                    }
                    return arrayList2;
                }
                return EmptyList.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(obj);
                JSONObject jSONObjectFetchJson = CatalogRepository.fetchJson(SessionManager.buildPlayerApiUrl("get_series_info", "&series_id=" + SessionManager.encodeParam(str)));
                JSONObject jSONObjectOptJSONObject2 = jSONObjectFetchJson.optJSONObject("info");
                if (jSONObjectOptJSONObject2 == null) {
                    jSONObjectOptJSONObject2 = new JSONObject();
                }
                TreeMap treeMap = new TreeMap();
                MapsKt.putAll(treeMap, new Pair[0]);
                JSONObject jSONObjectOptJSONObject3 = jSONObjectFetchJson.optJSONObject("episodes");
                if (jSONObjectOptJSONObject3 != null) {
                    Iterator<String> itKeys = jSONObjectOptJSONObject3.keys();
                    Intrinsics.checkNotNullExpressionValue(itKeys, "keys(...)");
                    while (itKeys.hasNext()) {
                        String next = itKeys.next();
                        JSONArray jSONArrayOptJSONArray = jSONObjectOptJSONObject3.optJSONArray(next);
                        if (jSONArrayOptJSONArray != null) {
                            int length = jSONArrayOptJSONArray.length();
                            for (int i2 = 0; i2 < length; i2++) {
                                JSONObject jSONObjectOptJSONObject4 = jSONArrayOptJSONArray.optJSONObject(i2);
                                if (jSONObjectOptJSONObject4 != null) {
                                    Intrinsics.checkNotNull(next);
                                    Integer h0 = StringsKt.toIntOrNull(next);
                                    addEpisode(treeMap, jSONObjectOptJSONObject4, h0 != null ? h0.intValue() : 1);
                                }
                            }
                        }
                    }
                }
                JSONArray jSONArrayOptJSONArray2 = jSONObjectFetchJson.optJSONArray("episodes");
                if (jSONArrayOptJSONArray2 != null) {
                    int length2 = jSONArrayOptJSONArray2.length();
                    for (int i3 = 0; i3 < length2; i3++) {
                        JSONArray jSONArrayOptJSONArray3 = jSONArrayOptJSONArray2.optJSONArray(i3);
                        if (jSONArrayOptJSONArray3 != null) {
                            int length3 = jSONArrayOptJSONArray3.length();
                            for (int i4 = 0; i4 < length3; i4++) {
                                JSONObject jSONObjectOptJSONObject5 = jSONArrayOptJSONArray3.optJSONObject(i4);
                                if (jSONObjectOptJSONObject5 != null) {
                                    addEpisode(treeMap, jSONObjectOptJSONObject5, i3 + 1);
                                }
                            }
                        }
                    }
                }
                String strOptString3 = jSONObjectOptJSONObject2.optString("name");
                Intrinsics.checkNotNullExpressionValue(strOptString3, "optString(...)");
                String strOptString4 = jSONObjectOptJSONObject2.optString("cover");
                Intrinsics.checkNotNullExpressionValue(strOptString4, "optString(...)");
                String strBackdropPath = CatalogRepository.backdropPath(jSONObjectOptJSONObject2);
                String strOptString5 = jSONObjectOptJSONObject2.optString("plot");
                Intrinsics.checkNotNullExpressionValue(strOptString5, "optString(...)");
                String strOptString6 = jSONObjectOptJSONObject2.optString("cast");
                Intrinsics.checkNotNullExpressionValue(strOptString6, "optString(...)");
                String strOptString7 = jSONObjectOptJSONObject2.optString("director");
                Intrinsics.checkNotNullExpressionValue(strOptString7, "optString(...)");
                String strOptString8 = jSONObjectOptJSONObject2.optString("genre");
                Intrinsics.checkNotNullExpressionValue(strOptString8, "optString(...)");
                String strOptString9 = jSONObjectOptJSONObject2.optString("releaseDate");
                if (StringsKt.isBlank(strOptString9)) {
                    strOptString9 = jSONObjectOptJSONObject2.optString("release_date");
                }
                Intrinsics.checkNotNullExpressionValue(strOptString9, "ifBlank(...)");
                String strY = AppUtils.jsonText(jSONObjectOptJSONObject2, "rating");
                String strY2 = AppUtils.jsonText(jSONObjectOptJSONObject2, "episode_run_time");
                String strOptString10 = jSONObjectOptJSONObject2.optString("youtube_trailer");
                Intrinsics.checkNotNullExpressionValue(strOptString10, "optString(...)");
                int iD0 = MapsKt.mapCapacity(treeMap.size());
                LinkedHashMap linkedHashMap = new LinkedHashMap(iD0);
                for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Intrinsics.checkNotNullExpressionValue(value, "<get-value>(...)");
                    linkedHashMap.put(key, CollectionsKt.sortedWith((Iterable) value, new ItemComparator(0)));
                }
                return new Details(strOptString3, strOptString4, strBackdropPath, strOptString5, strOptString6, strOptString7, strOptString8, strOptString9, strY, strY2, strOptString10, null, linkedHashMap, 2048);
            default:
                ResultKt.throwOnFailure(obj);
                JSONObject jSONObjectFetchJson2 = CatalogRepository.fetchJson(SessionManager.buildPlayerApiUrl("get_vod_info", "&vod_id=".concat(SessionManager.encodeParam(str))));
                JSONObject jSONObjectOptJSONObject6 = jSONObjectFetchJson2.optJSONObject("info");
                if (jSONObjectOptJSONObject6 == null) {
                    jSONObjectOptJSONObject6 = new JSONObject();
                }
                JSONObject jSONObjectOptJSONObject7 = jSONObjectFetchJson2.optJSONObject("movie_data");
                if (jSONObjectOptJSONObject7 == null) {
                    jSONObjectOptJSONObject7 = new JSONObject();
                }
                String strOptString11 = jSONObjectOptJSONObject7.optString("name");
                if (StringsKt.isBlank(strOptString11)) {
                    strOptString11 = jSONObjectOptJSONObject6.optString("name");
                }
                Intrinsics.checkNotNullExpressionValue(strOptString11, "ifBlank(...)");
                String strOptString12 = jSONObjectOptJSONObject6.optString("movie_image");
                if (StringsKt.isBlank(strOptString12)) {
                    strOptString12 = jSONObjectOptJSONObject6.optString("cover_big");
                }
                Intrinsics.checkNotNullExpressionValue(strOptString12, "ifBlank(...)");
                String strBackdropPath2 = CatalogRepository.backdropPath(jSONObjectOptJSONObject6);
                String strOptString13 = jSONObjectOptJSONObject6.optString("plot");
                if (StringsKt.isBlank(strOptString13)) {
                    strOptString13 = jSONObjectOptJSONObject6.optString("description");
                }
                Intrinsics.checkNotNullExpressionValue(strOptString13, "ifBlank(...)");
                String strOptString14 = jSONObjectOptJSONObject6.optString("cast");
                if (StringsKt.isBlank(strOptString14)) {
                    strOptString14 = jSONObjectOptJSONObject6.optString("actors");
                }
                Intrinsics.checkNotNullExpressionValue(strOptString14, "ifBlank(...)");
                String strOptString15 = jSONObjectOptJSONObject6.optString("director");
                Intrinsics.checkNotNullExpressionValue(strOptString15, "optString(...)");
                String strOptString16 = jSONObjectOptJSONObject6.optString("genre");
                Intrinsics.checkNotNullExpressionValue(strOptString16, "optString(...)");
                String strOptString17 = jSONObjectOptJSONObject6.optString("releasedate");
                if (StringsKt.isBlank(strOptString17)) {
                    strOptString17 = jSONObjectOptJSONObject6.optString("release_date");
                }
                Intrinsics.checkNotNullExpressionValue(strOptString17, "ifBlank(...)");
                String strY3 = AppUtils.jsonText(jSONObjectOptJSONObject6, "rating");
                String strOptString18 = jSONObjectOptJSONObject6.optString("duration");
                Intrinsics.checkNotNullExpressionValue(strOptString18, "optString(...)");
                String strOptString19 = jSONObjectOptJSONObject6.optString("youtube_trailer");
                Intrinsics.checkNotNullExpressionValue(strOptString19, "optString(...)");
                String strOptString20 = jSONObjectOptJSONObject7.optString("container_extension");
                Intrinsics.checkNotNullExpressionValue(strOptString20, "optString(...)");
                return new Details(strOptString11, strOptString12, strBackdropPath2, strOptString13, strOptString14, strOptString15, strOptString16, strOptString17, strY3, strOptString18, strOptString19, strOptString20, null, 4096);
        }
    }
}
