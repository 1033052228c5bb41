/*
 * Binds a list of GetDataAdapter entries to rows that each show a title and a network image. On
 * each bind the row's NetworkImageView gets the entry's URL and the shared ImageLoader; it then
 * shows a cached bitmap or starts a load, and drops the request for whatever URL a recycled view
 * had before. The list is held by reference, not copied, so changes to it appear only after the
 * adapter is notified.
 */
package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context context;

    private List<GetDataAdapter> dataAdapters;

    private ImageLoader imageLoader;

    public RecyclerViewAdapter(List<GetDataAdapter> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int position) {
        GetDataAdapter dataAdapterOBJ = dataAdapters.get(position);

        // This lookup runs on every bind; getInstance returns the same loader each time, so the
        // field is only overwritten with the same object.
        imageLoader = ServerImageParseAdapter.getInstance(context).getImageLoader();

        viewholder.networkImageView.setImageUrl(dataAdapterOBJ.getImageServerUrl(), imageLoader);
        viewholder.imageTitleNameView.setText(dataAdapterOBJ.getImageTitleName());
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView imageTitleNameView;
        public NetworkImageView networkImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding does no findViewById calls.
            imageTitleNameView = (TextView) itemView.findViewById(R.id.ImageNameTextView);
            networkImageView = (NetworkImageView) itemView.findViewById(R.id.VollyNetworkImageView1);
        }
    }
}
