/*
 * Uses the backend's "latest_version" state to drive UpdateManager's check. An older version gives
 * a toast and no dialog, while a newer one opens a dialog whose confirm downloads the APK into the
 * cache, reports progress to a listener and starts an install intent for a content URI. A download
 * from a missing path reports onCancel and leaves the downloader idle without starting anything.
 */
package com.soldetec.business.update.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Kept so the tests can set backend state and build URLs against it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @Test
    public void newerVersionIsOfferedAndTheSettingsCheckSaysWhenThereIsNone() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Empties the backend's request log before these checks.
        server.requests.clear();

        server.state.put("latest_version", "1.0.0");
        // With the backend at 1.0.0, this check finds nothing newer and answers with a toast.
        UpdateManager.getInstance().checkUpdate(activity, 1);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // No dialog was shown for a version that is not newer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.state.put("latest_version", "1.2.0");
        UpdateManager.getInstance().addListener(activity);
        UpdateManager.getInstance().check();
        // The listener is added before check, so the newer version's dialog has an activity to
        // show on.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.2.0"));
        UpdateManager.getInstance().release();

        List<Integer> progress = new ArrayList<>();
        UpdateManager.getInstance().addProgressListener(new UpdateProgressListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onProgress(int value) {
                progress.add(value);
            }
        });
        // Confirming the dialog starts the download, which the progress listener added above
        // follows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both must hold: progress has reached 100 and an activity has been started.
        TestBackend.await(() -> progress.contains(100) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The download is written to the cache directory as kljb_update.apk.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kljb_update.apk");
        assertTrue(apk.length() > 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            // The content URI must serve the same bytes as the cached file.
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aFailedDownloadIsReportedAsCancelledAndCanBeStartedAgain() {
        boolean[] cancelled = {false};
        UpdateManager.getInstance().addProgressListener(new UpdateProgressListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onProgress(int value) {
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        // The path does not exist on the backend, so the download fails.
        UpdateDownloader.getInstance().download(RuntimeEnvironment.getApplication(), server.url() + "/no/such.apk");
        TestBackend.await(() -> cancelled[0]);
        // No download is still running after the failure, so another can be started.
        assertFalse(UpdateDownloader.getInstance().isDownloading());
        // A failed download starts no install activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
