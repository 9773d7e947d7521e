/*
 * Drives the order, cart and payment screens against the test server, after the seed user is
 * logged in and today's prices are loaded. The helper order opens the order screen at a row. The
 * helper cart adds 1 kg of Large cut chicken and 6 eggs there, then opens the cart from the
 * checkout bar's intent, so later prices follow from chicken at ₹200 a kg and eggs at ₹6 each. The
 * tests check listed prices, quantity bounds on both screens, cart totals with the delivery charge
 * and address changes. They also check placing orders by cash or by online payment, each of which
 * must open tracking of the new order 2.
 */
package com.example.jarvis.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.jarvis.customer.api.APIClient;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.squareup.okhttp.Interceptor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okio.Buffer;
import payumoney.PayUMoneyService;

import static com.example.jarvis.customer.ShopTest.row;
import static com.example.jarvis.customer.ShopTest.shown;
import static com.example.jarvis.customer.ShopTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderCartTest extends AppTestBase {

    /**
     * Exact toast texts shown when a tap would pass 5 kg of an item or 60 eggs; the quantity then
     * stays where it was.
     */
    static final String MAX_KG = "You cannot order more than 5 KGS each item. Please contact ACME FOODS for bulk orders.";
    static final String MAX_EGGS = "You cannot order more than 5 dozen of eggs. Please contact ACME FOODS for bulk orders.";

    /** Logs in, lets today's prices load as the user sees them, and opens the order screen at a row. */
    OrderActivity order(int selected) {
        // Waiting for the prices adapter means today's prices have arrived before the order screen
        // opens and lists them.
        loginSeedUser();
        ListView prices = open(TodayPriceActivity.class).findViewById(R.id.lvTodayPrice);
        await(() -> prices.getAdapter() != null);
        return open(OrderActivity.class, new Intent().putExtra(Constants.kSelectedItem, selected));
    }

    /** Fills the cart through the order screen: 1 kg of chicken (Large cut) and 6 eggs, then opens the cart. */
    CartActivity cart(OrderActivity order) {
        ListView list = order.findViewById(R.id.lv_order);
        View chicken = row(list, 0);
        // The cut is picked before adding, so the cart item is named with the L suffix.
        chicken.findViewById(R.id.rbtnLargeCut).performClick();
        click(chicken.findViewById(R.id.btn_order_addCart));
        // Row 4 is eggs, added at their default of 6 items; chicken went in at its default 1.0 KG.
        click(row(list, 4).findViewById(R.id.btn_order_addCart));
        click(order.findViewById(R.id.checkout_bar));
        // The checkout bar only records the start of CartActivity, so the test opens the cart
        // itself from the captured intent.
        return open(CartActivity.class, awaitStarted(order));
    }

    @Test
    public void orderShowsPricedItemsAndAddsThemToTheCart() {
        OrderActivity order = order(0);
        ListView list = order.findViewById(R.id.lv_order);
        String[] items = {"Broiler Dressed Chicken: \u20B9200", "Broiler Skinless Chicken: \u20B9220",
                "Broiler Boneless Chicken: \u20B9280", "Broiler Gizzard and Heart: \u20B9150",
                "Chicken Eggs: \u20B96 / Item", "Mutton: \u20B9600", "Boneless Mutton: \u20B9750"};
        assertEquals(items.length, list.getAdapter().getCount());
        View[] rows = new View[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = row(list, i);
            assertEquals(items[i], text(rows[i], R.id.tvItem));
            // Only the eggs row, index 4, hides the cut choice.
            assertEquals(i == 4 ? View.INVISIBLE : View.VISIBLE, rows[i].findViewById(R.id.rbtngPieceType).getVisibility());
        }
        // Item images appear after the rows do, so this polls until each row's image passes shown.
        await(() -> java.util.Arrays.stream(rows).allMatch(r -> shown(r, R.id.ivOrder)));
        View bar = order.findViewById(R.id.checkout_bar);
        // The checkout bar stays hidden while the cart is empty.
        assertEquals(View.INVISIBLE, bar.getVisibility());

        assertEquals("1.0 KG", text(rows[5], R.id.tv_quantity));
        // A kilogram step is 0.5, so 1.0 becomes 1.5.
        click(rows[5].findViewById(R.id.btn_order_q__increment));
        assertEquals("1.5 KG", text(rows[5], R.id.tv_quantity));
        rows[5].findViewById(R.id.rbtnSmallCut).performClick();
        click(rows[5].findViewById(R.id.btn_order_addCart));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("1", text(order, R.id.tvOrder_CartCount));
        // Mutton at ₹600 a kg times 1.5 kg gives ₹900.0.
        assertEquals("\u20B9900.0", text(order, R.id.tvOrder_CartPrice));

        assertEquals("6.0 ITMS", text(rows[4], R.id.tv_quantity));
        // Eggs step by one item, so 7 eggs at ₹6 add ₹42: 900 + 42 = 942.
        click(rows[4].findViewById(R.id.btn_order_q__increment));
        click(rows[4].findViewById(R.id.btn_order_addCart));
        assertEquals("2", text(order, R.id.tvOrder_CartCount));
        assertEquals("\u20B9942.0", text(order, R.id.tvOrder_CartPrice));
        // The first cart item is the mutton, added with Small cut.
        assertEquals(Constants.SMALL_CUT, OrderDetails.getInstance().getCartList().get(0).getPieceType());

        click(bar);
        assertEquals(CartActivity.class.getName(), awaitStarted(order).getComponent().getClassName());

        // Opened at mutton, the list shows its end; at chicken, its start.
        ListView mutton = open(OrderActivity.class, new Intent().putExtra(Constants.kSelectedItem, 1)).findViewById(R.id.lv_order);
        // Scrolling to the last row, index 6, happens after layout, hence the wait rather than a
        // direct check.
        await(() -> mutton.getLastVisiblePosition() == 6);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void quantitiesStayWithinTheirBoundsOnOrderAndCart() {
        OrderActivity order = order(0);
        ListView orderList = order.findViewById(R.id.lv_order);
        // Row 0 is chicken in kilograms and row 4 is eggs in items; the cart lists them as rows 0
        // and 1.
        View[] orderRows = {row(orderList, 0), row(orderList, 4)};
        ListView cartList = cart(order).findViewById(R.id.lvOrdersPayment);
        // The same rules on the order rows and on the cart rows.
        int[][] ids = {{R.id.btn_order_q_decrement, R.id.btn_order_q__increment, R.id.tv_quantity},
                {R.id.btnCartQDecrement, R.id.btnCartQIncrement, R.id.tvCartQuantity}};
        View[][] rows = {orderRows, {row(cartList, 0), row(cartList, 1)}};
        for (int s = 0; s < 2; s++) {
            View kg = rows[s][0], eggs = rows[s][1];
            int minus = ids[s][0], plus = ids[s][1], qty = ids[s][2];
            // From 1.0 KG one minus reaches 0.5 with no toast and a second is refused; nine plus
            // steps of 0.5 reach 5.0 and a tenth is refused. Eggs start at their minimum of 6, so
            // minus is refused at once, and 54 single steps reach 60.
            tap(kg, minus, 1, qty, "0.5 KG", null);
            tap(kg, minus, 1, qty, "0.5 KG", "You can order minimum 0.5 KG.");
            tap(kg, plus, 9, qty, "5.0 KG", null);
            tap(kg, plus, 1, qty, "5.0 KG", MAX_KG);
            tap(eggs, minus, 1, qty, "6.0 ITMS", "You can order minimum 6 eggs.");
            tap(eggs, plus, 54, qty, "60.0 ITMS", null);
            tap(eggs, plus, 1, qty, "60.0 ITMS", MAX_EGGS);
        }
        // The model is checked as well: the display list holds the order rows' quantities and the
        // cart list holds the cart rows'.
        assertEquals(5.0f, OrderDetails.getInstance().getDisplayList().get(0).getNumberOfKGs(), 0);
        assertEquals(60.0f, OrderDetails.getInstance().getDisplayList().get(4).getNumberOfKGs(), 0);
        assertEquals(5.0f, OrderDetails.getInstance().getCartList().get(0).getNumberOfKGs(), 0);
        assertEquals(60.0f, OrderDetails.getInstance().getCartList().get(1).getNumberOfKGs(), 0);
    }

    @Test
    public void cartChangesQuantitiesAndAddressAndClosesWhenEmptied() {
        CartActivity cart = cart(order(0));
        ListView list = cart.findViewById(R.id.lvOrdersPayment);
        // Two items plus the summary row.
        assertEquals(3, list.getAdapter().getCount());
        View chicken = row(list, 0), eggs = row(list, 1);
        assertEquals("Broiler Dressed Chicken - L", text(chicken, R.id.tvPaymentItemName));
        assertEquals("Chicken Eggs", text(eggs, R.id.tvPaymentItemName));
        assertEquals("\u20B936.0", text(eggs, R.id.tvPaymentPrice));
        assertEquals("6.0 ITMS", text(eggs, R.id.tvCartQuantity));
        await(() -> shown(chicken, R.id.ivOdrderPayment) && shown(eggs, R.id.ivOdrderPayment));
        // The subtotal 200 + 36 = 236 is under ₹500, so the ₹30 charge applies: 236 + 30 = 266,
        // and the notice shows.
        summary(list, "\u20B930", "\u20B9266", View.VISIBLE, "9876543210\n12 MG Road, Hyderabad");
        assertEquals("Below \u20B9500 opted for delivery charge.", text(row(list, 2), R.id.tvDchargeNotify));
        click(chicken.findViewById(R.id.btnCartQIncrement));
        // One 0.5 kg step: 1.5 × 200 = 300, so the total is 300 + 36 + 30 = 366.
        assertEquals("\u20B9300.0", text(chicken, R.id.tvPaymentPrice));
        assertEquals("1.5 KG", text(chicken, R.id.tvCartQuantity));
        summary(list, "\u20B930", "\u20B9366", View.VISIBLE, null);
        click(chicken.findViewById(R.id.btnCartQIncrement));
        click(chicken.findViewById(R.id.btnCartQIncrement));
        // At 2.5 kg the subtotal is 500 + 36 = 536, which is not below ₹500, so delivery is free,
        // the notice hides and the model's applied charge is 0; this total is expected with one
        // decimal.
        summary(list, "Free", "\u20B9536.0", View.INVISIBLE, null);
        assertEquals(0, OrderDetails.getInstance().getAppliedDeliveryCharge().intValue());

        click(row(list, 2).findViewById(R.id.btnAddAddress));
        // The add-address button starts the address list for a result; the test opens that screen,
        // picks the second address and hands its result back to the cart itself.
        ShadowActivity.IntentForResult pick = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(Constants.ADDRESS_REQ_CODE.intValue(), pick.requestCode);
        AddressesListActivity addresses = open(AddressesListActivity.class, pick.intent);
        ListView choices = addresses.findViewById(R.id.lvAddresses);
        await(() -> choices.getAdapter().getCount() == 2);
        choices.performItemClick(row(choices, 1), 1, 1);
        shadowOf(cart).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // Picking address 2 also replaces the stored mobile number, and the summary shows the new
        // pair.
        assertEquals("2", Preferences.getAddressID());
        assertEquals("9123456780", Preferences.getMobile());
        summary(list, "Free", "\u20B9536.0", View.INVISIBLE, "9123456780\n4 Station Road, Secunderabad");

        // Exactly the minimum amount is delivered free; an emptied cart closes.
        click(row(list, 1).findViewById(R.id.btnCartDelete));
        // With eggs removed, one item plus the summary row remain.
        assertEquals(2, list.getAdapter().getCount());
        summary(list, "Free", "\u20B9500.0", View.INVISIBLE, null);
        assertFalse(cart.isFinishing());
        click(row(list, 0).findViewById(R.id.btnCartDelete));
        assertTrue(cart.isFinishing());
    }

    /** Checks the cart's last row: delivery charge, total, the charge notice and the address (null: not checked). */
    void summary(ListView list, String charge, String total, int notice, String address) {
        // The summary is the last row, after the items.
        View row = row(list, list.getAdapter().getCount() - 1);
        assertEquals(charge, text(row, R.id.tvDeliveryCharge));
        assertEquals(total, text(row, R.id.tvCartTotalPrice));
        assertEquals(notice, row.findViewById(R.id.tvDchargeNotify).getVisibility());
        if (address != null) assertEquals(address, text(row, R.id.tvDeliveryAddress));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndOpensTracking() {
        CartActivity cart = cart(order(0));
        // Choosing cash on delivery sends the order without a payment screen; the next started
        // intent is tracking.
        cart.findViewById(R.id.rbtnCOD).performClick();
        click(cart.findViewById(R.id.btnPayment));
        Intent track = awaitStarted(cart);
        assertEquals("Order placed successfully.", ShadowToast.getTextOfLatestToast());
        assertTracked(track, "Cash On Delivery");
    }

    /** Opens the tracking screen the cart started: the new order 2 with its rows and payment type. */
    void assertTracked(Intent track, String payment) {
        TrackOrderActivity tracking = open(TrackOrderActivity.class, track);
        // Order 2 is the new one, after the seed user's order 1; the rows are chicken, eggs, the
        // ₹30 charge and the ₹266 total of the cart that cart builds.
        await(() -> text(tracking, R.id.tvOidTrackOrder).equals("#SM2"));
        assertEquals("PLACED", text(tracking, R.id.tvStatusONE));
        assertTrue(text(tracking, R.id.tvAddress).endsWith("PAYMENT TYPE: " + payment));
        ListView rows = tracking.findViewById(R.id.lvTrackOrder);
        assertEquals("6.0 ITMS - Chicken Eggs", text(row(rows, 1), R.id.tvTrackOrderItemName));
        assertEquals("\u20B930", text(row(rows, 2), R.id.tvTrackOrderItemPrice));
        assertEquals("\u20B9266", text(row(rows, 3), R.id.tvTrackOrderItemPrice));
    }

    @Test
    public void onlinePaymentPlacesTheOrderOnlyWhenOpenAndPaid() throws Exception {
        List<String> sent = new java.util.ArrayList<>();
        // Records every request's URL and body so the test can count placeOrder calls; it is
        // removed in finally so it does not stay on the client that APIClient.getClient() returns
        // to later tests.
        Interceptor record = chain -> {
            Buffer body = new Buffer();
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            sent.add(chain.request().urlString() + " " + body.readUtf8());
            return chain.proceed(chain.request());
        };
        APIClient.getClient().client().interceptors().add(record);
        try {
            CartActivity cart = cart(order(0));
            View pay = cart.findViewById(R.id.btnPayment);
            // After a restart with the shop's status set to closed, paying shows the server's
            // message in an alert; a plain restart brings back the open status.
            server = ShopTest.restart(server, "\"status\": 1, \"message\": \"We are open.\"", "\"status\": 2, \"message\": \"Closed today.\"");
            click(pay);
            awaitAlert("Closed today.");
            server = ShopTest.restart(server);
            String transaction = null;
            // First comes an unpaid answer, for which PayUMoneyActivity returns RESULT_CANCELED;
            // then a paid one returns RESULT_OK with a transaction ID, which is kept for the
            // request check.
            for (boolean paid : new boolean[] {false, true}) {
                PayUMoneyService.answerPaid(paid);
                click(pay);
                Intent payment = awaitStarted(cart);
                assertEquals(PayUMoneyActivity.class.getName(), payment.getComponent().getClassName());
                ShadowActivity payU = shadowOf(Robolectric.buildActivity(PayUMoneyActivity.class, payment).setup().get());
                assertEquals(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, payU.getResultCode());
                if (paid) transaction = payU.getResultIntent().getStringExtra(Constants.kPayment_TransactionID);
                // The result is passed back to the cart by the test, since the payment screen was
                // built separately.
                shadowOf(cart).receiveResult(payment, payU.getResultCode(), payU.getResultIntent());
            }
            assertTracked(awaitStarted(cart), "Online Payment");
            List<String> orders = sent.stream().filter(r -> r.contains("/placeOrder")).collect(java.util.stream.Collectors.toList());
            assertEquals(1, orders.size());
            // Only the paid attempt reached /placeOrder, with paymode 2 and that transaction ID in
            // its body.
            assertTrue(orders.get(0).contains("\"paymode\":\"2\"") && orders.get(0).contains("\"transactionid\":\"" + transaction + "\""));
        } finally {
            APIClient.getClient().client().interceptors().remove(record);
        }
    }

    /** Taps a quantity button n times; checks the label and the toast (null: none). */
    void tap(View row, int button, int n, int qty, String label, String toast) {
        // Resetting keeps an earlier toast from failing a null expectation; only the latest toast
        // of the n taps is compared.
        ShadowToast.reset();
        for (int i = 0; i < n; i++) click(row.findViewById(button));
        assertEquals(label, text(row, qty));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
