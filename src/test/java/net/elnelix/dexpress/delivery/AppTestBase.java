package net.elnelix.dexpress.delivery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import courierapi.CourierApiServer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import net.elnelix.dexpress.delivery.business.utilities.Constants;
import net.elnelix.dexpress.delivery.views.activities.LoginActivity;
import net.elnelix.dexpress.delivery.views.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the stand-in API server for each test and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** AsyncTasks started and not yet ended. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    protected CourierApiServer api;

    @Before
    public void startApi() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
        api = CourierApiServer.start(0);
        Constants.api_url = api.url();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper until the condition holds, giving background tasks time to answer. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits until no background task runs and what they posted has run. */
    protected static void settle() throws InterruptedException {
        waitUntil(new BooleanSupplier() {
            boolean quiet;

            @Override
            public boolean getAsBoolean() {
                // Read before the next idle, so that the results of tasks that ended have run.
                boolean wasQuiet = quiet;
                quiet = RUNNING.get() == 0;
                return wasQuiet && quiet;
            }
        });
    }

    protected LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills the login form and sends it. */
    protected static void submitLogin(LoginActivity login, String id, String phone) {
        ((EditText) login.findViewById(R.id.userID)).setText(id);
        ((EditText) login.findViewById(R.id.userPhone)).setText(phone);
        login.findViewById(R.id.Btn_auth).performClick();
    }

    /** Logs in through the login screen and opens the main screen that it starts. */
    protected MainActivity openMain(String id, String phone) throws InterruptedException {
        LoginActivity login = openLogin();
        submitLogin(login, id, phone);
        waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> main.findViewById(R.id.content_loading).getVisibility() == View.GONE);
        return main;
    }

    /** Touches the middle of the view through the activity's window. */
    protected static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
