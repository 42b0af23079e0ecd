/*
 * Favourites and recently played entries of this device, kept as JSON arrays in the
 * SharedPreferences file "velvavia_store", beside the category locks ("lock|kind"). Recents are
 * newest first, one entry per kind and id.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ui.Item;
import app.ui.RecentEntry;

public final class LocalStore {
    private static final int MAX_RECENTS = 60;

    private LocalStore() {
    }

    private static SharedPreferences store(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("velvavia_store", 0);
    }

    private static JSONArray read(Context ctx, String key) {
        try {
            return new JSONArray(store(ctx).getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Favourite items, of one kind or (kind null) of all, newest first. */
    public static ArrayList<Item> favorites(Context ctx, String kind) {
        JSONArray array = read(ctx, "favorites");
        ArrayList<Item> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Item item = AppUtils.fromJson(array.optJSONObject(i));
            if (kind == null || kind.equals(item.kind)) {
                items.add(item);
            }
        }
        return items;
    }

    /** Adds the item to the favourites, or removes it when it is there; true when it was added. */
    public static boolean toggleFavorite(Context ctx, Item item) {
        ArrayList<Item> items = favorites(ctx, null);
        boolean removed = items.removeIf(other -> other.kind.equals(item.kind) && other.id.equals(item.id));
        if (!removed) {
            items.add(0, item);
        }
        JSONArray array = new JSONArray();
        for (Item each : items) {
            array.put(each.toJson());
        }
        store(ctx).edit().putString("favorites", array.toString()).apply();
        return !removed;
    }

    /** Recently played entries, of one kind or (kind null) of all, newest first. */
    public static List<RecentEntry> recents(Context ctx, String kind) {
        JSONArray array = read(ctx, "recents");
        List<RecentEntry> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Item item = AppUtils.fromJson(json.optJSONObject("item"));
            if (kind == null || kind.equals(item.kind)) {
                entries.add(new RecentEntry(item, json.optLong("position"), json.optLong("duration"), json.optString("epId"),
                        json.optString("epTitle"), json.optString("epExt"), json.optLong("timestamp")));
            }
        }
        return entries;
    }

    /** The entry of this kind and id, or null. */
    public static RecentEntry loadRecent(Context ctx, String kind, String id) {
        for (RecentEntry entry : recents(ctx, kind)) {
            if (entry.item.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** Puts the entry first, replacing the older one of the same kind and id. */
    public static void saveRecent(Context ctx, RecentEntry entry) {
        JSONArray kept = new JSONArray();
        try {
            kept.put(new JSONObject().put("item", entry.item.toJson()).put("position", entry.position)
                    .put("duration", entry.duration).put("epId", entry.epId).put("epTitle", entry.epTitle)
                    .put("epExt", entry.epExt).put("timestamp", entry.timestamp));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JSONArray array = read(ctx, "recents");
        for (int i = 0; i < array.length() && kept.length() < MAX_RECENTS; i++) {
            JSONObject item = array.optJSONObject(i).optJSONObject("item");
            if (!(entry.item.kind.equals(item.optString("k")) && entry.item.id.equals(item.optString("i")))) {
                kept.put(array.optJSONObject(i));
            }
        }
        store(ctx).edit().putString("recents", kept.toString()).apply();
    }
}
