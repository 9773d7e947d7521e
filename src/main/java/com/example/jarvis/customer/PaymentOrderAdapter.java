/*
 * Shows the cart as one row per item followed by a summary row with delivery charge, total and
 * delivery address. Rows are drawn from the cartList and deliveryAddress fields. Quantity changes
 * and deletions are written to OrderDetails.getInstance().getCartList() at the same index and then
 * reported through notifyDataChange so the host can refresh. The summary reads its totals and
 * delivery threshold from OrderDetails each time it is drawn.
 */
package com.example.jarvis.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jarvis.customer.model.Item;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PaymentOrderAdapter extends ArrayAdapter {

    private Context context;
    /**
     * Positions 0 to size-1 map to this list, and position size is the summary row.
     */
    private ArrayList<Item> cartList;
    /**
     * Must not be null when the summary row is drawn, since replace is called on it.
     */
    private String deliveryAddress;

    /**
     * Null-checked only in the add-address handler. The quantity and delete handlers call it
     * directly, so it must be assigned before those buttons are pressed.
     */
    OrderPaymentAdapterCallBack orderPaymentAdapterCallBack;

    /**
     * The list is not passed to super, so ArrayAdapter's storage stays empty and the overrides
     * below supply the rows.
     */
    public PaymentOrderAdapter(@NonNull Context context, int resource, ArrayList cartList, String deliveryAddress) {
        super(context, resource);
        this.cartList = cartList;
        this.context = context;
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Replaces both references only; the screen changes once notifyDataSetChanged is called on
     * this adapter.
     */
    void updateData(ArrayList cartList, String deliveryAddress) {
        this.cartList = cartList;
        this.deliveryAddress = deliveryAddress;
    }

    @Override
    public int getCount() {
        // Adds one slot for the summary row. A cart of 3 gives 4 rows with the summary at position
        // 3; an empty cart gives only the summary.
        return cartList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Backed only for item positions; the summary position cartList.size() has no element
        // here.
        return cartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;
        // The position equal to cartList.size() is the summary row; all others are item rows.
        if (cartList.size() == position) {

            rowView = inflater.inflate(R.layout.list_item_order_type, parent, false);
            final Button  btnAddAddress = (Button) rowView.findViewById(R.id.btnAddAddress);
            final TextView tvTotal = (TextView) rowView.findViewById(R.id.tvCartTotalPrice);
            final TextView deliveryAddress = (TextView) rowView.findViewById(R.id.tvDeliveryAddress);
            final TextView tvDeliveryCharge = (TextView) rowView.findViewById(R.id.tvDeliveryCharge);
            final TextView tvDeliveryChargeNotify = (TextView) rowView.findViewById(R.id.tvDchargeNotify);
            tvDeliveryChargeNotify.setText("Below ₹" + OrderDetails.getInstance().getMinDeliveryAmount() + " opted for delivery charge.");
            // A delivery charge applies only when the cart total is below the minimum delivery
            // amount. In that case the charge is added and the sum shown with no decimals; e.g. a
            // total of 180, a minimum of 200 and a charge of 30 show 210. At or above the minimum,
            // delivery shows as free and the total is shown unformatted.
            if(OrderDetails.getInstance().getTotalPrice() < OrderDetails.getInstance().getMinDeliveryAmount()) {
                tvDeliveryCharge.setText(Constants.R_SYMBOL + OrderDetails.getInstance().getDeliveryCharge().toString());
                float tAmount = OrderDetails.getInstance().getTotalPrice() + OrderDetails.getInstance().getDeliveryCharge();
                tvTotal.setText(Constants.R_SYMBOL + String.format("%.0f", tAmount));
                tvDeliveryChargeNotify.setVisibility(View.VISIBLE);

                // Converts 40 dp to pixels, rounding to nearest. At density 2.0 this gives 40 × 2
                // + 0.5 = 80.5, which truncates to 80 px.
                final float scale = getContext().getResources().getDisplayMetrics().density;
                int pixels = (int) (40 * scale + 0.5f);
                tvDeliveryChargeNotify.setHeight(pixels);
            }
            else {
                tvDeliveryCharge.setText("Free");
                tvTotal.setText(Constants.R_SYMBOL + OrderDetails.getInstance().getTotalPrice());
                tvDeliveryChargeNotify.setVisibility(View.INVISIBLE);
                // Height 0 together with INVISIBLE keeps the notice from taking vertical space.
                tvDeliveryChargeNotify.setHeight(0);
            }
            // Removes every occurrence of the text "null", including inside longer words.
            deliveryAddress.setText(this.deliveryAddress.replace("null", ""));
            // Lets a long address scroll inside its TextView.
            deliveryAddress.setMovementMethod(new ScrollingMovementMethod());

            btnAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderPaymentAdapterCallBack != null)
                        orderPaymentAdapterCallBack.addAddressAction();
                }
            });
        } else {
            rowView = inflater.inflate(R.layout.list_item_payment_order, parent, false);
            rowView.setMinimumHeight(200);
            // Thumbnails are 100 px wide; height 0 lets Picasso keep the aspect ratio.
            Integer width = 100;
            Integer height = 0;
            final Item rowItem = cartList.get(position);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.ivOdrderPayment);
            TextView tvItemName = (TextView) rowView.findViewById(R.id.tvPaymentItemName);
            final TextView tvItemPrice = (TextView) rowView.findViewById(R.id.tvPaymentPrice);

            final ImageButton btnQIncrement = (ImageButton) rowView.findViewById(R.id.btnCartQIncrement);
            final ImageButton btnQDecrement = (ImageButton) rowView.findViewById(R.id.btnCartQDecrement);
            Button btnDelete = (Button) rowView.findViewById(R.id.btnCartDelete);

            final TextView tvQuantity = (TextView) rowView.findViewById(R.id.tvCartQuantity);

            // The number before Constants.kKGSeparator in the row text is stepped by
            // ITEM_INCREMENT for eggs, or by QUANTITY_INCREMENT otherwise. It is written only when
            // it stays within range; passing the maximum shows a toast instead. The change goes to
            // the OrderDetails cart list, not directly to this.cartList.
            btnQIncrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Constants.EGGS == rowItem.getItemType()) {
                        Float q = Float.parseFloat(tvQuantity.getText().toString().split(Constants.kKGSeparator)[0]);
                        q += Constants.ITEM_INCREMENT;
                        if(q >= Constants.kMinEggs && q <= Constants.kMaxEggs) {
                            tvQuantity.setText(q.toString()+Constants.kItems);
                            OrderDetails.getInstance().getCartList().get(position).setNumberOfKGs(q);
                        }
                        if(q > Constants.kMaxEggs)
                            BaseActivity.getBaseActivity().showToast("You cannot order more than 5 dozen of eggs. Please contact ACME FOODS for bulk orders.");
                    }
                    else {
                        Float v = Float.parseFloat(tvQuantity.getText().toString().split(Constants.kKGSeparator)[0]);
                        Float q = v + Constants.QUANTITY_INCREMENT;
                        if(q >= Constants.kMinOrder && q <= Constants.kMaxOrder) {
                            tvQuantity.setText(q.toString()+Constants.kKG);
                            OrderDetails.getInstance().getCartList().get(position).setNumberOfKGs(q);
                        }
                        if(q > Constants.kMaxOrder)
                            BaseActivity.getBaseActivity().showToast("You cannot order more than 5 KGS each item. Please contact ACME FOODS for bulk orders.");
                    }
                    // The price text and the callback run after every press, even when the step
                    // was rejected.
                    tvItemPrice.setText(Constants.R_SYMBOL + rowItem.getTotal());
                    orderPaymentAdapterCallBack.notifyDataChange(position);

                }
            });

            // An out-of-range result leaves text and model unchanged. Eggs warn when the new value
            // would be below kMinEggs. Other items warn based on the value shown before the step
            // compared with kMinCart.
            btnQDecrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Constants.EGGS == rowItem.getItemType()) {
                        Float q = Float.parseFloat(tvQuantity.getText().toString().split(Constants.kKGSeparator)[0]);
                        q -= Constants.ITEM_INCREMENT;
                        if(q >= Constants.kMinEggs && q <= Constants.kMaxEggs) {
                            tvQuantity.setText(q.toString()+Constants.kItems);
                            OrderDetails.getInstance().getCartList().get(position).setNumberOfKGs(q);
                        }
                        if(q < Constants.kMinEggs)
                            BaseActivity.getBaseActivity().showToast("You can order minimum 6 eggs.");
                    }
                    else {
                        Float v = Float.parseFloat(tvQuantity.getText().toString().split(Constants.kKGSeparator)[0]);
                        Float q = v - Constants.QUANTITY_INCREMENT;
                        if(q >= Constants.kMinOrder && q <= Constants.kMaxOrder) {
                            tvQuantity.setText(q.toString()+Constants.kKG);
                            OrderDetails.getInstance().getCartList().get(position).setNumberOfKGs(q);
                        }
                        if(v < Constants.kMinCart)
                            BaseActivity.getBaseActivity().showToast("You can order minimum 0.5 KG.");
                    }
                    tvItemPrice.setText(Constants.R_SYMBOL + rowItem.getTotal());
                    orderPaymentAdapterCallBack.notifyDataChange(position);

                }
            });

            // Removes this row's position from the OrderDetails cart list and reports that index.
            // this.cartList reflects the removal only if it is that same list, or once updateData
            // supplies a new one.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetails.getInstance().getCartList().remove(position);
                    orderPaymentAdapterCallBack.notifyDataChange(position);
                }
            });
            // Egg names are shown plain; other items get the cut label from Utilites.getPiece
            // appended.
            if(rowItem.getItemType() == Constants.EGGS)
                tvItemName.setText(rowItem.getItemName());
            else
                tvItemName.setText(rowItem.getItemName() + Utilites.getPiece(rowItem.getPieceType()));
            tvItemPrice.setText(Constants.R_SYMBOL + rowItem.getTotal());
            // Eggs are counted with the kItems suffix and other items with kKG.
            if(Constants.EGGS == rowItem.getItemType())
                tvQuantity.setText(rowItem.getNumberOfKGs().toString()+Constants.kItems);
            else
                tvQuantity.setText(rowItem.getNumberOfKGs().toString()+Constants.kKG);

            // Item kinds not listed below load no image, leaving the layout's default.
            if(Constants.BONE_LESS == rowItem.getItemType())
                Picasso.with(context).load(R.drawable.bone_less).resize(width, height).into(imageView);
            else if(Constants.SKIN == rowItem.getItemType())
                Picasso.with(context).load(R.drawable.dressed_skin).resize(width, height).into(imageView);
            else if(Constants.SKIN_LESS == rowItem.getItemType())
                Picasso.with(context).load(R.drawable.skin_less).resize(width, height).into(imageView);
            else if(Constants.GIZZARD_AND_HEART == rowItem.getItemType())
                Picasso.with(context).load(R.drawable.gizzard).resize(width, height).into(imageView);
            else if(Constants.EGGS == rowItem.getItemType())
                Picasso.with(context).load(R.drawable.egg).resize(width, height).into(imageView);
            else if(Constants.MUTTON == rowItem.getItemType())
                Picasso.with(context).load(R.drawable.mutton).resize(width, height).into(imageView);
            else if(Constants.BONELESS_MUTTON == rowItem.getItemType())
                Picasso.with(context).load(R.drawable.bonelessmutton).resize(width, height).into(imageView);
        }
        return rowView;
    }
}
