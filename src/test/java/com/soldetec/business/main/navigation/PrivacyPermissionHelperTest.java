/*
 * Walks the welcome screen's first-start consent dialog under native graphics. The tap helper
 * clicks a view, idles the main looper for 600 ms and returns the latest dialog, and the test
 * chains these calls. The agreement links open pages with the agreement and privacy URLs, and
 * disagreeing swaps in an exit dialog whose agree button brings the agreement back. Agreeing
 * enables full init, asks for permissions with request code 1000, registers a connectivity
 * receiver and points the ad SDK's DSP URL at the test server. Granting the permissions and
 * simulating a GPS position then makes the app set its city.
 */
package com.soldetec.business.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.welcome.KljbWelcomeActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/**
 * The first start's consent: the links, disagreeing and coming back, agreeing (which waits for the
 * check box image, drawn natively), and the permissions it asks for granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyPermissionHelperTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void agreeingSavesConsentStartsTheAdSdkAndAsksForPermissionsThenAPositionNamesTheCity() {
        BackendServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        KljbWelcomeActivity welcome = Robolectric.buildActivity(KljbWelcomeActivity.class).setup().get();

        // A tap with null only waits, so this just picks up the agreement dialog the welcome
        // screen shows; full init stays off until consent.
        Dialog agreement = tap(null, 0);
        assertFalse(AppConfig.isFullInitEnabled());
        tap(agreement, R.id.tv_service_agreement);
        // Each link starts a page whose url extra is the agreement or privacy URL, read from the
        // application's list of started activities.
        assertEquals(ApiUrls.agreementUrl, shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        tap(agreement, R.id.tv_privacy_policy);
        assertEquals(ApiUrls.privacyUrl, shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        Dialog exit = tap(agreement, R.id.tv_disagree);
        assertFalse(agreement.isShowing());
        assertTrue(exit.findViewById(R.id.tv_agree).isShown());
        agreement = tap(exit, R.id.tv_agree);
        assertTrue(agreement.findViewById(R.id.rl_agree).isShown());

        Intent netChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // No connectivity receiver exists before consent, so the one counted later is registered
        // by agreeing.
        assertTrue(shadowOf(app).getReceiversForIntent(netChange).isEmpty());
        tap(agreement, R.id.rl_agree);
        // Full init is set asynchronously after the tap, so it is awaited rather than asserted at
        // once.
        TestBackend.await(() -> AppConfig.isFullInitEnabled());
        assertFalse(agreement.isShowing());
        assertEquals(1000, shadowOf(welcome).getLastRequestedPermission().requestCode);
        assertEquals(1, shadowOf(app).getReceiversForIntent(netChange).size());
        assertTrue(QAZMediationManager.getInstance() != null);
        // The DSP request URL starting with the test server's url shows that the ad SDK's URL
        // provider was set up for this backend.
        assertTrue(CM.use(IUrlsProvider.class).dspRequestUrl(app).startsWith(server.url()));

        // Granted, on a phone with no position yet: the first one it gets names the city.
        PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, which is PERMISSION_GRANTED, matching the grant given to
        // the shadow application.
        welcome.onRequestPermissionsResult(1000, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.2);
        shanghai.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(shanghai);
        // The city is filled in some time after the position arrives, so it is awaited.
        TestBackend.await(() -> "上海".equals(AppConfig.getCity()));
    }

    /** Taps the view (none: only waits) and returns the dialog shown then. */
    private static Dialog tap(Dialog dialog, int id) {
        if (dialog != null) {
            dialog.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return ShadowDialog.getLatestDialog();
    }
}
