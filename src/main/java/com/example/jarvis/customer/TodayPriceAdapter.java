/*
 * Draws each price string as a list row with a picture chosen by position: row 0 gets the
 * skinned-chicken image and row 1 the mutton image, matching the order TodayPriceActivity builds
 * its list. Count, items and text all come from the list held here.
 */
package com.example.jarvis.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TodayPriceAdapter extends ArrayAdapter {
    private final ArrayList values;
    private final Context context;

    public TodayPriceAdapter(@NonNull Context context, int resource, ArrayList values) {
        // No objects are passed to the superclass; the overrides below read values instead.
        super(context, resource);
        this.values = values;
        this.context = context;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, which TodayPriceActivity passes on as the selected item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call.
        View rowView = inflater.inflate(R.layout.list_item_today_price, parent, false);
        rowView.setMinimumHeight(200);
        TextView tvPriceDisplay = (TextView) rowView.findViewById(R.id.tvTodayPriceDisplay);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imgTodayPriceDisplay);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen the image is 1060 pixels wide; a height of 0 tells Picasso
        // to keep the aspect ratio.
        Integer width = displayMetrics.widthPixels - 20;
        Integer height =0;
        // Rows beyond index 1 get text but no picture.
        if (position == 0) {
            Picasso.with(context).load(R.drawable.dressed_skin).resize(width, height).into(imageView);
        } else if (position == 1) {
            Picasso.with(context).load(R.drawable.mutton).resize(width, height).into(imageView);
        }
        tvPriceDisplay.setText(values.get(position).toString());
        return rowView;
    }
}
