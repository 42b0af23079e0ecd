/*
 * Coroutine body that fetches a source's category list or item list, depending on mode, from a
 * shared in-memory cache or a downloaded file. Both paths first check CatalogRepository.cache under a key
 * built from a prefix and the source, unless forceRefresh is set. Otherwise they download through
 * CatalogRepository.downloadCatalog, parse the JSON, and store the parsed list back into the cache. invoke
 * and create build a fresh instance with the same fields for each run, and invokeSuspend
 * dispatches on mode.
 */
package app.ui;

import android.content.Context;
import android.util.JsonReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class CatalogLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0 loads the categories, any other value loads the items
    public final int mode;
    public final String source;
    public final boolean forceRefresh;
    public final Context context;

    public CatalogLoader(String source, boolean forceRefresh, Context context, Continuation continuation, int mode) {
        super(2, continuation);

        this.mode = mode;
        this.source = source;
        this.forceRefresh = forceRefresh;
        this.context = context;
    }

    public CatalogLoader(String source, boolean forceRefresh, Context context) {
        this(source, forceRefresh, context, null, 0);
    }

    /** The categories, run where it is called. */
    public final Object loadCategories() throws ApiException {
        return loadCategories(Unit.INSTANCE);
    }

    /** The items, run where it is called. */
    public final Object loadItems(Object result) throws ApiException {
        return loadStreams(result);
    }

    private final Object loadCategories(Object result) throws ApiException {
        ResultKt.throwOnFailure(result);
        HashMap cache = CatalogRepository.cache;
        // The cat_ and items_ prefixes give categories and items from the same source separate
        // cache entries.
        String cacheKey = CatalogRepository.buildCacheKey("cat_" + source);
        // A forced refresh skips the cache read but still overwrites the entry below.
        if (!forceRefresh) {
            Object cachedValue;
            synchronized (cache) {
                cachedValue = cache.get(cacheKey);
            }
            List cached;
            // A cached value that is not a List counts as a miss and leads to a download.
            if (cachedValue instanceof List) {
                cached = (List) cachedValue;
            } else {
                cached = null;
            }
            if (cached != null) {
                return cached;
            }
        }
        // The category URL comes from the source's action set; forceRefresh is also passed to the
        // download.
        File downloadCatalog = CatalogRepository.downloadCatalog(context, cacheKey, SessionManager.buildPlayerApiUrl(CatalogRepository.actionsFor(source).getFirst()), forceRefresh);
        JSONArray array;
        try {
            Charset charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(charset, "charset");
            InputStreamReader reader = new InputStreamReader(new FileInputStream(downloadCatalog), charset);
            String text;
            try {
                text = AppUtils.readText(reader);
            } catch (Throwable thrown) {
                // On a read failure the reader and the error go to closeFinally, and the error is
                // rethrown into the outer catch.
                CloseableKt.closeFinally(reader, thrown);
                throw thrown;
            }
            reader.close();
            array = new JSONArray(text);
        } catch (Exception e) {
            // Any read or parse failure, such as a missing file or malformed JSON, yields an empty
            // array. The result is then an empty list that is still cached until a forced refresh.
            array = new JSONArray();
        }
        int length = array.length();
        IntRange range = RangesKt.until(0, length);
        ArrayList objects = new ArrayList<>();
        Iterator iterator = range.iterator();
        // Keeps only entries that are JSON objects; for example [{...}, 5, {...}] yields two
        // objects.
        while (true) {
            IntIterator indexIterator = (IntIterator) iterator;
            if (!indexIterator.hasNext()) {
                break;
            }
            JSONObject optJSONObject = array.optJSONObject(indexIterator.nextInt());
            if (optJSONObject != null) {
                objects.add(optJSONObject);
            }
        }
        // Presized to the object count, since each object becomes exactly one Category.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(objects, 10));
        int size = objects.size();
        int index = 0;
        while (index < size) {
            JSONObject object = (JSONObject) objects.get(index);
            index++;
            String categoryId = AppUtils.jsonText(object, "category_id");
            // optString gives an empty string when category_name is missing, so every object still
            // yields a Category; the name is trimmed.
            String optString = object.optString("category_name");
            Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
            arrayList.add(new ServerCategory(categoryId, StringsKt.trim(optString).toString()));
        }

        HashMap map = CatalogRepository.cache;
        // The write is made under the map's lock. The returned list is the same instance that is
        // cached, so callers that modify it also change the cache.
        synchronized (map) {
            map.put(cacheKey, arrayList);
        }
        return arrayList;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Both branches are identical; the mode reaches the new instance through create.
        switch (this.mode) {
            case 0:
                return ((CatalogLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);

            default:
                return ((CatalogLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);

        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // Any non-zero mode becomes 1, so invokeSuspend only ever sees 0 or 1.
        switch (mode) {
            case 0:
                return new CatalogLoader(this.source, forceRefresh, context, continuation, 0);

            default:
                return new CatalogLoader(this.source, forceRefresh, context, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (mode) {
                case 0:
                    return loadCategories(result);

                default:
                    return loadStreams(result);
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as ApiException pass out unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    private Object loadStreams(Object result) throws ApiException {
        ResultKt.throwOnFailure(result);
        HashMap cache = CatalogRepository.cache;
        String cacheKey = CatalogRepository.buildCacheKey("items_" + source);
        if (!forceRefresh) {
            Object cachedValue;
            synchronized (cache) {
                cachedValue = cache.get(cacheKey);
            }
            List cached;
            if (cachedValue instanceof List) {
                cached = (List) cachedValue;
            } else {
                cached = null;
            }
            if (cached != null) {
                return cached;
            }
        }
        // Items use the source's itemsUrl, with the same download call as categories.
        File file = CatalogRepository.downloadCatalog(context, cacheKey, SessionManager.buildPlayerApiUrl(CatalogRepository.actionsFor(source).getSecond()), forceRefresh);
        ArrayList streams;
        try {
            FileInputStream stream = new FileInputStream(file);
            Charset charset = Charsets.UTF_8;
            // Streams the file through JsonReader with an 8 KB buffer, rather than loading the
            // whole text as the category path does.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
            try {
                streams = CatalogRepository.parseStreams(new JsonReader(reader), source);
            } catch (Throwable thrown) {
                CloseableKt.closeFinally(reader, thrown);
                throw thrown;
            }
            reader.close();
        } catch (Exception e) {
            file.delete();
            throw new ApiException(0, "O servidor mandou uma lista que não deu pra ler. Tente atualizar.");
        }
        HashMap map = CatalogRepository.cache;
        // Stored and returned inside the lock; the cached list and the returned list are the same
        // object.
        synchronized (map) {
            map.put(cacheKey, streams);
            return streams;
        }
    }

    /**
     * The cast erases to Throwable, so checked exceptions escape undeclared; the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
