package app.lock;

import android.graphics.Bitmap;

/**
 * A box blur, run three times (close to a Gaussian blur) across the rows and then the columns.
 */
public class BitmapBlur {

    /**
     * Blurs the bitmap with the given radius in pixels: in place when canReuse is true and the
     * bitmap is mutable, else in a copy.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuse) {
        // The copy is ARGB_8888 and mutable, so setPixels can write to it. A reused bitmap keeps
        // its own config.
        Bitmap out = canReuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        // With no radius or no pixels the bitmap comes back as is; it is still a copy unless
        // reused.
        if (radius < 1 || width == 0 || height == 0) {
            return out;
        }
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        // One buffer sized for the longer side serves both the rows and the columns.
        int[] buffer = new int[Math.max(width, height)];
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, y * width, 1, width, radius, buffer);
            }
            for (int x = 0; x < width; x++) {
                blurLine(pixels, x, width, height, radius, buffer);
            }
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Averages each pixel of one line with its neighbours up to radius away, edges repeated. */
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] buffer) {
        // For radius 2 the window is 5 pixels: two on each side plus the pixel itself.
        int window = 2 * radius + 1;
        long a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            // Sums are long, and alpha uses >>> so it stays 0..255 and never turns negative.
            int color = pixels[start + clamp(i, length) * step];
            a += color >>> 24;
            r += (color >> 16) & 0xFF;
            g += (color >> 8) & 0xFF;
            b += color & 0xFF;
        }
        for (int i = 0; i < length; i++) {
            // Averages go to the buffer, not to pixels, because later windows in this line must
            // still read the unblurred values.
            buffer[i] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
            int leaving = pixels[start + clamp(i - radius, length) * step];
            // At the ends the index is clamped, so the edge pixel stands in for the pixels beyond
            // it.
            int entering = pixels[start + clamp(i + radius + 1, length) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
            g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
            b += (entering & 0xFF) - (leaving & 0xFF);
        }
        for (int i = 0; i < length; i++) {
            pixels[start + i * step] = buffer[i];
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
