/*
 * Shows the detail screen for one item that arrives as a JSON intent extra. onCreate parses it
 * into item, builds the whole view tree in code, and then starts loading through launchLogin.
 * Three refreshers share the item and info fields: updateFavoriteButton and updatePlayLabel set
 * the button texts, and renderSeasons rebuilds extraContainer from info.seasons and
 * selectedSeason. onResume reruns them so the screen reflects changes made elsewhere, and it
 * renders seasons only for series with a non-empty season map. The button callbacks are
 * DetailCallback instances told apart by their integer argument.
 */
package com.velvavia.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.ui.DetailCallback;
import app.ui.Details;
import app.ui.DetailLoadCoroutine;
import app.ui.Episode;
import app.ui.EpisodeClickListener;
import app.ui.Item;
import app.ui.Palette;
import app.ui.RecentEntry;

import app.util.AppUtils;
import app.util.LocalStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import listeners.ValueClickListener;

import org.json.JSONObject;

import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class DetailActivity extends BaseActivity {
   /**
    * Set once in onCreate. It stays null when onCreate returns early, which is why onResume checks
    * it.
    */
   public Item item;
   /**
    * Placeholder built from null arguments; renderSeasons and onResume read its seasons map.
    */
   public Details info = new Details(null, null, null, null, null, null, null, null, null, null, null, null, null, 8191);
   /**
    * Key of the season whose episodes renderSeasons lists; its tab is the one marked selected. It
    * starts at 0.
    */
   public int selectedSeason;
   public ImageView backdrop;
   public TextView meta;
   public TextView plot;
   public TextView credits;
   public TextView play;
   public TextView trailer;
   public TextView fav;
   /**
    * Holds the season section, which renderSeasons clears and refills on every call.
    */
   public LinearLayout extraContainer;

   /**
    * Atualiza o texto do botão de favorito conforme a lista de favoritos.
    */
   public final void updateFavoriteButton() {
      TextView favButton = this.fav;
      Item current = this.item;
      ArrayList list = LocalStore.favorites(this, null);
      // The label stays "not favorited" unless an entry matches both type and id. Objects.equals
      // lets either field be null without throwing, and the loop stops at the first match.
      String label = "Favoritar";
      for (Object element : list) {
         Item entry = (Item) element;
         if (Objects.equals(entry.kind, current.kind) && Objects.equals(entry.id, current.id)) {
            label = "Favorito ✓";
            break;
         }
      }

      favButton.setText(label);
   }

   /**
    * Atualiza o texto do botão de reprodução conforme o progresso salvo.
    */
   public final void updatePlayLabel() {
      Item current = this.item;
      // Recent entry looked up by the item's type and id; null means no saved progress.
      RecentEntry r = LocalStore.loadRecent(this, current.kind, current.id);
      TextView playButton = this.play;

      String label;
      // A position below 10000, or no entry at all, keeps the start label: 9999 shows Assistir,
      // and 10000 shows Continuar. Series also append the entry's episode label joined with " · ".
      if (r != null && r.position >= 10000L) {
         if (Objects.equals(this.item.kind, "series")) {
            label = "Continuar " + StringsKt.substringBefore(r.epTitle, " · ", r.epTitle);
         } else {
            label = "Continuar";
         }
      } else {
         label = "Assistir";
      }

      playButton.setText(label);
   }

   /**
    * Renderiza as abas de temporadas e a lista de episódios da temporada selecionada.
    */
   public final void renderSeasons() {
      // Cleared first so that repeated calls, as from onResume, replace the section instead of
      // stacking copies.
      this.extraContainer.removeAllViews();
      // An empty map shows only the no-episodes message, with no header or tabs.
      if (this.info.seasons.isEmpty()) {
         this.extraContainer.addView(AppUtils.createLabel(this, "Esta série não tem episódios disponíveis.", 14.0F, Palette.textSecondary, false, 24));
         return;
      }

      TextView header = AppUtils.createLabel(this, "Temporadas e episódios", 16.0F, Palette.textPrimary, true, 16);
      header.setPadding(0, AppUtils.dpToPx(this, 18), 0, AppUtils.dpToPx(this, 10));
      this.extraContainer.addView(header);

      HorizontalScrollView seasonScroll = new HorizontalScrollView(this);
      seasonScroll.setHorizontalScrollBarEnabled(false);
      LinearLayout seasonRow = new LinearLayout(seasonScroll.getContext());
      // Tabs follow the key order of the seasons map, and each key must be a Number.
      for (Object key : this.info.seasons.keySet()) {
         int s = ((Number) key).intValue();
         TextView tab = new TextView(seasonRow.getContext());
         tab.setText("Temporada " + s);
         tab.setTextSize(13.0F);
         tab.setTextColor(Palette.textPrimary);
         tab.setPadding(AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 8));
         tab.setBackground(AppUtils.createStateDrawable(this, Palette.surface, 18, 0, 12));
         // Only the tab whose number equals selectedSeason is marked selected.
         tab.setSelected(s == this.selectedSeason);
         tab.setFocusable(true);
         tab.setClickable(true);
         // The listener receives this tab's season number and the activity.
         tab.setOnClickListener(new ValueClickListener(s, 1, this));
         LinearLayout.LayoutParams tabParams = AppUtils.createLinearParams(-2, -2);
         tabParams.rightMargin = AppUtils.dpToPx(this, 8);
         seasonRow.addView(tab, tabParams);
      }

      seasonScroll.addView(seasonRow);
      this.extraContainer.addView(seasonScroll);

      // Looked up by the boxed selectedSeason. A season with no entry yields an empty list, so
      // only the header and tabs appear.
      List seasonEpisodes = (List) this.info.seasons.get(this.selectedSeason);
      List episodes = seasonEpisodes == null ? EmptyList.INSTANCE : seasonEpisodes;
      // Progress is looked up under type "series" whatever item.type holds. Its episodeId marks
      // the row being watched.
      RecentEntry recent = LocalStore.loadRecent(this, "series", this.item.id);
      String watchingId = recent != null ? recent.epId : null;

      Iterator iterator = episodes.iterator();
      int index = 0;
      while (iterator.hasNext()) {
         Object element = iterator.next();
         int nextIndex = index + 1;
         // index turns negative only after counting past Integer.MAX_VALUE, so this guard keeps a
         // wrapped position from reaching a listener.
         if (index < 0) {
            throw new ArithmeticException("Index overflow has happened.");
         }

         Episode ep = (Episode) element;
         LinearLayout row = new LinearLayout(this);
         row.setOrientation(LinearLayout.VERTICAL);
         row.setPadding(AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 11), AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 11));
         row.setBackground(AppUtils.createStateDrawable(this, Palette.bg, 12, 0, 12));
         row.setFocusable(true);
         row.setClickable(true);
         int number = ep.num;
         String p = ep.plot;
         // ep.id.equals(null) is false, so with no recent entry no row gets the watching marker.
         row.addView(AppUtils.createClampedLabel(this, number + ". " + ep.title + (ep.id.equals(watchingId) ? "   · assistindo" : ""), 14.0F, Palette.textPrimary, true, 1));
         // The overview line is added only when its text is not blank.
         if (!StringsKt.isBlank(p)) {
            TextView overviewLabel = AppUtils.createClampedLabel(this, p, 12.5F, Palette.textSecondary, false, 2);
            overviewLabel.setPadding(0, AppUtils.dpToPx(this, 3), 0, 0);
            row.addView(overviewLabel);
         }

         // Each row's listener gets the full episode list and this row's zero-based index; for
         // example, the third row gets 2.
         row.setOnClickListener(new EpisodeClickListener(this, episodes, index));
         LinearLayout.LayoutParams rowParams = AppUtils.createLinearParams(-1, -2);
         rowParams.topMargin = AppUtils.dpToPx(this, 8);
         this.extraContainer.addView(row, rowParams);
         index = nextIndex;
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without a login the screen is never built and item stays null.
      if (!this.isLoggedIn()) {
         return;
      }

      Item parsed;
      try {
         String json = this.getIntent().getStringExtra("item");
         if (json == null) {
            // A missing extra becomes an empty string, which JSONObject rejects. It then lands in
            // the catch and finishes the activity, just like malformed JSON.
            json = "";
         }

         parsed = AppUtils.fromJson(new JSONObject(json));
      } catch (Exception e) {
         this.finish();
         return;
      }

      this.item = parsed;
      ImageView backdropView = new ImageView(this);
      ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
      backdropView.setScaleType(scaleType);
      backdropView.setAlpha(0.55F);
      this.backdrop = backdropView;
      ImageView poster = new ImageView(this);
      poster.setScaleType(scaleType);
      poster.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 10), Palette.surface, 0, 0));
      poster.setClipToOutline(true);
      AppUtils.loadImageInto(poster, this.item.icon);
      this.meta = AppUtils.createLabel(this, "", 13.0F, Palette.textSecondary, false, 24);
      TextView plotLabel = AppUtils.createLabel(this, "Carregando…", 14.0F, Palette.textPrimary, false, 24);
      plotLabel.setLineSpacing(0.0F, 1.25F);
      this.plot = plotLabel;
      TextView creditsLabel = AppUtils.createLabel(this, "", 12.5F, Palette.textSecondary, false, 24);
      creditsLabel.setLineSpacing(0.0F, 1.25F);
      this.credits = creditsLabel;
      this.play = AppUtils.createButtonWithOptions(this, "Assistir", "M8,5v14l11,-7z", new DetailCallback(this, 0), 2);
      TextView trailerButton = AppUtils.createButtonWithOptions(this, "Trailer", null, new DetailCallback(this, 1), 4);
      // The trailer button starts hidden as View.GONE.
      trailerButton.setVisibility(View.GONE);
      this.trailer = trailerButton;
      this.fav = AppUtils.createButton(this, "", false, "M12,21.35l-1.45,-1.32C5.4,15.36 2,12.28 2,8.5 2,5.42 4.42,3 7.5,3c1.74,0 3.41,0.81 4.5,2.09C13.09,3.81 14.76,3 16.5,3 19.58,3 22,5.42 22,8.5c0,3.78 -3.4,6.86 -8.55,11.54L12,21.35z", new DetailCallback(this, 2));
      LinearLayout extra = new LinearLayout(this);
      extra.setOrientation(LinearLayout.VERTICAL);
      this.extraContainer = extra;

      LinearLayout infoColumn = new LinearLayout(this);
      infoColumn.setOrientation(LinearLayout.VERTICAL);
      // The title uses 26 sp on tablets and 21 sp otherwise.
      infoColumn.addView(AppUtils.createClampedLabel(this, this.item.name, this.isTablet() ? 26.0F : 21.0F, Palette.textPrimary, true, 3));
      LinearLayout.LayoutParams metaParams = AppUtils.createLinearParams(-1, -2);
      metaParams.topMargin = AppUtils.dpToPx(this, 6);
      infoColumn.addView(this.meta, metaParams);

      HorizontalScrollView buttonScroll = new HorizontalScrollView(infoColumn.getContext());
      buttonScroll.setHorizontalScrollBarEnabled(false);
      LinearLayout buttonRow = new LinearLayout(buttonScroll.getContext());
      buttonRow.addView(this.play);
      LinearLayout.LayoutParams trailerParams = AppUtils.createLinearParams(-2, -2);
      trailerParams.leftMargin = AppUtils.dpToPx(this, 10);
      buttonRow.addView(this.trailer, trailerParams);
      LinearLayout.LayoutParams favParams = AppUtils.createLinearParams(-2, -2);
      favParams.leftMargin = AppUtils.dpToPx(this, 10);
      buttonRow.addView(this.fav, favParams);
      buttonScroll.addView(buttonRow);
      LinearLayout.LayoutParams buttonsParams = AppUtils.createLinearParams(-1, -2);
      buttonsParams.topMargin = AppUtils.dpToPx(this, 14);
      infoColumn.addView(buttonScroll, buttonsParams);
      LinearLayout.LayoutParams plotParams = AppUtils.createLinearParams(-1, -2);
      plotParams.topMargin = AppUtils.dpToPx(this, 16);
      infoColumn.addView(this.plot, plotParams);
      LinearLayout.LayoutParams creditsParams = AppUtils.createLinearParams(-1, -2);
      creditsParams.topMargin = AppUtils.dpToPx(this, 10);
      infoColumn.addView(this.credits, creditsParams);

      LinearLayout headerRow = new LinearLayout(this);
      headerRow.setPadding(AppUtils.dpToPx(this, 18), AppUtils.dpToPx(this, 64), AppUtils.dpToPx(this, 18), AppUtils.dpToPx(this, 8));
      // The poster is 170 by 255 dp on tablets and 110 by 165 dp otherwise, both in a 2:3 ratio.
      LinearLayout.LayoutParams posterParams = AppUtils.createLinearParams(AppUtils.dpToPx(this, this.isTablet() ? 170 : 110), AppUtils.dpToPx(this, this.isTablet() ? 255 : 165));
      posterParams.rightMargin = AppUtils.dpToPx(this, 18);
      headerRow.addView(poster, posterParams);
      // Zero width with weight 1 gives the info column all the width left after the poster.
      headerRow.addView(infoColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));

      FrameLayout frame = new FrameLayout(this);
      // Backdrop and gradient share the same 300 dp height. The gradient is added later, so it
      // draws over the backdrop, and the content draws over both.
      frame.addView(this.backdrop, new FrameLayout.LayoutParams(-1, AppUtils.dpToPx(this, 300)));
      View gradient = new View(frame.getContext());
      gradient.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#660a0a12"), Palette.bgDeep}));
      frame.addView(gradient, new FrameLayout.LayoutParams(-1, AppUtils.dpToPx(this, 300)));
      LinearLayout content = new LinearLayout(frame.getContext());
      content.setOrientation(LinearLayout.VERTICAL);
      content.addView(headerRow);
      this.extraContainer.setPadding(AppUtils.dpToPx(this, 18), 0, AppUtils.dpToPx(this, 18), AppUtils.dpToPx(this, 28));
      content.addView(this.extraContainer);
      frame.addView(content);

      ImageView back = AppUtils.createIconButton(this, "M20,11H7.83l5.59,-5.59L12,4l-8,8 8,8 1.41,-1.41L7.83,13H20v-2z", "Voltar", new DetailCallback(this, 3));
      ViewGroup.MarginLayoutParams backParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(this, 40), AppUtils.dpToPx(this, 40));
      backParams.setMargins(AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14), 0, 0);
      // The back button is added last, so it draws above the content in the frame.
      frame.addView(back, backParams);
      ScrollView scroll = new ScrollView(this);
      scroll.addView(frame);
      this.setContentView(scroll);
      // Only the favorite label is set here; onResume, which follows onCreate, refreshes the play
      // label and the seasons.
      this.updateFavoriteButton();
      this.play.requestFocus();
      // Loading runs through launchLogin with a DetailLoadCoroutine and two more DetailCallback
      // variants, 4 and 5.
      this.launchLogin(new DetailLoadCoroutine(this), new DetailCallback(this, 4), new DetailCallback(this, 5));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // item is null when onCreate returned early, and then nothing is refreshed.
      if (this.item != null) {
         this.updateFavoriteButton();
         this.updatePlayLabel();
         // Seasons are redrawn only for series with at least one season, so other types never get
         // a season section here.
         if (Objects.equals(this.item.kind, "series") && !this.info.seasons.isEmpty()) {
            this.renderSeasons();
         }
      }
   }
}
