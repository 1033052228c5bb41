package com.lorlatix.health.tnjfufisheries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<Hero> {

    //a list to store all the heroes
    private List<Hero> heroList;

    //constructor to get the list
    public ListViewAdapter(List<Hero> heroList, Context mCtx) {
        super(mCtx, R.layout.diseaselist_items, heroList);
        this.heroList = heroList;
        this.mCtx = mCtx;
    }

    //context object
    private Context mCtx;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View listViewItem = inflater.inflate(R.layout.diseaselist_items, null, true);


        // a NetworkImageView with no URL of its own clears the image that Picasso puts in it at each layout
        ImageView thumbnail = (ImageView) listViewItem.findViewById(R.id.thumbnail);

        //getting the hero of the specified position
        Hero hero = heroList.get(position);

        Picasso.with(getContext())
                .load(hero.getImageUrl())
                .fit()
                .into(thumbnail);

        return listViewItem;
    }
}
