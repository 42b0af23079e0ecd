/*
 * Vertical card showing an item's image, a favorite badge, a progress bar, a title and an optional
 * subtitle, sized to a width the caller passes. The constructor builds the view tree once,
 * deriving the image area's height from the width and the landscape flag. bind then fills the card
 * for one item and can be called again each time the card is reused.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ItemCard extends LinearLayout {
    public final ImageView poster;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView favoriteIcon;
    public final ProgressBar progressBar;

    public ItemCard(Context context, boolean isLandscape, int width) {
        super(context);
        this.poster = new ImageView(context);
        this.title = AppUtils.createTextView(context, "", 12.5f, Palette.textPrimary, false, 2);
        this.subtitle = AppUtils.createTextView(context, "", 11.0f, Palette.textSecondary, false, 1);
        this.favoriteIcon = new ImageView(context);
        this.progressBar = new ProgressBar(context, null, 16842872);
        int dpToPx = AppUtils.dpToPx(context, 4);
        setOrientation(VERTICAL);
        setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        setBackground(AppUtils.createStateDrawable(context, 0, 12, 0, 8));
        setFocusable(true);
        setClickable(true);
        setLayoutParams(new RecyclerView.LayoutParams(width, -2));
        // Width minus 4 dp padding on each side. If 4 dp comes to 10 px, a width of 300 gives
        // innerWidth 280, an image height of 420 for posters and 157 for landscape (280*9/16 with
        // integer division).
        int innerWidth = width - dpToPx * 2;
        // Landscape artwork uses 16:9, posters use 2:3
        int imageHeight = isLandscape ? (innerWidth * 9) / 16 : (innerWidth * 3) / 2;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(context, 9), Palette.surface, 0, 0));
        // Clipping to the rounded background outline keeps the image and progress bar inside the
        // rounded corners.
        frameLayout.setClipToOutline(true);
        // Landscape art is shown whole inside extra padding, while posters fill the frame and crop
        // whatever overflows.
        this.poster.setScaleType(isLandscape ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        if (isLandscape) {
            ImageView imageView = this.poster;
            imageView.setPadding(AppUtils.dpToPx(context, 14), AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 14), AppUtils.dpToPx(context, 10));
        }
        frameLayout.addView(this.poster, new FrameLayout.LayoutParams(-1, -1));
        this.favoriteIcon.setImageDrawable(new PathIconDrawable(Palette.error,
                "M12,21.35l-1.45,-1.32C5.4,15.36 2,12.28 2,8.5 2,5.42 4.42,3 7.5,3c1.74,0 3.41,0.81 4.5,2.09C13.09,3.81 14.76,3 16.5,3 19.58,3 22,5.42 22,8.5c0,3.78 -3.4,6.86 -8.55,11.54L12,21.35z"));
        ImageView imageView2 = this.favoriteIcon;
        // 18 dp badge inset 6 dp from the top and right edges of the image frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 18), AppUtils.dpToPx(context, 18), 8388661);
        layoutParams.setMargins(0, AppUtils.dpToPx(context, 6), AppUtils.dpToPx(context, 6), 0);
        frameLayout.addView(imageView2, layoutParams);
        // Progress runs from 0 to 1000, so bind can map a 0..1 fraction with three-digit
        // precision.
        this.progressBar.setMax(1000);
        this.progressBar.setProgressTintList(ColorStateList.valueOf(Palette.accent));
        // A 4 dp bar spanning the frame width, laid over the image.
        frameLayout.addView(this.progressBar, new FrameLayout.LayoutParams(-1, AppUtils.dpToPx(context, 4), 80));
        addView(frameLayout, new LinearLayout.LayoutParams(innerWidth, imageHeight));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(innerWidth, -2);
        layoutParams2.topMargin = AppUtils.dpToPx(context, 6);
        addView(this.title, layoutParams2);
        addView(this.subtitle, new LinearLayout.LayoutParams(innerWidth, -2));
        setOnFocusChangeListener(new FocusScaleListener());
    }

    /**
     * Callers hide the subtitle line by passing an empty string and hide the bar by passing a
     * negative progress.
     */
    public final void bind(Item item, boolean showFavorite, String subtitle, float progress) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        AppUtils.loadImageInto(this.poster, item.icon);
        
        this.title.setText(item.name);
        
        this.subtitle.setText(subtitle);
        this.subtitle.setVisibility(subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        this.favoriteIcon.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        this.progressBar.setVisibility(progress >= 0.0f ? View.VISIBLE : View.GONE);
        // progress is a fraction of the bar; 0.42 becomes 420 of 1000. The value is set even when
        // the bar is hidden.
        this.progressBar.setProgress((int) (progress * 1000));
    }
}
