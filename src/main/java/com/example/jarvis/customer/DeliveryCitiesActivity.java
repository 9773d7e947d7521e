/*
 * Lets the user pick a delivery city before going on to today's prices. onCreate sets up the
 * title, the GO button and the spinner, then calls fetchDeliveryCities. That method asks
 * OrderAPIHandler for the city list and fills the spinner inside the handler it places on the
 * static callback field. Position 0 of the spinner always holds a "Select City" prompt, so GO
 * accepts only positions above 0. Back presses do nothing on this screen.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.DeliveryCities;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

import java.util.ArrayList;
import java.util.List;

public class DeliveryCitiesActivity extends BaseActivity {

    private TextView tvTitleDeliveryCities;
    private Button btnGO;
    private Spinner spnDeliveryCities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_cities);

        tvTitleDeliveryCities = (TextView)findViewById(R.id.tvTitleDCities);
        tvTitleDeliveryCities.setTypeface(Utilites.getTitleFont());

        btnGO = (Button) findViewById(R.id.btnGO);
        btnGO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // ArrayAdapter ids equal positions, so id 0 is the "Select City" prompt. Before
                // the list arrives no item is selected, and this check fails as well.
                if (spnDeliveryCities.getSelectedItemId() > 0) {
                    Intent orderIntent = new Intent(DeliveryCitiesActivity.this, TodayPriceActivity.class);
                    startActivity(orderIntent);
                    return;
                }

                showToast("Please select the delivery city.");
            }
        });

        spnDeliveryCities = (Spinner)findViewById(R.id.spnCities);
        fetchDeliveryCities();

    }

    /**
     * Empty override that does not call super, so the back key has no effect on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    void fetchDeliveryCities() {

        // With no network no request is sent: an alert is shown and the spinner keeps whatever
        // adapter it already has.
        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            return;
        }

        showLoadingIndicator();
        OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
        apiHandler.getDeliveryCities();
        // The reply comes through the handler's static callback field, so only the handler
        // assigned most recently receives it.
        OrderAPIHandler.callback = new CallBack() {
            @Override
            public void apiResponse(APIResponse value) {

                hideLoadingIndicator();

                // A call that failed at the transport level shows the generic service alert. The
                // indicator was already hidden above.
                if (value.isStatus() != true) {
                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    return;
                }

                DeliveryCities deliveryCities = (DeliveryCities)value.getObject();
                if (true == deliveryCities.getResponseStatus().getStatus()) {
                    List<String> cities = new ArrayList<String>();
                    // The prompt takes position 0 and real cities start at 1, which is why GO
                    // needs an id above 0. An empty city list leaves only the prompt, so GO can
                    // never pass.
                    cities.add("Select City");
                    for (int i = 0; i < deliveryCities.getDeliveryCities().size(); i ++) {
                        cities.add(deliveryCities.getDeliveryCities().get(i).getName());
                    }

                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                            DeliveryCitiesActivity.this, android.R.layout.simple_spinner_item,
                            cities);

                    // Drop down layout style - list view with radio button
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    spnDeliveryCities.setAdapter(dataAdapter);

                } else {
                    // The server answered but reported failure; its own message is shown and the
                    // spinner is left unchanged.
                    showToast(deliveryCities.getResponseStatus().getMessage());
                }
            }
        };
    }
}
