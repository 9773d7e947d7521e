/*
 * Shows past orders in a list view, one row per Order, with its id, date, item summary and
 * computed total. Order fields hold comma-separated values with one entry per item. getView splits
 * them side by side to build the text and to add up kilograms times price. Reorder refills the
 * shared OrderDetails cart and then tells the MyOrderAdapterCallBack in callback. Delete is
 * offered only for delivered or cancelled orders. callback must be set before any row is tapped.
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

import com.example.jarvis.customer.model.Order;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

import java.util.List;

public class MyOrderAdapter  extends ArrayAdapter {

    private List myOrdersList;
    private final Context context;
    MyOrderAdapterCallBack callback;

    public MyOrderAdapter(@NonNull Context context, int resource, List ordersList) {
        // No items go to the superclass; the overrides below read myOrdersList instead.
        super(context, resource);
        this.myOrdersList = ordersList;
        this.context = context;
    }

    /**
     * Replaces the reference only; notifyDataSetChanged is still needed to redraw the list.
     */
    public void updateData(List ordersList) {
        this.myOrdersList = ordersList;
    }

    @Override
    public int getCount() {
        return myOrdersList.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrdersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_item_my_orders, parent, false);
        rowView.setMinimumHeight(40);

        TextView tvOid = (TextView) rowView.findViewById(R.id.tvOrderID);
        TextView tvOrderDate = (TextView)rowView.findViewById(R.id.tvOrderDate);
        TextView tvOrderContent = (TextView)rowView.findViewById(R.id.tvOrderContent);
        TextView tvOrderTotal = (TextView)rowView.findViewById(R.id.tvOrderTotal);
        Button btnReorder = (Button)rowView.findViewById(R.id.btnReorder);
        Button btnDelete = (Button)rowView.findViewById(R.id.btnDeleteOrder);

        final Order aOrder = (Order)myOrdersList.get(position);

        // Only the first comma-separated status decides whether delete is shown; for example "3,3"
        // is read as 3. A first entry that is not a number throws NumberFormatException.
        int status = Integer.parseInt(aOrder.getStatus().split(",")[0]);
        if ((Constants.ORDER_DELIVERED_STATUS == status) ||
                (Constants.ORDER_AGENT_CANCEL_STATUS == status) || (Constants.ORDER_CUSTOMER_CANCEL_STATUS == status)) {
            btnDelete.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the button's space in the row.
            btnDelete.setVisibility(View.INVISIBLE);
        }

        tvOid.setText("ORDER ID: "+aOrder.getLogID().toString());

        // Only the first entry of the date list is shown.
        String dateStr = aOrder.getDt().split(",")[0].toString();
        tvOrderDate.setText("DATE: "+Utilites.convertToDateMOFormat(dateStr));

        String[] meatTypes = aOrder.getMtype().split(",");
        String[] kgTypes = aOrder.getKgs().split(",");
        String[] pricesTypes = aOrder.getPrice().split(",");

        String contentString = "";
        Float total = 0.0f;
        // mtype, kgs and price are parallel lists, so kgs and price need at least as many entries
        // as mtype or the indexing throws. Example: kgs "2,0.5" and price "200,300" give a total
        // of 2*200 + 0.5*300 = 550.0.
        for (int i = 0; i < meatTypes.length; i ++) {

            contentString = contentString+kgTypes[i]+Utilites.getItemType(meatTypes[i])+" - "+Utilites.getMeatType(meatTypes[i]);
            // Items are joined with ", " and the last one ends with ".".
            if (i < meatTypes.length -1 ) {
                contentString += ", ";
            }
            else {
                contentString += ".";
            }

            // Float.parseFloat throws on any entry that is not a number.
            total += Float.parseFloat(kgTypes[i]) * Float.parseFloat(pricesTypes[i]);
        }

        tvOrderContent.setText(contentString);
        // Float.toString always prints at least one decimal, so a total of 550 shows as 550.0
        // after the symbol.
        tvOrderTotal.setText(Constants.R_SYMBOL+total.toString());

        btnReorder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The shared cart is refilled from this order before the owner is told about the
                // tap.
                OrderDetails.getInstance().reorderCart(aOrder);
                callback.reorderButtonAction(position);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Delete passes the order's log id together with the row position.
                callback.deleteButtonAction(position, aOrder.getLogID());
            }
        });

        return rowView;
    }
}
