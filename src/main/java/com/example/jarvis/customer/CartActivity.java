/*
 * Shows the cart items with the delivery address and lets the user order either cash on delivery
 * or through PayUMoneyActivity. Tapping pay first asks the server whether ordering is open. The
 * order is then placed directly for COD, or after a RESULT_OK from the payment screen that carries
 * a transaction ID. The delivery address comes from Preferences and is changed through
 * AddressesListActivity, whose result is saved back to Preferences. Requests go through the shared
 * OrderAPIHandler by setting its single callback field after each call.
 */
package com.example.jarvis.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.model.AppControl;
import com.example.jarvis.customer.model.Appstatus;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

public class CartActivity extends BaseActivity {
    ImageButton btnBack;
    TextView tvTitlePayment;
    ListView lvOrderItems;
    Button paymentButton;
    RadioGroup rGrpPaymentType;
    RecyclerView addressRecyclerView;
    /**
     * Address text shown in the cart, prefixed with the mobile number and a newline.
     */
    String deliveryAddress;
    private String mMerchantKey="YOUR_MERCHANT_KEY";
    private String mSalt="YOUR_SALT";
    private String mProductInfo = "Meat Items";
    private String mSuccessUrl="https://payments.example/success.html";

    private String mFailedUrl="https://payments.example/furlWithParams.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        tvTitlePayment = (TextView) findViewById(R.id.tvTitleCart);
        tvTitlePayment.setTypeface(Utilites.getTitleFont());
        lvOrderItems = (ListView) findViewById(R.id.lvOrdersPayment);
        btnBack = (ImageButton) findViewById(R.id.btnCartBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //set Address
        deliveryAddress = Preferences.getAddress();
        // For mobile M and address A, the adapter shows M on one line and A below it.
        deliveryAddress = Preferences.getMobile() + "\n" + deliveryAddress;
        // The adapter shows the shared OrderDetails cart list plus the address line. Rows report
        // removals and address taps through orderPaymentAdapterCallBack.
        final PaymentOrderAdapter paymentOrderAdapter = new PaymentOrderAdapter(this, R.layout.list_item_payment_order,
                OrderDetails.getInstance().getCartList(), deliveryAddress);
        lvOrderItems.setAdapter(paymentOrderAdapter);
        paymentOrderAdapter.orderPaymentAdapterCallBack = new OrderPaymentAdapterCallBack() {
            @Override
            public void notifyDataChange(Integer row) {
                // When the last item is removed the screen closes, since nothing is left to pay
                // for; otherwise the list redraws.
                if(OrderDetails.getInstance().getCartList().size() == 0){
                    finish();
                }else {
                    paymentOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void addAddressAction(){
                Intent i = new Intent(CartActivity.this, AddressesListActivity.class);
                // Started for a result so the picked address comes back in onActivityResult under
                // ADDRESS_REQ_CODE.
                startActivityForResult(i, Constants.ADDRESS_REQ_CODE);
            }
        };

        //payment option
        rGrpPaymentType = (RadioGroup) findViewById(R.id.rbtnGrpPaymentType);
        // Online payment is preselected.
        rGrpPaymentType.check(R.id.rbtnOnline);
        paymentButton = (Button) findViewById(R.id.btnPayment);

        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAppStatus();
            }
        });

    }

    //fetch app status before ordering
    void fetchAppStatus(){
        // Checks the server's app status before any payment. With no network it shows an alert and
        // stops.
        if(!isNetworkAvailable()){
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            return;
        }

        showLoadingIndicator();

        OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
        apiHandler.getAppStatus();
        apiHandler.callback = new CallBack() {
            @Override
            public void apiResponse(APIResponse value) {
                hideLoadingIndicator();
                if(value.isStatus() != true){
                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                }else {
                    AppControl appControlModel = (AppControl) value.getObject();
                    if(true == appControlModel.getResponseStatus().getStatus()){
                        // Only the first Appstatus entry is read. Status OFF shows its message,
                        // and nothing is ordered.
                        Appstatus appstatus = appControlModel.getAppStatus().get(0);
                        if(Constants.OFF == appstatus.getStatus()){
                            showAlert(appstatus.getMessage());
                        }else {
                            // COD orders go straight to placeOrder with a locally generated
                            // transaction ID. Online orders wait for PayUMoneyActivity's result
                            // under PAYMENT_REQ_CODE.
                            if(rGrpPaymentType.getCheckedRadioButtonId() == R.id.rbtnCOD){

                                placeOrder(Constants.COD, Utilites.generateTransactionID());
                            }else {
                                Intent i = new Intent(CartActivity.this, PayUMoneyActivity.class);
                                startActivityForResult(i, Constants.PAYMENT_REQ_CODE);
                            }

                        }

                    }else {
                        showToast(appControlModel.getResponseStatus().getMessage());
                    }

                }
            }
        };

    }

    //Place Order
    void placeOrder(Integer paymentType, String transactionID){

        // Sends the cart order with the payment type and transaction ID. On success it opens
        // TrackOrderActivity, and whenever the server answers it shows the server's message.
        showLoadingIndicator();

        OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
        apiHandler.placeOrder(paymentType, transactionID);
        apiHandler.callback = new CallBack() {
            @Override
            public void apiResponse(APIResponse value) {
                hideLoadingIndicator();
                if(value.isStatus() != true){
                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                }else {
                    APIStatus response = (APIStatus) value.getObject();
                    if(response.getResponseStatus().getStatus()){
                        Intent i = new Intent(getApplicationContext(),TrackOrderActivity.class);
                        startActivity(i);

                    }
                    showToast(response.getResponseStatus().getMessage());
                }
            }
        };
    }

    //onActivity Result
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked address is saved to Preferences before redrawing, so later screens and the
        // next visit see the same selection. The adapter receives the cart list again with the new
        // mobile-and-address line.
        if(requestCode == Constants.ADDRESS_REQ_CODE){
            if (resultCode == Activity.RESULT_OK) {
                deliveryAddress = data.getStringExtra(Constants.kAddress);
                String addressID = data.getStringExtra(Constants.kAddressID);
                String mobile = data.getStringExtra(Constants.kMobile);

                Preferences.saveAddress(deliveryAddress);
                Preferences.saveAddressID(addressID);
                Preferences.saveMobile(mobile);
                String adr = mobile + "\n" + deliveryAddress;
                ((PaymentOrderAdapter)lvOrderItems.getAdapter()).updateData(OrderDetails.getInstance().getCartList(), adr);
                ((PaymentOrderAdapter)lvOrderItems.getAdapter()).notifyDataSetChanged();
            }

        }
        else if(requestCode == Constants.PAYMENT_REQ_CODE){
            // Only a RESULT_OK payment goes on to the order, using the transaction ID returned in
            // the intent. Other results place no order.
            if (resultCode == Activity.RESULT_OK) {
                String trasactionID = data.getStringExtra(Constants.kPayment_TransactionID);
                placeOrder(Constants.ONLINE, trasactionID);
            }
        }else if (requestCode == 1){

                // Request code 1 only reports the outcome as a toast. RESULT_OK reads as success
                // and RESULT_CANCELED as cancelled or failed; any other result is ignored.
                switch(resultCode)
                {
                    case Activity.RESULT_OK:
                        showToast("Payment Success.");

                        break;
                    case Activity.RESULT_CANCELED:
                        showToast("Payment Cancelled | Failed.");
                        break;
                    default:
                        break;
                }
            }
    }


}
