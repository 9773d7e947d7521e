/*
 * Has no layout of its own: onCreate reads the shared OrderDetails singleton, waits on
 * PayUMoneyService.charge's boolean, sets the result and finishes in one pass.
 */
package com.example.jarvis.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

import payumoney.PayUMoneyService;

/**
 * Online payment, started for result by CartActivity. It asks the PayUMoney payment service to
 * charge the cart's total plus its delivery charge under a new transaction id, and returns
 * RESULT_OK with that id when paid, RESULT_CANCELED otherwise.
 */
public class PayUMoneyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Example: a cart total of 240.0 plus a delivery charge of 30.0 gives 270.0 to charge.
        float amount = OrderDetails.getInstance().getTotalPrice() + OrderDetails.getInstance().getAppliedDeliveryCharge();
        String transactionID = Utilites.generateTransactionID();
        if (PayUMoneyService.charge(transactionID, amount)) {
            Intent data = new Intent();
            data.putExtra(Constants.kPayment_TransactionID, transactionID);
            // On success the status extra is always the literal "success"; the failure branch
            // sends no data Intent at all.
            data.putExtra(Constants.kPayment_Status, "success");
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // Reached on both branches, so this screen never stays open.
        finish();
    }
}
