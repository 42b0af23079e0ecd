/*
 * Drawable that fills one vector shape, given as SVG-style path data, in a single solid color. The
 * constructor parses the path once. Each bounds change rescales it into a second path, and draw
 * only fills that second path with the shared paint. Alpha and color filter changes go straight to
 * that paint.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.util.ItemUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PathIconDrawable extends Drawable {
    public final Path path;
    public final Paint paint;
    public final Path scaledPath;

    public PathIconDrawable(int color, String pathData) {
        Intrinsics.checkNotNullParameter(pathData, "pathData");
        Path parsePath = ItemUtils.parsePath(pathData);
        Intrinsics.checkNotNullExpressionValue(parsePath, "createPathFromPathData(...)");
        this.path = parsePath;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the filled edges are smoothed.
        Paint paint = new Paint(1);
        paint.setColor(color);
        this.paint = paint;
        this.scaledPath = new Path();
    }

    @Override
    public final int getIntrinsicWidth() {
        // Reports 48 px in both directions when no bounds are imposed, while the path data itself
        // is laid out on a 24-unit grid.
        return 48;
    }

    @Override
    public final int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawPath(this.scaledPath, this.paint);
    }

    @Override
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because only the shape is painted and the rest of the
        // bounds stays see-through.
        return -3;
    }

    // Scales the 24x24 path data to fit the bounds and centers it
    @Override
    public final void onBoundsChange(Rect b) {
        Intrinsics.checkNotNullParameter(b, "b");
        Matrix matrix = new Matrix();
        // For bounds of 100x60 the scale is 60/24 = 2.5, so the shape spans 60x60 and is shifted
        // right by (100-60)/2 = 20 to sit centered.
        float min = Math.min(b.width(), b.height()) / 24.0f;
        matrix.setScale(min, min);
        matrix.postTranslate(b.left + ((b.width() - (24 * min)) / 2.0f), b.top + ((b.height() - (24 * min)) / 2.0f));
        // The parsed path is never modified and the result goes into scaledPath, so repeated
        // bounds changes do not compound. Until this runs once, draw paints an empty path.
        this.path.transform(matrix, this.scaledPath);
    }
}
