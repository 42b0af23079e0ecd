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
                final Pair it = (Pair) result;
                Intrinsics.checkNotNullParameter(it, "<destruct>");
                final List h = (List) it.getFirst();
                final List i2 = (List) it.getSecond();
                activity.movies = h;
                activity.series = i2;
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
                if(data != null) {
                    String banner = data.optString("banner");
                    Intrinsics.checkNotNullExpressionValue(banner, "optString(...)");
                    SessionManager.banner = banner;
                    if(data.has("migration_enabled") && !data.optBoolean("migration_enabled", true) == true) {
                        SessionManager.migrationEnabled = false;
                    }
                    SessionManager.savePrefs();
                    activity.updateBanner();
                    activity.updateSwapButton();
                    final String str1 = "2.0.4";
                    final String str = data.optString("min_version");
                    Intrinsics.checkNotNull(str);
                    if(StringsKt.isBlank(str)) {
                        return Unit.INSTANCE;
                    }
                    // Part 1: parse str1 into List<Int>
                    Iterable parts1 = StringsKt.split(str1, new char[]{'.'}, false, 0);
                    List result1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts1, 10));
                    for(String s : (Iterable<String>) parts1) {
                        String cleaned1 = StringsKt.trim(s).toString();
                        Integer intVal1 = StringsKt.toIntOrNull(cleaned1);
                        result1.add(intVal1 != null ? intVal1 : 0);
                    }
                    List b = result1;

                    // Part 2: parse str into List<Int> (similar)
                    Iterable parts2 = StringsKt.split(str, new char[]{'.'}, false, 0);
                    List result2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts2, 10));
                    for(String s : (Iterable<String>) parts2) {
                        String cleaned2 = StringsKt.trim(s).toString();
                        Integer intVal2 = StringsKt.toIntOrNull(cleaned2);
                        result2.add(intVal2 != null ? intVal2 : 0);
                    }
                    List c = result2;
                    int max = Math.max(b.size(), c.size());
                    for(int index = 0; index < max; ++index) {
                        // get b.getOrElse(index) {0}
                        boolean inRangeB = index >= 0 && index < b.size();
                        Object value = inRangeB ? b.get(index) : 0;
                        int numB = ((Number) value).intValue();
                        boolean inRangeC = index >= 0 && index < c.size();
                        value = inRangeC ? c.get(index) : 0;
                        int numC = ((Number) value).intValue();
                        int diff = numB - numC;
                        if (diff != 0) {
                            if (diff < 0) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Esta versão (2.0.4) é antiga. Instale a versão ");
                                sb.append(str);
                                sb.append(" ou mais nova pra continuar assistindo — fale com a sua revenda.");
                                final String message = sb.toString();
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
