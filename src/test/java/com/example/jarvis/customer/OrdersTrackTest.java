/*
 * Covers the order history and tracking screens for the seed user, whose server data starts with
 * one delivered order, number 1: 1 kg of chicken and 12 eggs. placeOrder adds orders through
 * OrderAPIHandler directly rather than through the cart screen. myOrders and track open a screen
 * and wait until its data is shown. Several tests restart the server through ShopTest.restart with
 * seed text swapped to set prices, shop status or order status.
 */
package com.example.jarvis.customer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.Item;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;

import org.junit.Test;

import static com.example.jarvis.customer.ShopTest.restart;
import static com.example.jarvis.customer.ShopTest.row;
import static com.example.jarvis.customer.ShopTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTrackTest extends AppTestBase {

    /**
     * The shop-open status text that the reorder test swaps for a closed one.
     */
    static final String OPEN = "\"status\": 1, \"message\": \"We are open.\"";

    /** Logs in the seed user and lets today's prices load as the user sees them. */
    void shop() {
        loginSeedUser();
        // placeOrder reads the display list's first item, so the prices must have arrived first.
        ListView prices = open(TodayPriceActivity.class).findViewById(R.id.lvTodayPrice);
        await(() -> prices.getAdapter() != null);
    }

    /** Places a cash order of chicken on the server through the app's handler. */
    void placeOrder(float kgs) {
        Item chicken = OrderDetails.getInstance().getDisplayList().get(0);
        // Changes the display list's item itself before adding it to the cart.
        chicken.setNumberOfKGs(kgs);
        OrderDetails.getInstance().addItemToCartList(chicken);
        boolean[] done = {false};
        // Set on the static callback, which the base class clears before each test.
        OrderAPIHandler.callback = reply -> done[0] = reply.isStatus();
        OrderAPIHandler.sharedInstance().placeOrder(Constants.COD, "T1");
        await(() -> done[0]);
        // Emptying the cart after the server confirms keeps this order out of later cart screens.
        OrderDetails.getInstance().flushCart();
    }

    ListView myOrders(int count) {
        MyOrdersActivity screen = open(MyOrdersActivity.class);
        ListView list = screen.findViewById(R.id.lvMyOrders);
        View empty = screen.findViewById(R.id.layoutNoOrders);
        // With no orders the adapter is not checked; the empty layout becoming visible is the
        // signal instead.
        await(() -> count == 0 ? empty.getVisibility() == View.VISIBLE : list.getAdapter().getCount() == count);
        assertEquals(count == 0 ? View.VISIBLE : View.INVISIBLE, empty.getVisibility());
        return list;
    }

    TrackOrderActivity track(Intent intent, String id) {
        TrackOrderActivity tracking = open(TrackOrderActivity.class, intent);
        // The order id label showing the expected id marks that the reply has been applied.
        await(() -> text(tracking, R.id.tvOidTrackOrder).equals(id));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.layoutTrackOrderContent).getVisibility());
        assertEquals(View.INVISIBLE, tracking.findViewById(R.id.layoutNoTrack).getVisibility());
        return tracking;
    }

    /** Checks the tracking screen's summary rows: names and prices, in order. */
    void rows(TrackOrderActivity tracking, String... namesAndPrices) {
        ListView list = tracking.findViewById(R.id.lvTrackOrder);
        // Arguments alternate name and price, so half their count is the number of rows.
        assertEquals(namesAndPrices.length / 2, list.getAdapter().getCount());
        for (int i = 0; i < namesAndPrices.length; i += 2) {
            assertEquals(namesAndPrices[i], text(row(list, i / 2), R.id.tvTrackOrderItemName));
            assertEquals(namesAndPrices[i + 1], text(row(list, i / 2), R.id.tvTrackOrderItemPrice));
        }
    }

    @Test
    public void myOrdersListDeleteOnlyFinishedOnesAndOpenTracking() {
        shop();
        placeOrder(1);
        ListView list = myOrders(2);
        MyOrdersActivity screen = (MyOrdersActivity) list.getContext();
        View placed = row(list, 0), delivered = row(list, 1);
        // Newest first: the order just placed is row 0.
        assertEquals("ORDER ID: 2", text(placed, R.id.tvOrderID));
        assertEquals("1.0 KG - Broiler Dressed Chicken.", text(placed, R.id.tvOrderContent));
        assertEquals("\u20B9200.0", text(placed, R.id.tvOrderTotal));
        // The delete button shows only for finished orders, here the delivered order 1.
        assertEquals(View.INVISIBLE, placed.findViewById(R.id.btnDeleteOrder).getVisibility());
        assertEquals("ORDER ID: 1", text(delivered, R.id.tvOrderID));
        assertEquals("DATE: 10-03-2024 03:00 PM", text(delivered, R.id.tvOrderDate));
        assertEquals("1.0 KG - Broiler Dressed Chicken, 12.0 ITMS - Chicken Eggs.", text(delivered, R.id.tvOrderContent));
        // The list total is 200 + 12 × 6 = 272, without the ₹30 delivery charge that the tracking
        // total includes.
        assertEquals("\u20B9272.0", text(delivered, R.id.tvOrderTotal));
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.btnDeleteOrder).getVisibility());

        // Tapping a row starts tracking with that order's id as kStrLogID.
        list.performItemClick(delivered, 1, 1);
        Intent intent = awaitStarted(screen);
        assertEquals("1", intent.getStringExtra(Constants.kStrLogID));
        TrackOrderActivity tracking = track(intent, "#SM1");
        click(tracking.findViewById(R.id.btnTrackOrderBack));
        assertTrue(tracking.isFinishing());

        click(delivered.findViewById(R.id.btnDeleteOrder));
        awaitAlert("Are you sure you want to delete the Order.");
        // Negative first, so the order stays; the second delete click opens a new alert, which
        // pressAlertButton finds as the latest.
        pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        click(delivered.findViewById(R.id.btnDeleteOrder));
        pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        awaitToast("Order has been deleted.");
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("ORDER ID: 2", text(row(list, 0), R.id.tvOrderID));

        // A refusal after a successful load keeps the rows and the order that a tap opens.
        Preferences.saveUserId("99");
        // User 99 is unknown to the server, so the reload gets a refusal toast.
        screen.fetchOrdersHistory();
        awaitToast("Unknown user.");
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("2", awaitStarted(screen).getStringExtra(Constants.kStrLogID));
    }

    @Test
    public void overlappingRequestsAnswerTheScreenThatAsked() {
        loginSeedUser();
        AddressesListActivity addresses;
        MyOrdersActivity orders;
        // The stand-in answers under its own lock: holding it keeps both requests open at once.
        synchronized (server) {
            addresses = open(AddressesListActivity.class);
            // Idling lets the addresses request leave before the orders screen sends its own, so
            // both wait on the held lock together.
            shadowOf(Looper.getMainLooper()).idle();
            orders = open(MyOrdersActivity.class);
        }
        // Each screen must get its own reply: two addresses and one order for the seed user.
        await(() -> addresses.lvAddresses.getAdapter().getCount() == 2 && orders.lvMyOrders.getAdapter().getCount() == 1);
    }

    @Test
    public void reorderFillsTheCartAtTodaysPricesUnlessClosed() throws Exception {
        // Today's chicken price becomes ₹250 instead of ₹200.
        server = restart(server, "\"price\": 200,", "\"price\": 250,");
        shop();
        ListView list = myOrders(1);
        click(row(list, 0).findViewById(R.id.btnReorder));
        CartActivity cart = open(CartActivity.class, awaitStarted((MyOrdersActivity) list.getContext()));
        ListView items = cart.findViewById(R.id.lvOrdersPayment);
        // Reorder keeps order 1's cut and quantities but prices them today: 250 + 12 × 6 = 322,
        // under ₹500, plus ₹30 gives 352.
        assertEquals("Broiler Dressed Chicken - M", text(row(items, 0), R.id.tvPaymentItemName));
        assertEquals("\u20B9250.0", text(row(items, 0), R.id.tvPaymentPrice));
        assertEquals("12.0 ITMS", text(row(items, 1), R.id.tvCartQuantity));
        assertEquals("\u20B972.0", text(row(items, 1), R.id.tvPaymentPrice));
        assertEquals("\u20B9352", text(row(items, 2), R.id.tvCartTotalPrice));

        server = restart(server, OPEN, "\"status\": 2, \"message\": \"Closed today.\"");
        // The prices screen, opened after the restart, shows the closed message before the reorder
        // is tried.
        open(TodayPriceActivity.class);
        awaitAlert("Closed today.");
        list = myOrders(1);
        click(row(list, 0).findViewById(R.id.btnReorder));
        awaitAlert("Closed today.");
        // While closed, reorder only alerts and starts no cart.
        assertNull(shadowOf((MyOrdersActivity) list.getContext()).getNextStartedActivity());
    }

    @Test
    public void trackingShowsTheLastOrderItsSummaryAndRefreshes() {
        shop();
        // Without a log id, the tracking screen shows the user's last order.
        TrackOrderActivity tracking = track(new Intent(), "#SM1");
        assertEquals("10-03-2024 03:00 PM", text(tracking, R.id.tvdtTrackOrder));
        assertEquals("DELIVERED", text(tracking, R.id.tvStatusTHREE));
        assertEquals("Order has been delivered.", text(tracking, R.id.tvMessage));
        assertEquals("DELIVERY ADDRESS: 9876543210\n12 MG Road, Hyderabad\n\nPAYMENT TYPE: Cash On Delivery",
                text(tracking, R.id.tvAddress));
        View panel = tracking.findViewById(R.id.rlOrderDetails);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The summary panel stays hidden until this button is pressed and hides again on Close.
        click(tracking.findViewById(R.id.btnOrderSummery));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // 200 + 72 = 272 is under ₹500, so the ₹30 charge applies and the total is 302.
        rows(tracking, "1.0 KG - Broiler Dressed Chicken", "\u20B9200", "12.0 ITMS - Chicken Eggs", "\u20B972",
                "Delivery Charge", "\u20B930", "Total", "\u20B9302");
        click(tracking.findViewById(R.id.btnClose));
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // 3 kg at ₹200 makes order 2 worth ₹600, so its delivery is free; Refresh reloads the last
        // order.
        placeOrder(3);
        click(tracking.findViewById(R.id.btnRefresh));
        await(() -> text(tracking, R.id.tvOidTrackOrder).equals("#SM2"));
        assertEquals("PLACED", text(tracking, R.id.tvStatusONE));
        rows(tracking, "3.0 KG - Broiler Dressed Chicken", "\u20B9600", "Delivery Charge", "Free", "Total", "\u20B9600");

        click(tracking.findViewById(R.id.btnTrackOrderBack));
        Intent back = awaitStarted(tracking);
        assertEquals(TodayPriceActivity.class.getName(), back.getComponent().getClassName());
        // Back starts the prices screen with CLEAR_TASK set, rather than only finishing.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void statusStepsDeleteButtonAndEmptyStates() throws Exception {
        // Status codes 1..6: placed, shipped, accepted, delivered, cancelled by the shop or the customer.
        int[] step = {R.id.tvStatusONE, R.id.tvStatusTWO, R.id.tvStatusONE, R.id.tvStatusTHREE, R.id.tvStatusTHREE, R.id.tvStatusTHREE};
        String[] label = {"PLACED", "SHIPPED", "ACCEPTED", "DELIVERED", "CANCELLED", "CANCELLED"};
        loginSeedUser();
        for (int s = 1; s <= 6; s++) {
            // Each pass sets order 1's status to s. The delete button shows from 4 on, and only
            // the view mapped for s turns green while the others stay light gray. Statuses 1 and 3
            // share the first view, and 4 to 6 share the third.
            server = restart(server, "\"status\": \"4\"", "\"status\": \"" + s + "\"");
            assertEquals(s >= 4 ? View.VISIBLE : View.INVISIBLE, row(myOrders(1), 0).findViewById(R.id.btnDeleteOrder).getVisibility());
            TrackOrderActivity tracking = track(new Intent().putExtra(Constants.kStrLogID, "1")
                    .putExtra(Constants.kStrTrackType, Constants.TRACK_SPECIFIC_ORDER.toString()), "#SM1");
            for (int id : new int[] {R.id.tvStatusONE, R.id.tvStatusTWO, R.id.tvStatusTHREE}) {
                int color = tracking.getResources().getColor(id == step[s - 1] ? R.color.green : R.color.lightGray);
                // The message joins the label and the view id, so a failure shows which pair it
                // was.
                assertEquals(label[s - 1] + id, color, ((TextView) tracking.findViewById(id)).getCurrentTextColor());
            }
            assertEquals(label[s - 1], text(tracking, step[s - 1]));
        }
        // User 2 has no orders: the history shows its empty layout and tracking shows its no-track
        // layout.
        Preferences.saveUserId("2");
        myOrders(0);
        TrackOrderActivity tracking = open(TrackOrderActivity.class);
        await(() -> tracking.findViewById(R.id.layoutNoTrack).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tracking.findViewById(R.id.layoutTrackOrderContent).getVisibility());
    }
}
