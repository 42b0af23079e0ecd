package app.ui;

import java.util.List;

public abstract class AppState {

    public static List items = k3.q_2.h;
    public static int pageIndex;
    public static long timestamp;
}
