/*
 * Shows the tracking screen for one order. On creation it reads the log id and track type from the
 * launching intent, binds the views and requests order data at once; the refresh button repeats
 * the same request. The response callback fills the header fields from the first order, colours
 * the three status labels through updateStatus, and passes the order list to the TrackOrderAdapter
 * attached to the list view. The content and no-track layouts start hidden, and once a response
 * arrives or reading it fails, one of them is made visible. The track type also decides where back
 * navigation goes.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.Order;
import com.example.jarvis.customer.model.OrderHistory;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

import java.util.ArrayList;
import java.util.List;

public class TrackOrderActivity extends BaseActivity {

    ListView lvTrackOrder;

    TextView tvOrderID;
    TextView tvDT;
    TextView tvStatusOne;
    TextView tvStatusTwo;
    TextView tvStatusThree;
    TextView tvMessage;
    TextView tvAddress;
    TextView tvPayment;
    TextView tvTitleTrackOrder;

    Button btnRefresh;
    Button btnClose;
    Button btnOrderSummery;

    LinearLayout layoutContent;
    RelativeLayout rlOrderSummery;
    RelativeLayout layoutNoTrack;

    ImageButton btnBack;

    /**
     * Holds the order list from the most recent successful response with a status of true; the
     * adapter receives this same list through updateData.
     */
    List curentOrderList;

    /**
     * Log id from the intent, used only when trackType selects a specific order; it stays null
     * when the extra is absent.
     */
    String logid;

    /**
     * Stays 0 when the intent has no track-type extra. It is compared with
     * Constants.TRACK_SPECIFIC_ORDER to choose between tracking the given log id and fetching the
     * user's last order.
     */
    Integer trackType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);

        Intent intent = getIntent();
        if (intent.getStringExtra(Constants.kStrLogID) != null) {
            logid = intent.getStringExtra(Constants.kStrLogID);
        }
        if (intent.getStringExtra(Constants.kStrTrackType) != null){
            // The extra arrives as a string, so it must hold a decimal integer; otherwise
            // Integer.parseInt throws NumberFormatException, which propagates out of onCreate.
            trackType = Integer.parseInt(intent.getStringExtra(Constants.kStrTrackType));
        }

        lvTrackOrder = (ListView)findViewById(R.id.lvTrackOrder);
        tvOrderID = (TextView)findViewById(R.id.tvOidTrackOrder);
        tvDT = (TextView)findViewById(R.id.tvdtTrackOrder);
        tvStatusOne = (TextView)findViewById(R.id.tvStatusONE);
        tvStatusTwo = (TextView)findViewById(R.id.tvStatusTWO);
        tvStatusThree = (TextView)findViewById(R.id.tvStatusTHREE);
        tvMessage = (TextView)findViewById(R.id.tvMessage);
        tvAddress = (TextView)findViewById(R.id.tvAddress);

        btnRefresh = (Button)findViewById(R.id.btnRefresh);
        btnClose = (Button)findViewById(R.id.btnClose);
        btnOrderSummery = (Button)findViewById(R.id.btnOrderSummery);

        layoutContent = (LinearLayout) findViewById(R.id.layoutTrackOrderContent);
        rlOrderSummery = (RelativeLayout) findViewById(R.id.rlOrderDetails);
        layoutNoTrack = (RelativeLayout) findViewById(R.id.layoutNoTrack);

        tvTitleTrackOrder = (TextView)findViewById(R.id.tvTitleTrackOrder);

        tvTitleTrackOrder.setTypeface(Utilites.getTitleFont());

        // Both layouts stay hidden until a response decides which one to show; INVISIBLE keeps
        // their space reserved in the layout.
        layoutContent.setVisibility(View.INVISIBLE);
        layoutNoTrack.setVisibility(View.INVISIBLE);

        // The summary panel is shown only by the summary button and hidden again by the close
        // button.
        rlOrderSummery.setVisibility(View.INVISIBLE);

        btnOrderSummery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOrderSummery.setVisibility(View.VISIBLE);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOrderSummery.setVisibility(View.INVISIBLE);
            }
        });

        btnBack= (ImageButton)findViewById(R.id.btnTrackOrderBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When not tracking a specific order, back restarts TodayPriceActivity as the root
                // of a fresh task, because CLEAR_TASK with NEW_TASK removes every activity in the
                // current task. Otherwise finish returns to the screen that opened this one.
                if(trackType != Constants.TRACK_SPECIFIC_ORDER){
                    Intent intent = new Intent(TrackOrderActivity.this,TodayPriceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    finish();
                }

            }
        });

        // The adapter starts with an empty list, so its count is 0 and no rows show until a
        // response calls updateData.
        TrackOrderAdapter trackOrderAdapter = new TrackOrderAdapter(this, R.layout.list_item_track_order, new ArrayList());
        lvTrackOrder.setAdapter(trackOrderAdapter);

        // The fetch comes after the adapter is attached because the callback casts
        // lvTrackOrder.getAdapter() to TrackOrderAdapter.
        fetchCurrentOrder();

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchCurrentOrder();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the same navigation rule as the on-screen back button; keep the two in step when
        // changing either.
        if(trackType != Constants.TRACK_SPECIFIC_ORDER){
            Intent intent = new Intent(this,TodayPriceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            finish();
        }

    }

    private void setTextViewDrawableColor(TextView textView, int color) {
    }

    /**
     * Maps a status code onto the three status labels. Placed and accepted highlight the first
     * label, shipped the second, and delivered or either cancel code the third; the other two
     * labels turn light gray. A code that matches no branch leaves the labels as they were.
     */
    public void updateStatus(Integer status){

        if(status == Constants.ORDER_PLACED_STATUS){
            tvStatusOne.setTextColor(getResources().getColor(R.color.green));
            setTextViewDrawableColor(tvStatusOne, R.color.green);
            tvStatusTwo.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusTwo, R.color.lightGray);
            tvStatusThree.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusThree, R.color.lightGray);
            tvStatusOne.setText("PLACED");
        } else if(status == Constants.ORDER_ACCEPTED_STATUS){
            tvStatusOne.setTextColor(getResources().getColor(R.color.green));
            setTextViewDrawableColor(tvStatusOne, R.color.green);
            tvStatusTwo.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusTwo, R.color.lightGray);
            tvStatusThree.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusThree, R.color.lightGray);
            tvStatusOne.setText("ACCEPTED");
        } else if(status == Constants.ORDER_SHIPPED_STATUS){
            tvStatusOne.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusOne, R.color.lightGray);
            tvStatusTwo.setTextColor(getResources().getColor(R.color.green));
            setTextViewDrawableColor(tvStatusTwo, R.color.green);
            tvStatusThree.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusThree, R.color.lightGray);
        } else if(status == Constants.ORDER_DELIVERED_STATUS){
            tvStatusOne.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusOne, R.color.lightGray);
            tvStatusTwo.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusTwo, R.color.lightGray);
            tvStatusThree.setTextColor(getResources().getColor(R.color.green));
            setTextViewDrawableColor(tvStatusThree, R.color.green);
            tvStatusThree.setText("DELIVERED");
        } else if(status == Constants.ORDER_AGENT_CANCEL_STATUS || status == Constants.ORDER_CUSTOMER_CANCEL_STATUS){
            tvStatusOne.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusOne, R.color.lightGray);
            tvStatusTwo.setTextColor(getResources().getColor(R.color.lightGray));
            setTextViewDrawableColor(tvStatusTwo, R.color.lightGray);
            tvStatusThree.setTextColor(getResources().getColor(R.color.green));
            setTextViewDrawableColor(tvStatusThree, R.color.green);
            tvStatusThree.setText("CANCELLED");
        }
    }

    /**
     * Requests either the specific order or the last order, depending on trackType. The handler
     * is a shared instance, so assigning its callback replaces any listener set earlier on it.
     */
    void fetchCurrentOrder(){

        try
        {
            // With no network, only an alert is shown. The loading indicator is never started, so
            // nothing needs hiding.
            if(!isNetworkAvailable()){
                showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            }else {
                showLoadingIndicator();

                OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();

                if (trackType == Constants.TRACK_SPECIFIC_ORDER) {
                    apiHandler.trackOrder(logid);
                } else {
                    apiHandler.fetchLastOrder(Preferences.getUserId());
                }

                apiHandler.callback = new CallBack() {
                    @Override
                    public void apiResponse(APIResponse value) {

                        // Hiding the indicator comes before any branch, so every response path
                        // clears it.
                        hideLoadingIndicator();

                        // A false status here means the call itself failed. This is separate from
                        // the server's own status inside the OrderHistory body, which is checked
                        // below.
                        if(value.isStatus() == false) {
                            showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                        }else{

                            OrderHistory orderHistoryModel = (OrderHistory) value.getObject();

                            if (true == orderHistoryModel.getResponseStatus().getStatus()) {

                                curentOrderList = orderHistoryModel.getOrders();

                                // An empty order list shows the no-track layout instead of the
                                // content.
                                if(orderHistoryModel.getOrders().size() > 0){

                                    try {

                                        layoutContent.setVisibility(View.VISIBLE);
                                        layoutNoTrack.setVisibility(View.INVISIBLE);

                                        // Only the first order fills the header fields; the
                                        // adapter likewise reads only the first element of the
                                        // list.
                                        Order order = orderHistoryModel.getOrders().get(0);
                                        String dt = Utilites.convertToDate(order.getDt().toString());
                                        // The status and message fields are comma-separated and
                                        // only their first value is used; for example, a status of
                                        // "3,1" gives 3. A non-numeric first value throws
                                        // NumberFormatException, which the catch below turns into
                                        // the no-track layout.
                                        Integer status = Integer.parseInt(order.getStatus().split(",")[0]);
                                        updateStatus(status);
                                        // The log id is shown with a "#SM" prefix, so 1024 becomes
                                        // "#SM1024".
                                        tvOrderID.setText("#SM" + order.getLogID().toString());
                                        tvDT.setText(dt);
                                        tvMessage.setText(order.getMessage().split(",")[0].toString());
                                        // Builds a three-part block: delivery mobile, then
                                        // address, then the payment type label derived from the
                                        // order's payment value, with a blank line before the
                                        // payment type.
                                        tvAddress.setText("DELIVERY ADDRESS: " + order.getDmobile() + "\n" + order.getAddress() + "\n\nPAYMENT TYPE: " + Utilites.getPaymentType(order.getPayment()));

                                        ((TrackOrderAdapter) lvTrackOrder.getAdapter()).updateData(curentOrderList);
                                        ((TrackOrderAdapter) lvTrackOrder.getAdapter()).notifyDataSetChanged();

                                    }
                                    catch (Exception e) {

                                        // Any exception while filling the views hides the content
                                        // and shows the no-track layout, even though the response
                                        // itself reported success.
                                        layoutContent.setVisibility(View.INVISIBLE);
                                        layoutNoTrack.setVisibility(View.VISIBLE);

                                    }

                                }else {

                                    layoutContent.setVisibility(View.INVISIBLE);
                                    layoutNoTrack.setVisibility(View.VISIBLE);

                                }

                            } else {
                                // A server-side failure only shows its message in a toast; the
                                // layouts keep whatever visibility they already had.
                                showToast(orderHistoryModel.getResponseStatus().getMessage());
                            }
                        }
                    }
                };
            }

        }catch (Exception e) {

            // Catches exceptions raised while checking the network or issuing the request, and
            // shows the no-track layout.
            layoutContent.setVisibility(View.INVISIBLE);
            layoutNoTrack.setVisibility(View.VISIBLE);

        }

    }
}
