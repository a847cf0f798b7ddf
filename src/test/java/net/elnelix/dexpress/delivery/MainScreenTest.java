/*
 * Drives the main screen after a login against the local API server and checks the delivery list:
 * rows of the pending tab and of the other tab, pull-to-refresh, the empty, error and offline
 * messages with their retry link, the search box, touches on a row, and the three delivery
 * actions. The helpers rebind rows through the adapter, look up and edit the server's JSON data,
 * and wait for dialogs. Each test can therefore change what the server answers and then check what
 * the screen shows.
 */
package net.elnelix.dexpress.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import net.elnelix.dexpress.delivery.views.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** On a phone-sized screen, so that a whole row shows. */
@Config(qualifiers = "w360dp-h780dp")
public class MainScreenTest extends AppTestBase {

    /** A row of the list as the adapter binds it at this position. */
    private static View bind(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder bound at the position lets any row be read, even one not laid out on
        // screen; view type 0 is passed for every position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int rowCount(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The status text of the course's row in the tab on display, or null when it is not there. */
    private static String statusShown(MainActivity main, String idcourse) {
        // Rebinds each row of the current tab until one shows "CMD-" followed by this course id.
        for (int i = 0; i < rowCount(main); i++) {
            View row = bind(main, i);
            if (text(row, R.id.order_id).equals("CMD-" + idcourse)) {
                return text(row, R.id.order_statut);
            }
        }
        return null;
    }

    private JsonObject livraison(String idcourse) {
        // Searches the JSON that the server answers from, so a test can change a course before the
        // app asks for it; an unknown id fails the test.
        for (JsonElement livraison : api.data.getAsJsonArray("livraisons")) {
            if (livraison.getAsJsonObject().get("idcourse").getAsString().equals(idcourse)) {
                return livraison.getAsJsonObject();
            }
        }
        throw new AssertionError(idcourse);
    }

    private JsonObject course(String idcourse) {
        return livraison(idcourse).getAsJsonObject("course");
    }

    private static Dialog latestDialog() {
        // Idles first, so that a dialog shown by a posted task exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the first link of the message. */
    private static void clickLink(TextView message) {
        // Idles so that the text has a layout to measure.
        shadowOf(Looper.getMainLooper()).idle();
        Spanned text = (Spanned) message.getText();
        int start = text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]);
        Layout layout = message.getLayout();
        int line = layout.getLineForOffset(start);
        // Aims 2 px right of the link's first character and at the middle of its line, in view
        // coordinates; TextViewClickMovement removes the same padding when it looks for the span.
        float x = message.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 2;
        float y = message.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed at once by an up counts as a single tap for the message's movement
        // method.
        message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the list down: SwipeRefreshLayout calls its listener once its spinner animation ends. */
    private static void pull(MainActivity main) throws ReflectiveOperationException {
        // Calls the listener stored in SwipeRefreshLayout's private field directly, so the refresh
        // runs at once; this depends on that field's name in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_refresh))).onRefresh();
    }

    private static String message(MainActivity main, int id) {
        // Strips the HTML from the string resource, giving the plain text to compare with the
        // message view.
        return Html.fromHtml(main.getString(id)).toString();
    }

    @Test
    public void pendingTabShowsTheRowsAsTheAdapterSetsThem() throws Exception {
        // Gives course 101 a price and removes the price of 102, so that one shown price and one
        // hidden price are both checked.
        livraison("101").addProperty("prix", "1500.50");
        livraison("102").remove("prix");
        MainActivity main = openMain("L001", "0707070707");
        assertEquals(main.getString(R.string.app_name), text(main.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("Kouassi Yao", text(main.getWindow().getDecorView(), R.id.username));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The pending tab holds two rows: 101 in progress (status 3), then 102 pending (status 2).
        assertEquals(2, rowCount(main));

        View inProgress = bind(main, 0);
        assertEquals("Boutique Awoulaba", text(inProgress, R.id.service_title));
        assertEquals("CMD-101", text(inProgress, R.id.order_id));
        assertEquals("1500.50 FCFA", text(inProgress, R.id.order_price));
        assertEquals("Traitement en cours", text(inProgress, R.id.order_statut));
        assertEquals(main.getResources().getColor(R.color.md_deep_orange_800),
                ((TextView) inProgress.findViewById(R.id.order_statut)).getCurrentTextColor());
        assertEquals("Cocody Angré, le 15/12/2026 à 10h30", text(inProgress, R.id.order_ramassage));
        assertEquals("Plateau, rue du Commerce", text(inProgress, R.id.order_destination));
        // Only the in-progress row shows its call and action buttons; the pending row hides them.
        assertEquals(View.VISIBLE, inProgress.findViewById(R.id.linearActions).getVisibility());

        View pending = bind(main, 1);
        assertEquals("Demande en attente", text(pending, R.id.order_statut));
        assertEquals(View.GONE, pending.findViewById(R.id.order_price).getVisibility());
        assertEquals("Marcory Zone 4, le 16/12/2026", text(pending, R.id.order_ramassage));
        assertEquals(View.GONE, pending.findViewById(R.id.linearActions).getVisibility());

        // The photo comes from the server through Glide, circle-cropped to the view's size (the
        // placeholder is 48 px wide).
        ImageView photo = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.img_item);
        // Matching the width tells the resized photo apart from the placeholder; the wait fails
        // the test after ten seconds.
        waitUntil(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == photo.getWidth());
    }

    @Test
    public void otherTabHoldsTheOtherStatusesWithSwappedStyles() throws Exception {
        MainActivity main = openMain("L001", "0707070707");
        TextView pendingTab = main.findViewById(R.id.pendingOrders);
        TextView otherTab = main.findViewById(R.id.validatedOrders);
        // Selecting the other tab swaps the white and black text of the two tabs and lists the
        // four courses whose status is neither pending nor in progress: 1, 0, 4 and 5.
        otherTab.performClick();
        assertEquals(Color.WHITE, otherTab.getCurrentTextColor());
        assertEquals(Color.BLACK, pendingTab.getCurrentTextColor());
        assertEquals(4, rowCount(main));
        assertEquals("Colis livré", statusShown(main, "103"));
        assertEquals("Demande annulée", statusShown(main, "104"));
        assertEquals("Colis non livré", statusShown(main, "105"));
        assertEquals("Colis livré et non pris", statusShown(main, "106"));
        pendingTab.performClick();
        assertEquals(Color.WHITE, pendingTab.getCurrentTextColor());
        // Back on the pending tab, the same two rows are listed again.
        assertEquals(2, rowCount(main));
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainActivity main = openMain("L001", "0707070707");
        // Changes 101 to pending only on the server, so the new label proves that the pull fetched
        // the list again.
        course("101").addProperty("statut", 2);
        pull(main);
        settle();
        assertEquals("Demande en attente", statusShown(main, "101"));
    }

    @Test
    public void emptyTabErrorAndOfflineShowTheirMessageWhoseRetryReloads() throws Exception {
        // Courier L003 has nothing in this tab, so the empty-list message shows; for L002 the same
        // view is expected to show the error message instead.
        MainActivity finished = openMain("L003", "0101010101");
        assertEquals(message(finished, R.string.message_empty_livraisons), text(finished.getWindow().getDecorView(), R.id.text_message));

        MainActivity main = openMain("L002", "0505050505");
        TextView message = main.findViewById(R.id.text_message);
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_empty).getVisibility());
        assertEquals(message(main, R.string.message_error_livraisons), message.getText().toString());
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // The spinner is turned on by hand because pull() skips SwipeRefreshLayout's own gesture.
        swipe.setRefreshing(true);
        pull(main);
        settle();
        assertFalse("the spinner stops on a server error", swipe.isRefreshing());
        // Copies the second course, assigns it to L002 and appends it, so that the retry through
        // the message's link loads exactly one row.
        JsonObject assigned = api.data.getAsJsonArray("livraisons").get(1).getAsJsonObject().deepCopy();
        assigned.addProperty("idlivreur", "L002");
        api.data.getAsJsonArray("livraisons").add(assigned);
        clickLink(message);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_list).getVisibility());
        assertEquals(1, rowCount(main));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the pull shows the connectivity message at once, before any
        // settle; the saved network info is put back for the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(main);
        assertEquals(message(main, R.string.message_error_connectivity), message.getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        clickLink(message);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_list).getVisibility());
    }

    @Test
    public void searchFindsACourseOfEitherTabOrSaysItIsNotThere() throws Exception {
        MainActivity main = openMain("L001", "0707070707");
        EditText search = main.findViewById(R.id.searchView);
        View button = main.findViewById(R.id.lyt_search);
        // An empty search only flags the field.
        button.performClick();
        assertEquals("Entrez une valeur", search.getError().toString());

        search.setText("103");
        button.performClick();
        // Course 103 belongs to the other tab, yet the search from the pending tab finds it and
        // opens its details.
        assertTrue(text(latestDialog().getWindow().getDecorView(), R.id.livraison_infos).startsWith("Course n° 103\nClient : Librairie de France"));

        search.setText("999");
        button.performClick();
        assertEquals(main.getString(R.string.order_not_found),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        // With the server stopped the reload returns no list, and the search is still expected to
        // find 103 from the earlier list.
        api.stop();
        pull(main);
        settle();
        search.setText("103");
        button.performClick();
        assertTrue("after a reload that returned no list",
                text(latestDialog().getWindow().getDecorView(), R.id.livraison_infos).startsWith("Course n° 103"));
    }

    @Test
    public void rowTouchesOpenTheCallActionsOrDetailsDialog() throws Exception {
        // Granted before the screen opens, so the call button starts ACTION_CALL instead of
        // requesting the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = openMain("L001", "0707070707");
        View row = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0);

        // Taps go through the window because the list's touch listener chooses the action by which
        // view of the row lies under the touch.
        tap(main, row.findViewById(R.id.linearCall));
        AlertDialog call = (AlertDialog) latestDialog();
        // The call dialog is titled with the course's number.
        assertEquals("CMD-101", text(call.getWindow().getDecorView(), R.id.dialog_title));
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0102030405", dial.getDataString());

        // Tapping linearClose opens the actions dialog, which is recognised by its validate
        // button.
        tap(main, row.findViewById(R.id.linearClose));
        assertNotNull(latestDialog().findViewById(R.id.btnValidate));

        tap(main, row.findViewById(R.id.order_id));
        AlertDialog details = (AlertDialog) latestDialog();
        assertTrue(text(details.getWindow().getDecorView(), R.id.livraison_infos).startsWith("Course n° 101"));
        // The details dialog's positive button leads to the same actions dialog.
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(latestDialog().findViewById(R.id.btnValidate));
    }

    @Test
    public void actionsReachTheServerAndTheReloadedListShowsTheNewStatus() throws Exception {
        MainActivity main = openMain("L001", "0707070707");
        // Each case gives the course id, the button's id name, the status the server must then
        // hold, and the label the other tab must show: 1 delivered, 0 cancelled, 4 not delivered.
        String[][] cases = {{"101", "btnValidate", "1", "Colis livré"}, {"102", "btnReject", "0", "Demande annulée"},
                {"103", "btnUndeliver", "4", "Colis non livré"}};
        for (String[] action : cases) {
            act(main, action[0], action[1]);
            // The server's JSON holds the new status, so the action reached the server.
            assertEquals(Integer.parseInt(action[2]), course(action[0]).get("statut").getAsInt());
            main.findViewById(R.id.validatedOrders).performClick();
            assertEquals(action[3], statusShown(main, action[0]));
            // Returns to the pending tab, so that each round starts from the same tab.
            main.findViewById(R.id.pendingOrders).performClick();
        }

        // With the server stopped, each of the three buttons ends in the generic error dialog.
        api.stop();
        for (String button : new String[]{"btnValidate", "btnReject", "btnUndeliver"}) {
            act(main, "101", button);
            assertEquals("no reply to " + button, main.getString(R.string.error_message),
                    ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        }
    }

    /** Searches the course, opens its actions from the details dialog and presses the button. */
    private static void act(MainActivity main, String idcourse, String button) throws InterruptedException {
        ((EditText) main.findViewById(R.id.searchView)).setText(idcourse);
        main.findViewById(R.id.lyt_search).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getIdentifier turns the button's name from the table into its resource id.
        latestDialog().findViewById(main.getResources().getIdentifier(button, "id", main.getPackageName())).performClick();
        settle();
        // Settles a second time, so that work started by the first round's results, such as a
        // reload, has also ended before the checks.
        settle();
    }
}
