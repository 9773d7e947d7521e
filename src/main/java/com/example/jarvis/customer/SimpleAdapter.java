package com.example.jarvis.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Backed by two parallel lists, item text and image resource IDs. The base class gets no data, so
 * count and items come from the overrides. imageRes must have at least as many entries as
 * itemTexts, or getView throws.
 */
public class SimpleAdapter extends ArrayAdapter {
    private final Context context;
    private final ArrayList<String> itemTexts;
    private final ArrayList<Integer> imageResouces;
    public SimpleAdapter(@NonNull Context context, int resource,ArrayList itemTexts,ArrayList imageRes) {
        super(context, resource);
        this.itemTexts=itemTexts;
        this.imageResouces=imageRes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return itemTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the ID, so IDs shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not used.
        View rowView = inflater.inflate(R.layout.list_item_simple, parent, false);
        // Set the text for textView
        rowView.setMinimumHeight(40);
        TextView tvItemText = (TextView) rowView.findViewById(R.id.tvListItemText);
        ImageView ivIcon = (ImageView) rowView.findViewById(R.id.tvListItemImage);
        // The image at the same position is then resized to 100 px wide. Height 0 lets Picasso
        // keep the aspect ratio.
        tvItemText.setText(itemTexts.get(position).toString());
        // Set the image for ImageView
        Picasso.with(context).load(imageResouces.get(position))
                .resize(100,0)
                .into(ivIcon);
        return rowView;
    }
}
