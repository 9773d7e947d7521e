/*
 * Builds one list row per item for choosing quantity and cut. Rows are drawn from the list given
 * to the constructor, but each accepted quantity or cut change is written into
 * OrderDetails.getInstance().getDisplayList() at the same position, so a position must mean the
 * same item in both lists. Each row's buttons step the quantity shown in its own text view and
 * keep it within a range for the item kind. They then report through orderItemAdapterCallBack,
 * which is called without a null check and so must be assigned before any button is pressed.
 */
package com.example.jarvis.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jarvis.customer.model.Item;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderItemAdapter extends ArrayAdapter {

    private boolean qUpdate;
    private final Context context;
    /**
     * Items that drive the rows; getCount and getItem read it, and getView takes each row's name,
     * price, kind and starting quantity from it.
     */
    private ArrayList<Item> displayList;
    /**
     * Package-private so classes in this package can assign it; it receives the add-to-cart and
     * quantity-step clicks from every row.
     */
    OrderItemAdapterCallBack orderItemAdapterCallBack;

    /**
     * The list is kept in displayList instead of being passed to super, so ArrayAdapter's own
     * storage stays empty and the overrides below supply the count and items.
     */
    public OrderItemAdapter(@NonNull Context context, int resource, ArrayList displayList) {
        super(context, resource);
        this.displayList = displayList;
        this.context = context;
        qUpdate = false;
    }

    @Override
    public int getCount() {
        // One row per displayList entry; an empty list gives no rows.
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh row is inflated on each call and convertView is not reused, so the listeners below
     * capture this call's position. The OrderDetails display list is written both on clicks and
     * while the row is being drawn.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View rowView = inflater.inflate(R.layout.list_item_order, parent, false);
        // setMinimumHeight takes pixels, so the floor is 200 px on any screen density.
        rowView.setMinimumHeight(200);

        final TextView tvItemDisplay = (TextView) rowView.findViewById(R.id.tvItem);
        final TextView quantity = (TextView) rowView.findViewById(R.id.tv_quantity);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.ivOrder);
        Button addCart = (Button) rowView.findViewById(R.id.btn_order_addCart);
        final ImageButton qIncrement = (ImageButton) rowView.findViewById(R.id.btn_order_q__increment);
        final ImageButton qDecrement = (ImageButton) rowView.findViewById(R.id.btn_order_q_decrement);
        final RadioGroup rGrpPieceType = (RadioGroup) rowView.findViewById(R.id.rbtngPieceType);
        // The starting cut comes from the OrderDetails display list, not displayList, and is
        // mapped to a radio button id. Any value other than the three cut constants selects
        // rbtnMediumCut.
        Integer pType = OrderDetails.getInstance().getDisplayList().get(position).getPieceType();
        if(pType == Constants.LARGE_CUT)
            pType = R.id.rbtnLargeCut;
        else if(pType == Constants.MEDIUM_CUT)
            pType = R.id.rbtnMediumCut;
        else if(pType == Constants.SMALL_CUT)
            pType = R.id.rbtnSmallCut;
        else
            pType = R.id.rbtnMediumCut;
        // The selection is made before the listener is attached, so this programmatic check does
        // not trigger updatePieceType.
        rGrpPieceType.check(pType);
        rGrpPieceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePieceType(rGrpPieceType, position);
            }
        });

        final  Item rowItem = displayList.get(position);

        // Steps up from the number shown in the row (the text before the first
        // Constants.kKGSeparator), not from the model. Eggs step by ITEM_INCREMENT within
        // kMinEggs..kMaxEggs, and other items step by QUANTITY_INCREMENT within
        // kMinOrder..kMaxOrder. An out-of-range result leaves text and model unchanged. For
        // example, with the row already at kMaxOrder, q lands above it, nothing is written and a
        // toast appears.
        qIncrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Constants.EGGS == rowItem.getItemType()) {
                    Float q = Float.parseFloat(quantity.getText().toString().split(Constants.kKGSeparator)[0]);
                    q += Constants.ITEM_INCREMENT;
                    if(q >= Constants.kMinEggs && q <= Constants.kMaxEggs) {
                        quantity.setText(q.toString() + Constants.kItems);
                        OrderDetails.getInstance().getDisplayList().get(position).setNumberOfKGs(q);
                    }
                    if(q > Constants.kMaxEggs)
                        BaseActivity.getBaseActivity().showToast("You cannot order more than 5 dozen of eggs. Please contact ACME FOODS for bulk orders.");
                }
                else {
                    Float v = Float.parseFloat(quantity.getText().toString().split(Constants.kKGSeparator)[0]);
                    Float q = v + Constants.QUANTITY_INCREMENT;
                    if(q >= Constants.kMinOrder && q <= Constants.kMaxOrder) {
                        quantity.setText(q.toString()+Constants.kKG);
                        OrderDetails.getInstance().getDisplayList().get(position).setNumberOfKGs(q);
                    }
                    if(q > Constants.kMaxOrder)
                        BaseActivity.getBaseActivity().showToast("You cannot order more than 5 KGS each item. Please contact ACME FOODS for bulk orders.");
                }
                // Called after every press, with true meaning increase, whether or not the value
                // changed.
                orderItemAdapterCallBack.quantityChangeButtonClick(position, true);
            }
        });

        // Mirrors the increment handler: an out-of-range result leaves text and model unchanged.
        // For eggs the toast fires when the new value would be below kMinEggs. For other items the
        // toast depends on the value shown before the step compared with kMinCart, not on q.
        qDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Constants.EGGS == rowItem.getItemType()) {
                    Float q = Float.parseFloat(quantity.getText().toString().split(Constants.kKGSeparator)[0]);
                    q -= Constants.ITEM_INCREMENT;
                    if(q >= Constants.kMinEggs && q <= Constants.kMaxEggs) {
                        quantity.setText(q.toString()+Constants.kItems);
                        OrderDetails.getInstance().getDisplayList().get(position).setNumberOfKGs(q);
                    }
                    if(q < Constants.kMinEggs)
                        BaseActivity.getBaseActivity().showToast("You can order minimum 6 eggs.");
                }
                else {
                    Float v = Float.parseFloat(quantity.getText().toString().split(Constants.kKGSeparator)[0]);
                    Float q = v - Constants.QUANTITY_INCREMENT;
                    if(q >= Constants.kMinOrder && q <= Constants.kMaxOrder) {
                        quantity.setText(q.toString()+Constants.kKG);
                        OrderDetails.getInstance().getDisplayList().get(position).setNumberOfKGs(q);
                    }
                    if(v < Constants.kMinCart)
                        BaseActivity.getBaseActivity().showToast("You can order minimum 0.5 KG.");
                }
                // false marks a decrease; it is reported even when the value was rejected.
                orderItemAdapterCallBack.quantityChangeButtonClick(position, false);
            }
        });

        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the radio group's current choice first, so the callback sees a valid cut
                // even if the user never touched the group. A stored value outside the three cut
                // constants was displayed as medium and is saved here as MEDIUM_CUT.
                updatePieceType(rGrpPieceType, position);
                orderItemAdapterCallBack.addCartButtonClick(position);
            }
        });

        // Rounds the price to whole units, e.g. 249.6 becomes "250"; String.format uses the
        // default locale.
        String price = String.format("%.0f", rowItem.getPrice().floatValue());
        // Cleared, then built from two appended spans: the name plus colon in the theme color,
        // then the price in green.
        tvItemDisplay.setText("");
        quantity.setText(rowItem.getNumberOfKGs().toString()+Constants.kKG);
        tvItemDisplay.append(getColoredString(context, rowItem.getItemName() + Constants.COLON, R.color.themeColor));

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // The image fits the screen width less 20 px; a height of 0 lets Picasso scale the height
        // to keep the aspect ratio. Kinds not listed below load no image.
        Integer width = displayMetrics.widthPixels - 20;
        Integer height = 0;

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

        // Eggs have no cut choice, so the group is hidden with INVISIBLE, which keeps its space in
        // the layout. A stored quantity of exactly 1 is shown and saved as kMinEggs; any other
        // value is kept.
        if (Constants.EGGS == rowItem.getItemType()) {
            rGrpPieceType.setVisibility(View.INVISIBLE);
            Float q;
            if(rowItem.getNumberOfKGs() == 1)
                q = Constants.kMinEggs;
            else
                q = rowItem.getNumberOfKGs();
            tvItemDisplay.append(getColoredString(context, Constants.R_SYMBOL + price + " / Item", R.color.green));
            quantity.setText(q.toString()+Constants.kItems);
            OrderDetails.getInstance().getDisplayList().get(position).setNumberOfKGs(q);
        }
        else {
            rGrpPieceType.setVisibility(View.VISIBLE);
            quantity.setText(rowItem.getNumberOfKGs().toString()+Constants.kKG);
            tvItemDisplay.append(getColoredString(context, Constants.R_SYMBOL + price, R.color.green));
            // Copies the displayList quantity into the OrderDetails entry, so the two agree even
            // if they hold different Item objects.
            OrderDetails.getInstance().getDisplayList().get(position).setNumberOfKGs(rowItem.getNumberOfKGs());
        }
        return rowView;
    }

    /**
     * Maps the checked radio id back to a cut constant for the model entry at position. No
     * selection (getCheckedRadioButtonId gives -1) or any other id saves MEDIUM_CUT.
     */
    void updatePieceType(RadioGroup rGrpPieceType, int position) {
        int selectedId = rGrpPieceType.getCheckedRadioButtonId();
        if(selectedId == R.id.rbtnLargeCut)
            OrderDetails.getInstance().getDisplayList().get(position).setPieceType(Constants.LARGE_CUT);
        else if(selectedId == R.id.rbtnMediumCut)
            OrderDetails.getInstance().getDisplayList().get(position).setPieceType(Constants.MEDIUM_CUT);
        else if(selectedId == R.id.rbtnSmallCut)
            OrderDetails.getInstance().getDisplayList().get(position).setPieceType(Constants.SMALL_CUT);
        else
            OrderDetails.getInstance().getDisplayList().get(position).setPieceType(Constants.MEDIUM_CUT);
    }

    /**
     * Wraps the whole text in one foreground color span, resolving the color through this
     * adapter's context. SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted
     * at either edge.
     */
    Spannable getColoredString(Context context, CharSequence text, int color) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(this.context.getResources().getColor(color)),
                0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

}
