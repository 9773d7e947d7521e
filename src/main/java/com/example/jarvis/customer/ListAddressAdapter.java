/*
 * Shows a list of Address objects in a list view, one row per address with the mobile and address
 * text and edit and delete buttons. Each button tap is passed on to the ListAddressAdapterCallBack
 * held in callBack, together with the row's position and address fields. The owner must set
 * callBack before any row is tapped.
 */
package com.example.jarvis.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.jarvis.customer.model.Address;

import java.util.List;

public class ListAddressAdapter extends ArrayAdapter {

    private List<Address> addresses;
    private final Context context;
    ListAddressAdapterCallBack callBack;

    public ListAddressAdapter(@NonNull Context context, int resource, List<Address> list) {

        // The superclass gets no items; getCount, getItem and getItemId are overridden to read the
        // addresses list instead.
        super(context, resource);
        addresses = list;
        this.context = context;

    }

    /**
     * Only swaps the list reference; the list view redraws once notifyDataSetChanged is called.
     */
    void updateData(List<Address> list) {
        addresses = list;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused.
        View rowView = inflater.inflate(R.layout.list_item_list_address, parent, false);
        rowView.setMinimumHeight(40);

        TextView tvAddress = (TextView) rowView.findViewById(R.id.tvListAddress);
        Button btnEdit = (Button) rowView.findViewById(R.id.btnEditLocation);
        Button btnDelete = (Button) rowView.findViewById(R.id.btnDeleteLocation);

        final Address address = addresses.get(position);
        tvAddress.setText(address.getMobile() + "\n" + address.getAddress());

        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The aid is passed as text, so an address with a null aid throws here.
                callBack.deleteButtonAction(position, address.getAid().toString(), address.getAddress(), address.getMobile());

            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callBack.editButtonAction(position, address.getAid().toString(), address.getAddress(), address.getMobile());
            }
        });

        return rowView;
    }
}
