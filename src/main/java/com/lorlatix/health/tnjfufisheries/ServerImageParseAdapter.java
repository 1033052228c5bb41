/*
 * Lazily creates one process-wide Volley request queue and one ImageLoader on top of it, and hands
 * both out through getInstance. The first caller's context supplies only its application context.
 * Later callers get the same instance, whatever context they pass.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ServerImageParseAdapter {

    private static ServerImageParseAdapter serverImageParseAdapter;

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    private ServerImageParseAdapter(Context context) {
        // one queue for the whole app, so it holds the application, not a screen
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());

        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // The size counts entries, not bytes: LruCache's default sizeOf counts each bitmap as
            // 1, so at most 30 images stay in memory, however large they are.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(30);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized stops two threads from each building a queue on the first call.
     */
    public static synchronized ServerImageParseAdapter getInstance(Context context) {
        if (serverImageParseAdapter == null) {
            serverImageParseAdapter = new ServerImageParseAdapter(context);
        }
        return serverImageParseAdapter;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
