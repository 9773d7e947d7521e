/*
 * Shows the user's saved addresses and lets them pick, add, edit or delete one. It returns the
 * chosen address to the caller as a RESULT_OK intent carrying the address ID, the address text and
 * the mobile. The list is reloaded from the server in onResume through the shared OrderAPIHandler,
 * whose single callback field is reassigned for each request. Back navigation returns the address
 * stored in Preferences instead of a list entry, so the caller gets a result either way. Delete
 * and edit arrive through the adapter's callback interface, and delete is confirmed through
 * BaseActivity's choice alert and alertCallBack.
 */
package com.example.jarvis.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.model.Address;
import com.example.jarvis.customer.model.AddressList;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

import java.util.ArrayList;
import java.util.List;

public class AddressesListActivity extends BaseActivity implements ListAddressAdapterCallBack {
    ImageButton btnBack;
    TextView tvTitleAddressList;
    ListView lvAddresses;
    Button btnAddNewAddress;
    ListAddressAdapter listAddressAdapter;
    /**
     * Raw list of Address objects that starts empty and is replaced by the server's list on each
     * successful fetch. Its size drives the add and delete limits.
     */
    List addressList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses_list);

        lvAddresses = (ListView)findViewById(R.id.lvAddresses);
        btnAddNewAddress = (Button) findViewById(R.id.btnAddNewAddress);
        tvTitleAddressList = (TextView)findViewById(R.id.tvTitleAddresses);
        tvTitleAddressList.setTypeface(Utilites.getTitleFont());
        btnBack = (ImageButton)findViewById(R.id.btnAddressListBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the address already stored in Preferences, so leaving without picking
                // keeps the current selection.
                Intent intent=new Intent();
                intent.putExtra(Constants.kAddressID, Preferences.getAddressID());
                intent.putExtra(Constants.kAddress, Preferences.getAddress());
                intent.putExtra(Constants.kMobile, Preferences.getMobile());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        });
        // The adapter is built over this empty list, and fetchAddressList later hands it each new
        // list through updateData. Reassigning addressList alone would leave the adapter holding
        // the old reference.
        addressList = new ArrayList();
        listAddressAdapter = new ListAddressAdapter(getApplicationContext(), R.layout.list_item_list_address, addressList);
        // Registers this activity so the adapter's row buttons reach deleteButtonAction and
        // editButtonAction.
        listAddressAdapter.callBack = this;
        lvAddresses.setAdapter(listAddressAdapter);
        lvAddresses.setFocusable(false);
        lvAddresses.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the index into addressList. The aid and mobile are sent as
                // strings so the caller can read all three values with getStringExtra.
                Address address = (Address) addressList.get((int)id);

                Intent intent=new Intent();
                intent.putExtra(Constants.kAddress, address.getAddress());
                intent.putExtra(Constants.kAddressID, address.getAid().toString());
                intent.putExtra(Constants.kMobile, address.getMobile().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        btnAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding is allowed only while the list holds fewer than MAX_ADDRESS_ALLOW
                // entries, counted from the last successful fetch.
                if(addressList.size() < Constants.MAX_ADDRESS_ALLOW){
                    Intent i = new Intent(AddressesListActivity.this, NewAddressActivity.class);
                    AddressesListActivity.this.startActivity(i);
                }else {
                    showToast("You can add max 4 addresses for each account.");
                }

            }
        });

    }

    /**
     * Fetching here rather than in onCreate means the list also refreshes after returning from
     * NewAddressActivity, where an address may have been added or edited.
     */
    @Override
    public void onResume(){
        super.onResume();
        fetchAddressList();
    }

    /**
     * Sends the same Preferences-based result as the on-screen back button, so the caller's
     * onActivityResult always receives an address.
     */
    @Override
    public void onBackPressed() {

        Intent intent=new Intent();
        intent.putExtra(Constants.kAddressID, Preferences.getAddressID());
        intent.putExtra(Constants.kAddress, Preferences.getAddress());
        intent.putExtra(Constants.kMobile, Preferences.getMobile());
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    /**
     * Loads the user's addresses. Without a network it shows an alert and leaves the current list
     * as it is. A failed call shows SERVICE_FAILURE_MESSAGE, and a refusal from the server shows
     * the server's message as a toast.
     */
    void fetchAddressList(){
        if(!isNetworkAvailable()){
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            return;
        }
        showLoadingIndicator();
        OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
        apiHandler.fetchAddressList(Preferences.getUserId());
        // The callback is set on the shared handler after the request is issued, and it replaces
        // whatever callback an earlier request left there.
        apiHandler.callback = new CallBack() {
            @Override
            public void apiResponse(APIResponse value) {
                hideLoadingIndicator();
                if(value.isStatus() != true){
                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                }else {
                    AddressList addressListModel = (AddressList) value.getObject();
                    if(true == addressListModel.getResponseStatus().getStatus()){
                        // Both the field and the adapter's data are switched to the new list, so
                        // item clicks and size checks use the same entries that the rows display.
                        addressList = addressListModel.getAddresses();
                        ((ListAddressAdapter)lvAddresses.getAdapter()).updateData(addressList);
                        ((ListAddressAdapter)lvAddresses.getAdapter()).notifyDataSetChanged();
                    }else {
                        showToast(addressListModel.getResponseStatus().getMessage());
                    }
                }
            }
        };
    }

    @Override
    public void deleteButtonAction(Integer row, String adderssID, String address, String mobile) {
        // Deletion is refused when the list holds exactly MIN_ADDRESSES entries.
        if(addressList.size() == Constants.MIN_ADDRESSES){
            showToast("You cannot delete the address. There should be atleast one address.");
        }else {
            showChoiceAlert("Are you sure you want to delete the Address.");
            // The callback is assigned right after the dialog is shown. BaseActivity's OK and
            // CANCEL handlers read it only when tapped, so it is in place before the user answers.
            alertCallBack = new AlertCallBack() {
                @Override
                public void buttonClick(Integer value, String message) {
                    if(value == Constants.OK_BUTTON_INDEX){
                        showLoadingIndicator();
                        OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
                        apiHandler.addressOperation(Preferences.getUserId(), adderssID, Constants.DELETE_ADDRESS, "address", mobile);
                        apiHandler.callback = new CallBack() {
                            @Override
                            public void apiResponse(APIResponse value) {
                                hideLoadingIndicator();
                                if(value.isStatus() != true){
                                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                                }else {
                                    APIStatus response = (APIStatus) value.getObject();
                                    if(response.getResponseStatus().getStatus()){
                                        fetchAddressList();
                                        // If the deleted address was the current selection in
                                        // Preferences, another entry becomes the selection. That
                                        // entry is index 1 when the deleted row was 0, and index 0
                                        // otherwise. For example, deleting row 0 of three picks
                                        // the old row 1, read from addressList as it stands when
                                        // this reply is handled.
                                        if(Preferences.getAddressID().equals(adderssID)){
                                            Address address = (Address)addressList.get(row == 0 ? 1 : 0);
                                            Preferences.saveAddressID(address.getAid().toString());
                                            Preferences.saveAddress(address.getAddress().toString());
                                            Preferences.saveMobile(address.getMobile());
                                        }
                                    }
                                    // The server's message is shown whether the delete succeeded
                                    // or not.
                                    showToast(response.getResponseStatus().getMessage());
                                }
                            }
                        };
                    }
                }
            };
        }
    }

    @Override
    public void editButtonAction(Integer row, String adderssID, String address, String mobile) {
        // Opens NewAddressActivity in update mode, prefilled with the row's ID, text and mobile.
        // The list refreshes in onResume once that screen closes.
        Intent i = new Intent(this, NewAddressActivity.class);
        i.putExtra(Constants.kAddressID,adderssID);
        i.putExtra(Constants.kAddressType,Constants.UPDATE_ADDRESS);
        i.putExtra(Constants.kAddress,address);
        i.putExtra(Constants.kMobile,mobile);
        startActivity(i);

    }
}
