/*
 * Routes dashboard events to the activity through one object that acts as either a no-argument or
 * a one-argument function, with kind picking the behavior. As a one-argument function it handles a
 * loading error message, the loaded movie and series lists, or a remote configuration object. As a
 * no-argument function it opens the servers screen, navigates to search or more, or opens the
 * featured item. The configuration path also saves banner and migration settings and blocks the
 * app when the installed version is below the required minimum.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvavia.app.DashboardActivity;
import com.velvavia.app.ServersActivity;

import app.listener.Dispatcher;
import app.util.ItemUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DashboardCallback implements Function0, Function1 {

    /**
     * Used by both invoke forms, and the same number means a different action in each.
     */
    public final int kind;
    public final DashboardActivity activity;

    public DashboardCallback(DashboardActivity dashboardActivity, int i) {
        this.kind = i;
        this.activity = dashboardActivity;
    }

    @Override
    public Object invoke(final Object result) {
        final int kind = this.kind;
        final DashboardActivity activity = this.activity;
        switch(kind) {
            case 4: {
                final String it = (String) result;
                Intrinsics.checkNotNullParameter(it, "msg");
                // Each access to loadingView throws if the view was never assigned, so this
                // callback must only run after the activity has set that view up.
                TextView textView = activity.loadingView;
                if(textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loading");
                    throw null;
                }
                textView.setText(it + "  Toque aqui pra tentar de novo.");
                View view = activity.loadingView;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loading");
                    throw null;
                }
                view.setFocusable(true);
                view = activity.loadingView;
                if(view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loading");
                    throw null;
                }
                ((View) view).setOnClickListener(new Dispatcher(5, activity));
                break;
            }
            case 5: {
                final Pair loaded = (Pair) result;
                Intrinsics.checkNotNullParameter(loaded, "<destruct>");
                // Both lists are stored on the activity before the loading text is cleared and
                // buildRows is called.
                final List movies = (List) loaded.getFirst();
                final List series = (List) loaded.getSecond();
                activity.movies = movies;
                activity.series = series;
                final TextView textView2 = activity.loadingView;
                if(textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loading");
                    throw null;
                }
                textView2.setText((CharSequence) "");
                activity.buildRows();
                break;
            }
            default: {
                final JSONObject data = (JSONObject) result;
                // A null configuration changes nothing.
                if(data != null) {
                    String banner = data.optString("banner");
                    Intrinsics.checkNotNullExpressionValue(banner, "optString(...)");
                    SessionManager.banner = banner;
                    // Migration is switched off only when the key is present and false. An absent
                    // key leaves the stored setting unchanged, and this path never switches
                    // migration back on.
                    if(data.has("migration_enabled") && !data.optBoolean("migration_enabled", true) == true) {
                        SessionManager.migrationEnabled = false;
                    }
                    // Settings are saved first, and then the banner and swap button views are
                    // updated.
                    SessionManager.savePrefs();
                    activity.updateBanner();
                    activity.updateSwapButton();
                    final String installedVersion = "2.0.4";
                    final String minVersion = data.optString("min_version");
                    Intrinsics.checkNotNull(minVersion);
                    // A blank minimum version skips the version check entirely.
                    if(StringsKt.isBlank(minVersion)) {
                        return Unit.INSTANCE;
                    }
                    // The installed version as numbers
                    Iterable parts1 = StringsKt.split(installedVersion, new char[]{'.'}, false, 0);
                    // Each dot-separated part is trimmed and parsed, and a non-numeric part counts
                    // as 0, so "2.x" reads as [2, 0].
                    List result1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts1, 10));
                    for(String s : (Iterable<String>) parts1) {
                        String cleaned1 = StringsKt.trim(s).toString();
                        Integer intVal1 = StringsKt.toIntOrNull(cleaned1);
                        result1.add(intVal1 != null ? intVal1 : 0);
                    }
                    List installed = result1;

                    // The minimum version as numbers
                    Iterable parts2 = StringsKt.split(minVersion, new char[]{'.'}, false, 0);
                    // The minimum is parsed the same way. A split limit of 0 keeps every part,
                    // including empty ones from doubled dots, and those count as 0.
                    List result2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts2, 10));
                    for(String s : (Iterable<String>) parts2) {
                        String cleaned2 = StringsKt.trim(s).toString();
                        Integer intVal2 = StringsKt.toIntOrNull(cleaned2);
                        result2.add(intVal2 != null ? intVal2 : 0);
                    }
                    List required = result2;
                    int max = Math.max(installed.size(), required.size());
                    for(int index = 0; index < max; ++index) {
                        // A missing part counts as 0
                        boolean inInstalled = index >= 0 && index < installed.size();
                        Object value = inInstalled ? installed.get(index) : 0;
                        int installedPart = ((Number) value).intValue();
                        boolean inRequired = index >= 0 && index < required.size();
                        value = inRequired ? required.get(index) : 0;
                        int requiredPart = ((Number) value).intValue();
                        int diff = installedPart - requiredPart;
                        if (diff != 0) {
                            if (diff < 0) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Esta versão (2.0.4) é antiga. Instale a versão ");
                                sb.append(minVersion);
                                sb.append(" ou mais nova pra continuar assistindo — fale com a sua revenda.");
                                final String message = sb.toString();
                                // The dialog cannot be cancelled by back or outside taps. Its only
                                // button goes through ExitDialogListener kind 0, which finishes
                                // this activity and the ones below it in its task.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                        .setTitle("Atualize o VelvaVia")
                                        .setMessage(message)
                                        .setCancelable(false);
                                DialogInterface.OnClickListener listener = new ExitDialogListener(0, activity);
                                builder.setPositiveButton("Sair", listener)
                                        .show();
                            }
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke() {
        int i = this.kind;
        DashboardActivity activity = this.activity;
        Class cls = ServersActivity.class;
        switch (i) {
            case 0:
                activity.startActivity(new Intent(activity, cls));
                break;
            case 1:
                activity.navigateTo("search");
                break;
            case 2:
                activity.navigateTo("more");
                break;
            default:
                Object items = activity.feedItems;
                // feedItems holds pairs whose first element is an Item. getOrNull returns null for
                // an index outside the list, so an empty feed or an out-of-range heroIndex does
                // nothing.
                final Pair hero = (Pair) CollectionsKt.getOrNull((List) items, activity.heroIndex);
                if(hero != null) {
                    Item item = (Item) hero.getFirst();
                    ItemUtils.openItem(activity, item, ItemUtils.itemKey(item));
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
