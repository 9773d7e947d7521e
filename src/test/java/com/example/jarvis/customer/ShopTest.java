/*
 * Exercises the shop flow against the local ApiServer: choosing a delivery city, the today-price
 * list and its row clicks, the shop-status states with pull-to-refresh, and the navigation drawer.
 * restart swaps the running server for one built from an edited copy of the data file, so a test
 * can change what the backend answers partway through; the inherited server field must be
 * reassigned to its result. row, text and shown read views built straight from adapters or from a
 * screen's window. pull and the drawer loop advance the main looper's clock by hand so that
 * animations and delayed work make progress.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import apiserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestBase {

    /** Stops the server and starts one whose data file has the given texts replaced (pairs: from, to). */
    static ApiServer restart(ApiServer old, String... swaps) throws Exception {
        // The old server is stopped first because the new one binds the same port (apiserver.port,
        // 2018 by default in ApiServer.start).
        old.stop();
        String data = Files.readString(Path.of("stubs/server/data.json"));
        // Swaps are applied in order as plain replacements of every occurrence. An odd count
        // throws ArrayIndexOutOfBoundsException on the last "from", and a "from" that is not in
        // the file changes nothing without any error.
        for (int i = 0; i < swaps.length; i += 2) data = data.replace(swaps[i], swaps[i + 1]);
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data);
        // The temporary copy is deleted when the JVM exits, not when the server stops;
        // ApiServer.start has already read it fully.
        file.toFile().deleteOnExit();
        // ApiServer.start reads the data path from this property. The previous value is saved so
        // the finally block can restore it, which keeps later plain start calls on the default
        // data.json.
        String before = System.setProperty("apiserver.data", file.toString());
        try {
            return ApiServer.start();
        } finally {
            if (before == null) System.clearProperty("apiserver.data");
            else System.setProperty("apiserver.data", before);
        }
    }

    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row that is not attached to the list,
        // so clicks on it must go through performItemClick.
        return list.getAdapter().getView(i, null, list);
    }

    /** Whether Picasso has put an image into the view; its dispatcher batches on the clock, so time moves on. */
    static boolean shown(View parent, int image) {
        // Each call moves the main clock on by 50 ms before looking, so polling this inside await
        // keeps time moving until the drawable is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((ImageView) parent.findViewById(image)).getDrawable() != null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        // Searches the whole window's decor view, so views inside the drawer are found as well.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens today's prices and waits for its price rows. */
    TodayPriceActivity prices(int rows) {
        TodayPriceActivity prices = open(TodayPriceActivity.class);
        ListView list = prices.findViewById(R.id.lvTodayPrice);
        // The adapter is checked for null first because the list only gets it once the server has
        // answered. The count must then equal rows exactly.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return prices;
    }

    @Test
    public void deliveryCityOpensTodayPrices() {
        loginSeedUser();
        DeliveryCitiesActivity cities = open(DeliveryCitiesActivity.class);
        Spinner spinner = cities.findViewById(R.id.spnCities);
        await(() -> spinner.getAdapter() != null);
        // Four entries: a "Select City" prompt at position 0, followed by the cities, with
        // Warangal expected last at position 3.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("Select City", spinner.getAdapter().getItem(0));
        assertEquals("Warangal", spinner.getAdapter().getItem(3));
        // Clicking GO while the prompt is still selected must show a toast and start nothing.
        click(cities.findViewById(R.id.btnGO));
        assertEquals("Please select the delivery city.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cities).getNextStartedActivity());
        // Position 2 is a real city, so GO now starts the today-price screen.
        spinner.setSelection(2);
        click(cities.findViewById(R.id.btnGO));
        assertEquals(TodayPriceActivity.class.getName(), awaitStarted(cities).getComponent().getClassName());
    }

    @Test
    public void todayPricesShowRowsThatOpenTheOrder() {
        loginSeedUser();
        TodayPriceActivity prices = prices(2);
        ListView list = prices.findViewById(R.id.lvTodayPrice);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, prices.findViewById(R.id.layoutNoStatus).getVisibility());
        View chicken = row(list, 0), mutton = row(list, 1);
        assertEquals("Today chicken price: \u20B9200", text(chicken, R.id.tvTodayPriceDisplay));
        assertEquals("Today mutton price: \u20B9600", text(mutton, R.id.tvTodayPriceDisplay));
        // Both rows are built once and kept. Images are filled into their views later, so shown
        // polls these same views.
        await(() -> shown(chicken, R.id.imgTodayPriceDisplay) && shown(mutton, R.id.imgTodayPriceDisplay));
        // Compare with 6 in the status test, where mutton's price is set to 0 and only one row
        // remains.
        assertEquals(7, OrderDetails.getInstance().getDisplayCount().intValue());
        for (int i = 0; i < 2; i++) {
            // The position is also passed as the item id. The started order screen must receive
            // that position as kSelectedItem; the default -1 would reveal a missing extra.
            list.performItemClick(row(list, i), i, i);
            Intent order = awaitStarted(prices);
            assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
            assertEquals(i, order.getIntExtra(Constants.kSelectedItem, -1));
        }
    }

    @Test
    public void appStatusOffHidesPricesAndOtherToastsThem() throws Exception {
        loginSeedUser();
        // Rewrites the seeded app status from 1 to 2 with a new message. The returned server
        // replaces the field so later steps use the new one.
        server = restart(server, "\"status\": 1, \"message\": \"We are open.\"", "\"status\": 2, \"message\": \"Closed today.\"");
        TodayPriceActivity prices = open(TodayPriceActivity.class);
        // Status 2 is expected to show its message both in an alert and in tvNoStatus, and to hide
        // the list.
        awaitAlert("Closed today.");
        assertEquals(View.INVISIBLE, prices.findViewById(R.id.lvTodayPrice).getVisibility());
        assertEquals(View.VISIBLE, prices.findViewById(R.id.layoutNoStatus).getVisibility());
        assertEquals("Closed today.", text(prices, R.id.tvNoStatus));

        // Mutton loses its price and the shop opens with a notice: a pull asks again.
        server = restart(server, "\"status\": 1, \"message\": \"We are open.\"", "\"status\": 3, \"message\": \"Late delivery.\"",
                "\"price\": 600", "\"price\": 0");
        android.support.v4.widget.SwipeRefreshLayout refresh = prices.findViewById(R.id.refresh);
        // pull ends by firing the refresh listener, so the layout stays refreshing until the
        // server's reply arrives.
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // Status 3 is expected to keep the shop open but show its message as a toast. The reply
        // also stops the refresh spinner.
        awaitToast("Late delivery.");
        assertFalse(refresh.isRefreshing());
        ListView list = prices.findViewById(R.id.lvTodayPrice);
        // With mutton's price now 0, only the chicken row is expected to remain, and the display
        // count is expected to fall from 7 to 6.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Today chicken price: \u20B9200", text(row(list, 0), R.id.tvTodayPriceDisplay));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, prices.findViewById(R.id.layoutNoStatus).getVisibility());
        assertEquals(6, OrderDetails.getInstance().getDisplayCount().intValue());
    }

    /** Drags the pull-to-refresh layout down and lets go, as a finger would. */
    void pull(ViewGroup refresh) throws Exception {
        // y runs 0, 20, …, 800, giving one DOWN at y 0, 39 MOVEs and one UP at y 800, all at x 100
        // and screen y of y + 10.
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 800; y += 20) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 800 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t, and the event time grows with y, so the
            // 800-pixel drag spans 800 ms of event time.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y + 10, 0));
        }
        // The spinner now settles with a view animation; Robolectric never calls the view's
        // onAnimationEnd, which is where the layout calls its refresh listener, so end it here.
        View spinner = refresh.getChildAt(0) instanceof ListView ? refresh.getChildAt(1) : refresh.getChildAt(0);
        // getMethod finds only public methods, so this throws NoSuchMethodException if the
        // spinner's class has no public no-argument onAnimationEnd.
        spinner.getClass().getMethod("onAnimationEnd").invoke(spinner);
    }

    @Test
    public void drawerShowsUserAndMenuOpensScreens() {
        loginSeedUser();
        TodayPriceActivity prices = prices(2);
        DrawerLayout drawer = prices.findViewById(R.id.drawer_layout);
        click(prices.findViewById(R.id.slide_menu_button));
        // Each pass runs one computeScroll step and advances the clock by one 16 ms frame, for at
        // most 100 frames (1.6 s), before the assertion below decides.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.START); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Ravi Kumar", text(prices, R.id.userName));
        // tvProfile is expected to hold the initials RK, while userName holds the full name.
        assertEquals("RK", text(prices, R.id.tvProfile));
        ListView menu = prices.findViewById(R.id.slider_list);
        // screens and titles are parallel arrays: menu position i must show titles[i] and start
        // screens[i].
        Class<?>[] screens = {MyOrdersActivity.class, TrackOrderActivity.class, HelpActivity.class, SettingsActivity.class};
        String[] titles = {"My Orders", "Track Current Order", "Help", "Settings"};
        for (int i = 0; i < screens.length; i++) {
            View item = row(menu, i);
            assertEquals(titles[i], text(item, R.id.tvMenuTitle));
            // Every menu row must also have an icon drawable set.
            assertNotNull(((ImageView) item.findViewById(R.id.ivMenuIcon)).getDrawable());
            menu.performItemClick(item, i, i);
            assertEquals(screens[i].getName(), awaitStarted(prices).getComponent().getClassName());
        }
    }
}
