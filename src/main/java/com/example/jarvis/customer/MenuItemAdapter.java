/*
 * Feeds the slide menu's ListView from a caller-owned list of MenuItem: count, item and row views
 * all read that list by position, and each row's id is its position. The menu is therefore only as
 * long as the list passed in, whatever ArrayAdapter holds itself.
 */
package com.example.jarvis.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jarvis.customer.model.MenuItem;

import java.util.List;

/**
 * Rows of the slide menu, each an icon and a title. The list is kept here, not in the base class.
 */
public class MenuItemAdapter extends ArrayAdapter {
    private final Context context;
    private final List<MenuItem> menuItems;

    public MenuItemAdapter(@NonNull Context context, List<MenuItem> menuItems) {
        super(context, R.layout.list_item_menu);
        this.context = context;
        // Kept by reference, not copied, so the caller's later changes to the list show on the
        // next redraw.
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The slide menu matches rows by this id against Constants.SlideMenu ordinals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so every call inflates a new row; attachToRoot is false
        // because the ListView adds the returned row itself.
        View rowView = inflater.inflate(R.layout.list_item_menu, parent, false);
        ImageView ivIcon = (ImageView) rowView.findViewById(R.id.ivMenuIcon);
        TextView tvTitle = (TextView) rowView.findViewById(R.id.tvMenuTitle);
        MenuItem menuItem = menuItems.get(position);
        // getIcon must be a drawable resource id, since setImageResource resolves it.
        ivIcon.setImageResource(menuItem.getIcon());
        tvTitle.setText(menuItem.getTitle());
        return rowView;
    }
}
