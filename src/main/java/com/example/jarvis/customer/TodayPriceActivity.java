/*
 * Shows today's prices after first asking the server whether ordering is open, and hosts the
 * slide-out menu. onCreate wires the views, builds the drawer rows and calls fetchAppStatus, and a
 * swipe-to-refresh repeats that call. When the status allows ordering, fetchTodayPrices runs next,
 * loads the prices into the shared OrderDetails singleton and fills the list with one text row per
 * price. The status is also cached in Utilites.appStatus, which onResume reads to show or hide the
 * no-service panel. A price row opens OrderActivity, and drawer rows open other screens or log
 * out.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.AppControl;
import com.example.jarvis.customer.model.Appstatus;
import com.example.jarvis.customer.model.MenuItem;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.model.TodayPrices;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

import java.util.ArrayList;
import java.util.List;

public class TodayPriceActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Panel shown when the server reports the OFF status; tvNoStatus inside it carries the
     * server's message.
     */
    private RelativeLayout layoutNoStatus;
    private TextView tvNoStatus;
    private ListView lvTodayPrice;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btnSlideMenu;
    String[] menutitles;
    TypedArray menuIcons;
    private DrawerLayout mDrawerLayout;
    private List<MenuItem> rowItems;
    private MenuItemAdapter menuItemAdapter;
    private ListView lvSliderMenu;
    TextView userName;
    private TextView tvTitleTodayPrice, tvProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_price);

        tvTitleTodayPrice = (TextView) findViewById(R.id.tvTitleTodayPrice);
        tvProfile = (TextView) findViewById(R.id.tvProfile);
        tvTitleTodayPrice.setTypeface(Utilites.getTitleFont());

        layoutNoStatus = (RelativeLayout)findViewById(R.id.layoutNoStatus);
        lvTodayPrice = (ListView)findViewById(R.id.lvTodayPrice);
        lvTodayPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long position) {
                Intent orderIntent = new Intent(TodayPriceActivity.this, OrderActivity.class);
                // The id comes from TodayPriceAdapter.getItemId, which returns the row position,
                // so 0 is the chicken row and 1 the mutton row; it is narrowed to int for the
                // extra.
                orderIntent.putExtra(Constants.kSelectedItem, (int)position);
                startActivity(orderIntent);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh);
        // A pull restarts the whole status-then-prices chain; the spinner is stopped in
        // fetchAppStatus, either in its offline branch or in its response handler.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchAppStatus();
            }
        });

        tvNoStatus = (TextView)findViewById(R.id.tvNoStatus);

        btnSlideMenu = (Button)findViewById(R.id.slide_menu_button);
        btnSlideMenu.setOnClickListener(this);

        menutitles = getResources().getStringArray(R.array.slide_menu_titles);
        menuIcons = getResources().obtainTypedArray(R.array.icons);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lvSliderMenu = (ListView) findViewById(R.id.slider_list);
        rowItems = new ArrayList<MenuItem>();
        // One drawer row per title, paired by index with the icons array; getResourceId yields -1
        // for any index the icons array has no resource for.
        for (int i = 0; i < menutitles.length; i++)
        {

            MenuItem items = new MenuItem(menutitles[i], menuIcons.getResourceId(i, -1));
            rowItems.add(items);
        }
        // The TypedArray is released once the ids are copied out, so it must not be read after
        // this point.
        menuIcons.recycle();
        userName = (TextView) findViewById(R.id.userName);
        userName.setText(Preferences.getUsername());
        // Initials of the first two name parts
        String profileString = "";
        // Splits on single spaces: "Ab Cd" gives "AC", "Ab" gives "A", " Ab" gives "A" from the
        // second part, and "Ab  Cd" gives only "A" because the middle part is empty.
        String []nameParts =  Preferences.getUsername().split(" ");
        if (nameParts.length > 0 && !nameParts[0].isEmpty()) {
            profileString = profileString + nameParts[0].charAt(0);
        }
        if (nameParts.length > 1 && !nameParts[1].isEmpty()) {
            profileString = profileString + nameParts[1].charAt(0);
        }
        tvProfile.setText(profileString);

        menuItemAdapter = new MenuItemAdapter(getApplicationContext(), rowItems);
        lvSliderMenu.setAdapter(menuItemAdapter);
        lvSliderMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long position) {
                // The item id is compared with SlideMenu ordinals, so the order of
                // slide_menu_titles must follow the enum order; an id matching none of them does
                // nothing.
                if (position == Constants.SlideMenu.Logout.ordinal()) {
                    showChoiceAlert("Do you want to logout.");
                    // The callback is set right after the dialog is shown and acts only when the
                    // OK button index comes back; any other button leaves the user logged in.
                    alertCallBack = new AlertCallBack() {
                        @Override
                        public void buttonClick(Integer value, String message) {
                            if (value == Constants.OK_BUTTON_INDEX ) {
                                Intent intent = new Intent(TodayPriceActivity.this, HomeActivity.class);
                                // CLEAR_TOP removes activities stacked above an existing
                                // HomeActivity, and finish() below removes this screen as well.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                // Every stored login field and the OrderDetails data are wiped so
                                // the next user sees nothing from this session.
                                Preferences.clearEmail();
                                Preferences.clearIsUserLoggedIn();
                                Preferences.clearUserId();
                                Preferences.clearUserName();
                                Preferences.clearAddress();
                                Preferences.clearAddressID();
                                Preferences.clearMobile();
                                OrderDetails.getInstance().flushData();
                                finish();
                            }
                        }
                    };
                }
                else if (position == Constants.SlideMenu.MyOrders.ordinal()) {
                    Intent intent = new Intent(TodayPriceActivity.this, MyOrdersActivity.class);
                    startActivity(intent);
                }
                else if (position == Constants.SlideMenu.TrackCurrentOrder.ordinal()) {
                    Intent intent = new Intent(TodayPriceActivity.this, TrackOrderActivity.class);
                    startActivity(intent);
                }
                else if (position == Constants.SlideMenu.Help.ordinal()) {
                    Intent intent = new Intent(TodayPriceActivity.this, HelpActivity.class);
                    startActivity(intent);
                }
                else if (position == Constants.SlideMenu.Settings.ordinal()) {
                    Intent intent = new Intent(TodayPriceActivity.this, SettingsActivity.class);
                    startActivity(intent);
                }
            }
        });
        fetchAppStatus();
    }

    @Override
    public void onClick(View v) {
        // Only the slide menu button is registered with this listener.
        if (v == btnSlideMenu) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }
    /**
     * The body is empty and never calls super, so pressing back leaves this screen in place.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is emptied each time this screen comes back into view, for example on returning
        // from OrderActivity.
        OrderDetails.getInstance().flushCart();
        // Uses the status cached by the last successful fetch: OFF shows the panel, any other
        // value hides it.
        if (Utilites.appStatus == Constants.OFF) {
            layoutNoStatus.setVisibility(View.VISIBLE);
        }else {
            layoutNoStatus.setVisibility(View.INVISIBLE);
        }

    }




    void fetchAppStatus() {
        // Offline: alert and stop the pull spinner, since no response will arrive to stop it.
        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            swipeRefreshLayout.setRefreshing(false);
        }else {
            showLoadingIndicator();
            OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
            apiHandler.getAppStatus();
            // The handler holds one static callback; each request keeps the one set right after
            // it, so this handler gets this request's response.
            OrderAPIHandler.callback = new CallBack() {
                @Override
                public void apiResponse(APIResponse value) {
                    hideLoadingIndicator();
                    swipeRefreshLayout.setRefreshing(false);
                    // Transport-level failure; the cached status and the list are left as they
                    // were.
                    if (value.isStatus() == false) {
                        showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    }else {
                        AppControl appControlModel = (AppControl) value.getObject();
                        if (true == appControlModel.getResponseStatus().getStatus()) {
                            // Only the first status entry is read.
                            Appstatus appstatus = appControlModel.getAppStatus().get(0);
                            Utilites.appStatus = appstatus.getStatus();
                            Utilites.appStatusString = appstatus.getMessage();
                            // A status matching none of OFF, ON or OTHER leaves the list and panel
                            // visibility unchanged, though it is still cached and its message
                            // still shown.
                            if (Constants.OFF == appstatus.getStatus()) {
                                showAlert(appstatus.getMessage());
                                lvTodayPrice.setVisibility(View.INVISIBLE);
                                layoutNoStatus.setVisibility(View.VISIBLE);
                            }else if (Constants.ON == appstatus.getStatus()) {
                                // ON and OTHER both load prices; OTHER additionally toasts the
                                // server message first.
                                fetchTodayPrices();
                                lvTodayPrice.setVisibility(View.VISIBLE);
                                layoutNoStatus.setVisibility(View.INVISIBLE);
                            }else if (Constants.OTHER == appstatus.getStatus()) {
                                showToast(appstatus.getMessage());
                                fetchTodayPrices();
                                lvTodayPrice.setVisibility(View.VISIBLE);
                                layoutNoStatus.setVisibility(View.INVISIBLE);
                            }
                            // The panel text is refreshed for every status, so it is current
                            // whenever onResume later shows the panel.
                            tvNoStatus.setText(appstatus.getMessage());

                        }else {
                            // The request succeeded but the server reported an error; its message
                            // is shown and nothing is cached.
                            showToast(appControlModel.getResponseStatus().getMessage());
                        }
                    }
                }
            };
        }
    }

    void fetchTodayPrices () {
        // Unlike fetchAppStatus, this never touches the pull spinner, which the status handler has
        // already stopped.
        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
        }else {
            showLoadingIndicator();
            OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
            apiHandler.fetchTodayPrices();
            // Since this runs from inside the status handler, this assignment replaces the
            // callback that is currently executing.
            OrderAPIHandler.callback = new CallBack() {
                @Override
                public void apiResponse(APIResponse value) {
                    hideLoadingIndicator();
                    if (value.isStatus() == false) {
                        showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    }else {
                        TodayPrices todayPricesModel = (TodayPrices) value.getObject();
                        if (true == todayPricesModel.getResponseStatus().getStatus()) {
                            // OrderDetails is cleared before the new prices are added, so the list
                            // and prices come only from this response.
                            OrderDetails.getInstance().flushData();
                            OrderDetails.getInstance().addDisplayList(todayPricesModel.getTodayPrices());
                            ArrayList<String> mylist = new ArrayList<>();
                            // "%.0f" rounds to whole rupees, for example 179.6 becomes "₹180"; the
                            // chicken row is always first so it gets the chicken picture at
                            // position 0.
                            mylist.add("Today chicken price: \u20B9" + String.format("%.0f", OrderDetails.getInstance().getSkinChickenPrice()));
                            // The mutton row is added only for a present, positive price;
                            // otherwise the list has one row and the adapter shows no mutton
                            // picture.
                            if (OrderDetails.getInstance().getMuttonPrice() != null && OrderDetails.getInstance().getMuttonPrice() > 0) {
                                mylist.add("Today mutton price: \u20B9" + String.format("%.0f", OrderDetails.getInstance().getMuttonPrice()));
                            }


                            // A new adapter is built on every successful fetch, replacing the
                            // previous rows.
                            TodayPriceAdapter todayPriceAdapter = new TodayPriceAdapter(getApplicationContext(), R.layout.list_item_today_price, mylist);
                            lvTodayPrice.setAdapter(todayPriceAdapter);
                        }else {
                            showToast(todayPricesModel.getResponseStatus().getMessage());
                        }
                    }
                }
            };
        }
    }
}
