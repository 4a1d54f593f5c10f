/*
 * Produces dimmed and downscaled bitmaps for lock screen backgrounds. scaleAndBlur crops the
 * centre of an image, enlarges it and dims its colours through cropAndBlur, blurBitmap and
 * applyColorScale. setBlurredBackground shrinks the part of a bitmap under a view to one eighth,
 * passes it to BitmapBlur.blur and sets the result as the view's background. renderDrawable draws
 * a drawable at 20 by 20 pixels, fills translucent pixels with the next opaque colour and
 * stretches that grid to a layout's size.
 */
package app.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlurUtils {

    public static Bitmap scaleAndBlur(final Bitmap bitmap) {
        final Matrix matrix = new Matrix();
        // The 2.5 factor is applied to the cropped half-size region, so the output is about 1.25
        // times the source size; a 400 pixel wide source gives a 199 pixel crop and an output
        // close to 500 pixels wide.
        matrix.postScale(2.5f, 2.5f);
        return BlurUtils.cropAndBlur(matrix, bitmap);
    }

    public static void scanAndApplyBlur(final Context context, final Bitmap slicedBitmap, final View view) {
        final File file = new File("/mnt/sdcard/ZGL/");
        try {
            final File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    files[i].length();
                } else {
                    files[i].length();
                }
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the listing above throws, because any exception there is caught and
        // printed.
        BlurUtils.setBlurredBackground(context, slicedBitmap, view);
    }

    public static Bitmap renderDrawable(final Drawable drawable, final ConstraintLayout layout) {
        // The scratch bitmap must be 20 by 20 to match the sizes passed, because renderLayoutMask
        // walks the bitmap's own dimensions but indexes a 400-entry array built from width and
        // height.
        return renderLayoutMask(20, 20, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), drawable, layout);
    }

    public static Bitmap cropAndBlur(final Matrix matrix, final Bitmap bitmap) {
        // The crop starts a quarter of the way in on each axis and spans one pixel less than half
        // of each side. Sources under 4 pixels on a side give a non-positive size, and
        // createBitmap throws. Passing 85 scales the RGB channels by 85/127, about 0.67.
        return blurBitmap(Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, bitmap.getWidth() / 2 - 1, bitmap.getHeight() / 2 - 1, matrix, true), 85);
    }

    public static Bitmap renderLayoutMask(final int width, final int height, final Bitmap bitmap, final Drawable drawable, final ConstraintLayout layout) {
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        final int[] result = new int[width * height];
        final List<Integer> integers = new ArrayList<>();
        // Translucent pixels (alpha under 200) are queued by index and later take the colour of
        // the next opaque pixel in scan order, which may be on a later row. For a row with alphas
        // 50, 120 and then an opaque red, all three become red. Pixels still queued when the scan
        // ends keep the array's zero, fully transparent value.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                final int color = bitmap.getPixel(x, y);
                if (Color.alpha(color) < 200) {
                    // The index height*y + x is the row-major position only because callers pass a
                    // square size, as renderDrawable does with 20 by 20.
                    integers.add(height * y + x);
                } else if (integers.size() > 0) {
                    final Iterator<Integer> iterator = integers.iterator();
                    while (iterator.hasNext()) {
                        result[iterator.next()] = color;
                    }
                    integers.clear();
                    result[height * y + x] = color;
                } else {
                    result[height * y + x] = color;
                }
            }
        }
        final int outputWidth = layout.getWidth();
        final int outputHeight = layout.getHeight();
        // A layout that has not been laid out reports zero size, and then null is returned instead
        // of a bitmap.
        if (outputWidth > 0 && outputHeight > 0) {
            final Bitmap outputBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            final Canvas outputCanvas = new Canvas(outputBitmap);
            final RectF outputRect = new RectF(0.0f, 0.0f, layout.getWidth(), layout.getHeight());
            // Drawing into a RectF the size of the layout stretches the small grid across the
            // whole layout.
            outputCanvas.drawBitmap(Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888), null, outputRect, null);
            return outputBitmap;
        }
        return null;
    }

    public static Bitmap applyColorScale(final Bitmap bitmap, final Bitmap sourceBitmap, final int scale) {
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final ColorMatrix colorMatrix = new ColorMatrix();
        final ColorMatrix colorScale = new ColorMatrix();
        // The factor scale/127 applies to R, G and B while alpha stays at 1. A scale of 127 keeps
        // colours unchanged, 85 dims them to about 0.67, and values above 127 brighten them, with
        // channels clamped at 255.
        final float scaleV = (scale) * 1.0f / 127.0f;
        colorMatrix.reset();
        colorMatrix.setScale(scaleV, scaleV, scaleV, 1.0f);
        colorScale.reset();
        colorScale.postConcat(colorMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(colorScale));
        // Draws into the given bitmap and returns that same object, so callers get back the
        // target, not the source.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return bitmap;
    }

    public static void setBlurredBackground(final Context context, final Bitmap slicedBitmap, final View myView) {
        // The overlay is one eighth of the view's measured size on each axis. The view must
        // already be measured and at least 8 pixels on each side, or a dimension becomes zero and
        // createBitmap throws.
        final Bitmap overlay = Bitmap.createBitmap((int) (myView.getMeasuredWidth() / 8.0f), (int) (myView.getMeasuredHeight() / 8.0f), Bitmap.Config.ARGB_8888);
        final Canvas overlayCanvas = new Canvas(overlay);
        // Canvas transforms apply last-first, so bitmap points are scaled by 1/8 and then shifted
        // by the view's scaled offset. For a view at left 80, source x 80 lands at overlay x 0, so
        // the overlay holds only the region under the view.
        overlayCanvas.translate(-myView.getLeft() / 8.0f, -myView.getTop() / 8.0f);
        overlayCanvas.scale(0.125f, 0.125f);
        final Paint paint = new Paint();
        // Bitmap filtering smooths the eightfold downscale instead of sampling single source
        // pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        overlayCanvas.drawBitmap(slicedBitmap, 0.0f, 0.0f, paint);
        final Bitmap blurredBitmap = BitmapBlur.blur(overlay, 50, true);
        // The small blurred bitmap is stretched to the view's bounds as its background.
        myView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), blurredBitmap));
    }

    public static Bitmap blurBitmap(final Bitmap original, final int scale) {
        // Allocates a separate ARGB_8888 target of the same size, so the original bitmap is only
        // read.
        final Bitmap blurred = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        applyColorScale(blurred, original, scale);
        return blurred;
    }
}
