// Stand-in for the image loading library: puts an image from the web, the app's assets or a resource
// into an ImageView, showing a placeholder until it arrives and keeping the placeholder on failure.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class e_2 {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 a(Context context) {
        return new e_2(context);
    }

    public static e_2 b(Context context) {
        return new e_2(context);
    }

    public Request a(String url) {
        return new Request(url, null);
    }

    public Request a(Uri uri) {
        return new Request(uri == null ? null : uri.toString(), null);
    }

    public Request a(Integer resId) {
        return new Request(String.valueOf(resId), resId);
    }

    /** Reads and decodes the image; null when it cannot be read or decoded. */
    private Bitmap load(String source) {
        try (InputStream in = source.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(source.substring(ASSET_PREFIX.length()))
                : new URL(source).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public class Request {
        private final String source;
        private final Integer resId;
        private int placeholder;

        private Request(String source, Integer resId) {
            this.source = source;
            this.resId = resId;
        }

        public Request a(int placeholderResId) {
            placeholder = placeholderResId;
            return this;
        }

        /**
         * The view's tag is the requested source (a resource id as its decimal text), so a result
         * that arrives after the view was given a newer request is dropped.
         */
        public void a(final ImageView view) {
            view.setTag(source);
            if (resId != null) {
                view.setImageResource(resId);
                return;
            }
            view.setImageResource(placeholder);
            if (TextUtils.isEmpty(source)) {
                return;
            }
            if (source.startsWith(ASSET_PREFIX)) {
                show(view, load(source));
                return;
            }
            new Thread(() -> {
                Bitmap bitmap = load(source);
                new Handler(Looper.getMainLooper()).post(() -> show(view, bitmap));
            }).start();
        }

        private void show(ImageView view, Bitmap bitmap) {
            if (bitmap != null && source.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
