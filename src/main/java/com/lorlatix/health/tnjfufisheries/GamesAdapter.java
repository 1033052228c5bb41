/*
 * Feeds a list of Games items into a list view, each row showing the item's title as HTML in a
 * WebView and a thumbnail fetched from the server. Rows are recycled through a ViewHolder kept in
 * the view's tag. Thumbnails sit in an in-memory LRU cache keyed by the item's numeric id. On a
 * cache miss getView starts a Volley image request on the shared queue; each response fills the
 * row only if it still shows the same item, and is cached either way. Row backgrounds alternate
 * between two blues by position.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.List;

public class GamesAdapter extends BaseAdapter {

    /**
     * The item's image name is appended to this base to form the download URL.
     */
    public static final String IMAGE_BASEURL = "http://www.fish-app-host.example/LorlaTixHealth/uploadimages/management/";

    // inflater to connect layout with game items
    private LayoutInflater inflater = null;

    private List<Games> gamesList;

    private Context context;

    private RequestQueue queue;

    /**
     * Sized in kilobytes; keys come from parsing the item id as an integer, so a non-numeric id
     * makes getView throw NumberFormatException.
     */
    private LruCache<Integer, Bitmap> imageCache;

    public GamesAdapter(Context context, List <Games> gamesList) {
        this.context = context;
        this.gamesList = gamesList;
        inflater = LayoutInflater.from(context);

        // code for cache

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // An eighth of the maximum heap: with a 256 MB heap, maxMemory is 262144 KB and the cache
        // holds up to 32768 KB.
        final int currentCacheSize = maxMemory / 8;
        imageCache = new LruCache<Integer, Bitmap>(currentCacheSize) {
            @Override
            protected int sizeOf(Integer id, Bitmap bitmap) {
                // A 90 by 90 ARGB_8888 thumbnail is 32400 bytes, counted as 31 KB after integer
                // division, so the example cache above fits about 1057 of them.
                return bitmap.getByteCount() / 1024;   // in kilobytes, as the cache size is
            }
        };

        queue = ServerImageParseAdapter.getInstance(context).getRequestQueue();
    }

    @Override
    public int getCount() {
        return gamesList.size();
    }

    @Override
    public Object getItem(int position) {
        return gamesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Games games = gamesList.get(position);
        final ViewHolder viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_templates, null);

            viewHolder = new ViewHolder();
            viewHolder._title = (WebView) convertView.findViewById(R.id.tvtitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // loadData with "text/html" renders markup in the title instead of showing it as text.
        viewHolder._title.loadData(games.getTitle().toString(), "text/html", "utf-8");

        Bitmap cachedImage = imageCache.get(Integer.parseInt(games.getId()));

        viewHolder._gameImage = (ImageView) convertView.findViewById(R.id.gameImage);
        // Marks which item this recycled row shows now, so a late image response for an earlier
        // item can tell it no longer belongs here.
        viewHolder._gameImage.setTag(games.getId());   // the item the row shows now

        if (cachedImage != null) {
            viewHolder._gameImage.setImageBitmap(cachedImage);
        } else {
            // Clears the thumbnail left by the row's previous item while the new one loads.
            viewHolder._gameImage.setImageBitmap(null);

            String imgUrl = IMAGE_BASEURL + games.getImage();
            // Volley decodes the image scaled to fit within 90 by 90 pixels.
            ImageRequest imgRequest = new ImageRequest(imgUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            if (games.getId().equals(viewHolder._gameImage.getTag())) {
                                viewHolder._gameImage.setImageBitmap(bitmap);
                            }

                            // Cached even when the row has moved on, so the next showing of this
                            // item comes from memory.
                            imageCache.put(Integer.parseInt(games.getId()), bitmap);
                        }
                    }, 90, 90,
                    Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("error", String.valueOf(volleyError.getMessage()));
                        }
                    });

            queue.add(imgRequest);
        }

        // Even positions get the darker blue and odd ones the lighter, so rows 0, 2, 4 are dark
        // and 1, 3, 5 light.
        if (position%2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#005ce6"));
        }
        else {
            convertView.setBackgroundColor(Color.parseColor("#66a3ff"));
        }

        return convertView;
    }

    public class ViewHolder {
        WebView _title;
        ImageView _gameImage;
    }

}
