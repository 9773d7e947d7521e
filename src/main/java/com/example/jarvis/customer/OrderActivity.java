/*
 * Lists orderable items from the shared OrderDetails singleton and lets the user add any item to
 * the cart. A checkout bar shows the cart count and total and opens CartActivity, as does tapping
 * a row. updateCart refreshes the bar after each add and in onResume, so changes made on other
 * screens show when the user returns.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

public class OrderActivity extends BaseActivity {

    private ListView lvOrder;
    private RelativeLayout checkoutBarLayout;
    private TextView tvCartCount, tvCartPrice, tvTitle;
    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // initialization
        lvOrder = (ListView) findViewById(R.id.lv_order);
        checkoutBarLayout = (RelativeLayout) findViewById(R.id.checkout_bar);
        tvCartCount = (TextView) findViewById(R.id.tvOrder_CartCount);
        tvCartPrice = (TextView) findViewById(R.id.tvOrder_CartPrice);
        btnBack = (ImageButton) findViewById(R.id.btnOrderBack);
        tvTitle = (TextView) findViewById(R.id.tvOrderTitle);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setTypeface(Utilites.getTitleFont());
        // The adapter shows the singleton's display list, and the add-to-cart callback indexes
        // that same list by row.
        final OrderItemAdapter orderItemAdapter = new OrderItemAdapter(this, R.layout.list_item_order,
                OrderDetails.getInstance().getDisplayList());
        lvOrder.setAdapter(orderItemAdapter);

        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Navigate to CartActivity
                Intent orderIntent = new Intent(OrderActivity.this, CartActivity.class);
                startActivity(orderIntent);
            }
        });

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, which skips the scroll unless 0 equals
        // MUTTON_SELECTED.
        final Integer row = intent.getIntExtra(Constants.kSelectedItem, 0);

        if(row == Constants.MUTTON_SELECTED){
            // Posted to the view's queue so the selection is applied after the list has been set
            // up. With 5 items it selects position 4, the last row.
            lvOrder.post(new Runnable() {

                @Override
                public void run() {
                    lvOrder.setSelection(orderItemAdapter.getCount() - 1);
                }
            });
        }

        orderItemAdapter.orderItemAdapterCallBack = new OrderItemAdapterCallBack() {
            @Override
            public void quantityChangeButtonClick(Integer row, Boolean isIncrement) {

            }

            @Override
            public void addCartButtonClick(Integer row) {

                // Adds the displayed item at this row to the cart list, then refreshes the bar's
                // count and price.
                OrderDetails.getInstance().addItemToCartList(OrderDetails.getInstance().getDisplayList().get(row));
                updateCart();
            }
        };

        // Starts hidden; updateCart in onResume shows it when the cart already holds items.
        checkoutBarLayout.setVisibility(View.INVISIBLE);
        checkoutBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigate to CartActivity
                Intent i = new Intent(OrderActivity.this, CartActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();

        updateCart();
    }

    /**
     * The bar is visible only when the cart count is non-zero, while the count and price texts are
     * updated every time.
     */
    void updateCart(){

        if(OrderDetails.getInstance().getCartCount() == 0){
            checkoutBarLayout.setVisibility(View.INVISIBLE);
        }
        else{
            checkoutBarLayout.setVisibility(View.VISIBLE);
        }

        tvCartCount.setText(OrderDetails.getInstance().getCartCount().toString());
        // The total is shown with the R_SYMBOL prefix, followed by the value's toString form.
        tvCartPrice.setText(Constants.R_SYMBOL + OrderDetails.getInstance().getTotalPrice().toString());
    }

}
