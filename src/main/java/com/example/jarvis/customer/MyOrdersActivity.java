/*
 * Shows the user's order history in a list, with an empty-state layout, and opens tracking for a
 * tapped order. onCreate wires the views and an adapter over an empty list, installs the adapter's
 * delete and reorder callback, then calls fetchOrdersHistory. The fetch callback swaps the
 * server's orders into both ordersList and the adapter. Delete asks for confirmation, calls the
 * delete API, and on success fetches the history again. Both requests return through the static
 * OrderAPIHandler.callback, which each request overwrites right after sending.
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

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.model.Order;
import com.example.jarvis.customer.model.OrderHistory;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends BaseActivity {

    ListView lvMyOrders;
    RelativeLayout layoutNoOrders;
    TextView tvTitleMyOrders;
    List ordersList;
    ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        // initialization
        lvMyOrders = (ListView) findViewById(R.id.lvMyOrders);
        layoutNoOrders = (RelativeLayout) findViewById(R.id.layoutNoOrders);
        // Hidden until a fetch response decides whether the list is empty.
        layoutNoOrders.setVisibility(View.INVISIBLE);

        tvTitleMyOrders = (TextView) findViewById(R.id.tvTitleMyOrders);
        tvTitleMyOrders.setTypeface(Utilites.getTitleFont());

        btnBack = (ImageButton) findViewById(R.id.btnMyOrdersBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The adapter starts empty; rows arrive later through updateData in the fetch callback.
        ordersList = new ArrayList<>();

        final MyOrderAdapter myOrderAdapter = new MyOrderAdapter(this, R.layout.list_item_my_orders, ordersList);
        lvMyOrders.setAdapter(myOrderAdapter);

        lvMyOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row id l is cast to int and used as an index into ordersList, so ids must
                // line up with positions in that list.
                Order selectedOrder = (Order) ordersList.get((int)l);
                String logID = selectedOrder.getLogID().toString();
                String trackType = Constants.TRACK_SPECIFIC_ORDER.toString();

                Intent intent = new Intent(MyOrdersActivity.this, TrackOrderActivity.class);
                // Both extras are passed as strings: the order's log id, plus the track type that
                // asks TrackOrderActivity to follow that one order.
                intent.putExtra(Constants.kStrLogID, logID);
                intent.putExtra(Constants.kStrTrackType, trackType);
                startActivity(intent);

            }
        });

        // Initialize CallBack
        myOrderAdapter.callback = new MyOrderAdapterCallBack() {
            // The confirmation alert is shown first and alertCallBack is set afterwards, which
            // works because the button press can only come later. Only the OK index leads to
            // deleteOrder with this row's log id.
            @Override
            public void deleteButtonAction(Integer row, Integer logID) {

                // Show Alert
                showChoiceAlert("Are you sure you want to delete the Order.");
                // Initialize AlertCallBack
                alertCallBack = new AlertCallBack() {
                    @Override
                    public void buttonClick(Integer index, String alertTitle) {
                        if (index == Constants.OK_BUTTON_INDEX) {
                            deleteOrder(logID.toString());
                        }
                    }
                };
            }

            // When the app-wide status flag is OFF, the status message is shown and the cart is
            // not opened.
            @Override
            public void reorderButtonAction(Integer row) {

                if (Utilites.appStatus == Constants.OFF) {
                    showAlert(Utilites.appStatusString);
                } else {
                    Intent i = new Intent(MyOrdersActivity.this, CartActivity.class);
                    startActivity(i);
                }
            }
        };

        // Runs last, so the adapter and its callback exist before any response can update them.
        fetchOrdersHistory();
    }

    /**
     * Without a network the alert is shown and no request is sent. Otherwise the request goes out
     * first and the callback is assigned just after, so this relies on the response being
     * delivered after that assignment.
     */
    void fetchOrdersHistory(){
        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
        }
        else {
            showLoadingIndicator();

            // Make API call
            OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
            apiHandler.fetchOrdersHistory(Preferences.getUserId());

            // Initialize callback
            OrderAPIHandler.callback = new CallBack() {
                @Override
                public void apiResponse(APIResponse value) {

                    // The loading indicator is hidden on every response, success or failure,
                    // before anything else.
                    hideLoadingIndicator();

                    // A false transport status shows the generic failure alert and leaves the
                    // payload unread.
                    if (!value.isStatus()) {
                        showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    }
                    else {
                        final OrderHistory orderHistoryModel = (OrderHistory) value.getObject();

                        final List orders = orderHistoryModel.getOrders();

                        // Set from the list size before the response status is checked. An empty or
                        // missing list therefore shows the empty state even when the status is false.
                        layoutNoOrders.setVisibility((orders == null || orders.size() == 0) ? View.VISIBLE : View.INVISIBLE);

                        if (true == orderHistoryModel.getResponseStatus().getStatus()) {

                            // ordersList is reassigned as well as the adapter data, so the item
                            // click listener indexes the same rows that are on screen.
                            ordersList = orders;
                            ((MyOrderAdapter) lvMyOrders.getAdapter()).updateData(ordersList);
                            ((MyOrderAdapter) lvMyOrders.getAdapter()).notifyDataSetChanged();
                        } else {
                            // On a false status the adapter and ordersList keep their previous
                            // rows, and only the server message is shown.
                            showToast(orderHistoryModel.getResponseStatus().getMessage());
                        }
                    }
                }
            };
        }
    }

    /**
     * Follows the same pattern as fetchOrdersHistory: check the network, send, then assign the
     * shared static callback.
     */
    void deleteOrder(String logID){
        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
        }
        else {
            showLoadingIndicator();

            // Make API call
            OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
            apiHandler.deleteOrder(logID);

            // Initialize callback
            OrderAPIHandler.callback = new CallBack() {
                @Override
                public void apiResponse(APIResponse value) {

                    hideLoadingIndicator();

                    if (!value.isStatus()) {
                        showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    } else {
                        final APIStatus response = (APIStatus) value.getObject();

                        if (response.getResponseStatus().getStatus() == true) {

                            // Refetching is what removes the deleted order from the list; nothing
                            // is removed locally.
                            fetchOrdersHistory();
                        }
                        // The server message is shown whether or not the delete succeeded.
                        showToast(response.getResponseStatus().getMessage());
                    }
                }
            };
        }
    }
}
