/*
 * Static UI state shared across the process; items starts as an empty list.
 */
package app.ui;

import java.util.List;

import kotlin.collections.EmptyList;

public abstract class AppState {

    public static List items = EmptyList.INSTANCE;
    public static int pageIndex;
    public static long timestamp;
}
