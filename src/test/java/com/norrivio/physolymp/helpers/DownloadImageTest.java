/*
 * Runs DownloadImage against the test server for one image address. Once the AsyncTask reports
 * FINISHED, it checks that Util.isFileExists finds a file for that address and that the latest
 * dialog is no longer showing.
 */
package com.norrivio.physolymp.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import com.norrivio.physolymp.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Images downloaded for the screens, with their progress dialog. */
public class DownloadImageTest extends AppTestBase {

    @Test
    public void theProgressDialogClosesWhenTheImagesAreSaved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server().baseUrl() + "img/figure.png";
        DownloadImage task = new DownloadImage(activity);
        // execute receives every address in a single List argument, here a list of one.
        task.execute(Collections.singletonList(url));
        // The checks below run only after the task status is FINISHED, so the saved file and the
        // closed dialog are both final.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);

        assertTrue(Util.isFileExists(activity, url));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
