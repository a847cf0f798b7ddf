/*
 * Checks what the app sets up before any server call: the application class, the typeface override
 * and the local database, the splash screen's timed hand-off to login, the permission helpers, the
 * stored preferences, the fonts of the custom views and the network check. No server is started
 * here. Typefaces are compared through the font family that Robolectric records for them.
 */
package net.elnelix.dexpress.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;

import istat.android.data.access.sqlite.SQLite;

import java.time.Duration;

import net.elnelix.dexpress.delivery.business.core.ApplicationDefault;
import net.elnelix.dexpress.delivery.business.core.ApplicationPreferenceManager;
import net.elnelix.dexpress.delivery.business.utilities.PermissionCheck;
import net.elnelix.dexpress.delivery.business.utilities.TypeFaceConfig;
import net.elnelix.dexpress.delivery.custom.CustomEditText;
import net.elnelix.dexpress.delivery.custom.CustomTextViewBold;
import net.elnelix.dexpress.delivery.custom.CustomTextViewRegular;
import net.elnelix.dexpress.delivery.data.ResponseUser;
import net.elnelix.dexpress.delivery.views.activities.LoginActivity;
import net.elnelix.dexpress.delivery.views.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The family that Robolectric records for a typeface: the asset path for one from assets. */
    private static String family(Typeface typeface) {
        // The shadow keeps the family name given when the typeface was made; for an asset face
        // this is the file path, which lets the tests tell the regular face from the bold one.
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void startOverridesTheFontAndRegistersTheDatabase() {
        assertTrue(app instanceof ApplicationDefault);
        // At start-up the default monospace typeface has been replaced by the regular asset face.
        assertEquals("fonts/sf-ui-display/sf-ui-display_r.ttf", family(Typeface.MONOSPACE));
        // Reading the ResponseUser table succeeds, so the table exists. It starts empty, so no
        // courier is signed in.
        assertTrue(SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME).select(ResponseUser.class).execute().isEmpty());
    }

    @Test
    public void splashOpensTheLoginScreenAfterThreeSeconds() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen colours the status bar white.
        assertEquals(Color.WHITE, splash.getWindow().getStatusBarColor());
        // At 2.9 s nothing has started yet. After 0.2 s more, 3.1 s in all, the delay has passed,
        // so the login screen starts and the splash screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionChecksAnswerTheGrantOrRequestTheirSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no grants, the helper answers false and requests its three permissions in a single
        // request.
        assertFalse(PermissionCheck.readAndWriteExternalStorageAndCall(activity));
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // The call check requests CALL_PHONE as the first entry of its own request.
        assertFalse(PermissionCheck.call(activity));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Once the permission is granted, the same check answers true.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(PermissionCheck.call(activity));
    }

    @Test
    public void preferencesAreKeptAcrossInstances() {
        // The second instance reads what the first one wrote, whether or not getInstance returns
        // the same object.
        ApplicationPreferenceManager first = ApplicationPreferenceManager.getInstance(app);
        // A fresh install counts as a first run with no courier logged in.
        assertTrue(first.isFirstRun());
        assertFalse(first.isLogged());
        first.setFirstRun(false);
        first.setLogged(true);
        first.savePushID("push-42");
        ApplicationPreferenceManager second = ApplicationPreferenceManager.getInstance(app);
        assertFalse(second.isFirstRun());
        assertTrue(second.isLogged());
        assertEquals("push-42", second.getPushID());
    }

    @Test
    public void customViewsLoadTheirFacesAndNetworkStateIsRead() {
        // The bold view loads the _b face; the regular view and the edit text load the _r face.
        assertEquals("fonts/sf-ui-display/sf-ui-display_b.ttf", family(new CustomTextViewBold(app, null).getTypeface()));
        assertEquals("fonts/sf-ui-display/sf-ui-display_r.ttf", family(new CustomTextViewRegular(app, null).getTypeface()));
        assertEquals("fonts/sf-ui-display/sf-ui-display_r.ttf", family(new CustomEditText(app, null).getTypeface()));
        // Robolectric starts with an active network; removing it makes the check answer false.
        assertTrue(TypeFaceConfig.isOnline(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(TypeFaceConfig.isOnline(app));
    }
}
