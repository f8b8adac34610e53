/*
 * Supplies a grid of channel images to an Android adapter view. Each call to getView inflates
 * menu_channel_gridview_item and has Picasso load the image of the ModelMenuChannels at that
 * position, showing a default thumbnail until the load finishes. The constructor stores the list
 * reference, so the list's size and order at call time decide what getCount and getView return.
 */
package com.melvitor.manaplayer.Functions.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvitor.manaplayer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterMenuChannels extends BaseAdapter {

    private final Context context;
    private final List<ModelMenuChannels> list;

    public AdapterMenuChannels(Context context, List<ModelMenuChannels> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
       return list.size();
    }

    @Override
    public ModelMenuChannels getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The row is built from the model at position, so position must lie in 0..getCount()-1 or
        // list.get throws.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.menu_channel_gridview_item, null);
        ImageView image = (ImageView) itemView.findViewById(R.id.menu_channel_img);
        // getImageResource returns an int, so Picasso loads it as a drawable resource id. fit() sizes
        // the image to the ImageView once the view has been measured.
        Picasso.with(context).load(getItem(position).getImageResource()).placeholder(R.drawable.manaplayer_default_thumb).fit().into(image);
        return itemView;
    }
}
