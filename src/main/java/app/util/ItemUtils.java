/*
 * Opening and playing items: a film or series opens its detail screen, a live channel plays within
 * the list it was chosen from. PlayerActivity takes its playlist, start index and position from
 * AppState.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import com.velvavia.app.DetailActivity;
import com.velvavia.app.PlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.AppState;
import app.ui.BaseActivity;
import app.ui.Episode;
import app.ui.ExitDialogListener;
import app.ui.Item;
import app.ui.Playable;
import app.ui.RecentEntry;
import app.ui.SessionManager;

import kotlin.jvm.functions.Function1;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** Live: plays the channel within the live items of list. Film or series: opens the detail screen. */
    public static void openItem(BaseActivity activity, Item item, List list) {
        if (!"live".equals(item.kind)) {
            activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("item", item.toJson().toString()));
            return;
        }
        List<Playable> playlist = new ArrayList<>();
        int index = 0;
        for (Object element : list) {
            Item channel = (Item) element;
            if ("live".equals(channel.kind)) {
                if (channel.equals(item)) {
                    index = playlist.size();
                }
                playlist.add(new Playable("live", channel.id, channel.name, channel.ext, channel, ""));
            }
        }
        playAt(activity, playlist, index, 0L);
    }

    /** The list an item opens within when it is opened alone. */
    public static List itemKey(Item item) {
        return Collections.singletonList(item);
    }

    /**
     * Hands callback the position to start from: with "ask to resume" on and a saved position, a
     * dialog asks whether to go on from there or start over.
     */
    public static void askResume(BaseActivity activity, long position, long duration, Function1 callback) {
        if (!SessionManager.askResume || position <= 0L) {
            callback.invoke(position);
            return;
        }
        long seconds = position / 1000L;
        new AlertDialog.Builder(activity)
                .setTitle("Continuar assistindo?")
                .setMessage(String.format("Você parou em %d:%02d:%02d.", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .setPositiveButton("Continuar", (dialog, which) -> callback.invoke(position))
                .setNegativeButton("Do início", new ExitDialogListener(1, callback))
                .show();
    }

    /** Plays episodes from index, going on where the series was left when it is that episode. */
    public static void playEpisode(BaseActivity activity, Item series, List episodes, int index) {
        List<Playable> playlist = new ArrayList<>();
        for (Object element : episodes) {
            Episode episode = (Episode) element;
            playlist.add(new Playable("series", episode.id, episode.title, episode.ext, series,
                    "T" + episode.season + " E" + episode.num + " · " + episode.title));
        }
        RecentEntry recent = LocalStore.loadRecent(activity, "series", series.id);
        long position = recent != null && recent.epId.equals(playlist.get(index).id) ? recent.position : 0L;
        playAt(activity, playlist, index, position);
    }

    public static void playAt(BaseActivity activity, List playlist, int index, long position) {
        AppState.items = playlist;
        AppState.pageIndex = index;
        AppState.timestamp = position;
        activity.startActivity(new Intent(activity, PlayerActivity.class));
    }

    public static List toPlaylist(Playable playable) {
        return Collections.singletonList(playable);
    }

    /** A title as it sorts: trimmed, lower case, accents dropped. */
    public static String normalizeTitle(String title) {
        return AppUtils.normalizeForSearch(title == null ? "" : title.trim());
    }

    public static Path parsePath(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }

    public static List asList(String[] values) {
        return Arrays.asList(values);
    }
}
