/*
 * Lists the items of a single order as rows: one row per comma-separated entry in the first
 * order's mtype, then a delivery charge row and a total row. The order's mtype, kgs and price
 * fields are parallel comma-separated strings indexed by row position, and dcharge supplies the
 * charge. TrackOrderActivity supplies new data through updateData and then calls
 * notifyDataSetChanged to redraw the list.
 */
package com.example.jarvis.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.jarvis.customer.model.Order;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

import java.util.ArrayList;
import java.util.List;

public class TrackOrderAdapter extends ArrayAdapter {

    private List<Order> orders;
    private final Context context;
    /**
     * Number of item rows: the count of comma-separated entries in the first order's mtype, or 0
     * when there are no orders. getCount and getView both depend on it.
     */
    Integer count;

    public TrackOrderAdapter(@NonNull Context context,
                             int resource, ArrayList items) {
        // The superclass gets no items; getCount, getItem and getView read orders instead.
        super(context, resource);
        this.orders = items;
        this.context = context;
        if(this.orders.size() > 0){
            // For example, an mtype of "1,4,2" gives a count of 3.
            this.count = this.orders.get(0).getMtype().split(",").length;
        } else {
            this.count = 0;
        }
    }

    public void updateData(List items) {
        // Only the data and count change here; the caller must still call notifyDataSetChanged for
        // the list to redraw.
        this.orders = items;
        if(this.orders.size() > 0){
            this.count = this.orders.get(0).getMtype().split(",").length;
        } else {
            this.count = 0;
        }
    }

    // One row per item, plus the delivery charge and total rows
    @Override
    public int getCount() {
        // With a count of 3 this returns 5: positions 0 to 2 are items, 3 is the delivery charge
        // and 4 is the total.
        return count > 0 ? count+1+1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override

    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.list_item_track_order,
                parent, false);

        rowView.setMinimumHeight(40);

        TextView tvItemName = (TextView) rowView.findViewById(R.id.tvTrackOrderItemName);
        TextView tvItemPrice = (TextView) rowView.findViewById(R.id.tvTrackOrderItemPrice);

        String contentString="";

        Order aOrder = orders.get(0);

        String[] meatTypes = aOrder.getMtype().split(",");
        String[] kgTypes = aOrder.getKgs().split(",");
        String[] pricesTypes = aOrder.getPrice().split(",");
        String price = "";
        String itemPrice = "";

        Float total = 0.0f;
        // Only the first comma-separated charge is used, and it must parse as an integer wherever
        // it is read below.
        String charge = aOrder.getDcharge().split(",")[0];

        if(position == count+1){
            tvItemName.setText("Total");

            for(int i=0; i<meatTypes.length; i++)
            {
                // For example, kgs "1,0.5" and prices "400,600" give 400 + 300 = 700; adding a
                // charge of "50" gives 750, shown with no decimals.
                total = total + (Float.parseFloat(pricesTypes[i])*Float.parseFloat(kgTypes[i]));
            }

            float tTotal = total+ Integer.parseInt(charge);
            tvItemPrice.setText(Constants.R_SYMBOL + String.format("%.0f",tTotal));
        }
        else if(position == count)
        {
            tvItemName.setText("Delivery Charge");

            // A zero or negative charge is shown as Free.
            if(Integer.parseInt(charge) <= 0){
                tvItemPrice.setText("Free");
            }else {
                tvItemPrice.setText(Constants.R_SYMBOL + charge);
            }
        }
        else if(position < kgTypes.length){

            price = String.format("%.0f", Float.parseFloat(kgTypes[position]) * Float.parseFloat(pricesTypes[position]));

            contentString = contentString + kgTypes[position] + Utilites.getItemType(meatTypes[position]) + " - " + Utilites.getMeatType(meatTypes[position]);

            itemPrice = Constants.R_SYMBOL + price;

            tvItemName.setText(contentString);
            tvItemPrice.setText(itemPrice);

        }

        return rowView;
    }
}
