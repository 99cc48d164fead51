/*
 * Tests the version check in settings. For versions 2 and 3, the first version record's OrderIndex
 * is raised and the version row is clicked. The test then expects a CheckUpDialog with the release
 * notes, a download of 200000 bytes into a file named after the app and the version, and an
 * install intent for that file. Before version 3, a 1024-byte temp.apk is left in the download
 * folder, and the finished file must still be complete. A matching OrderIndex of "1" gives a toast
 * and no dialog.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.SettingActivity;
import com.dortatix.jieruyixue.util.CheckUpDialog;
import com.dortatix.jieruyixue.util.MyConstans;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * A newer version's dialog, the download into the download folder (a file per version, the second one resumed
 * after a pause) and the installer;
 * the version compare.
 */
public class UpdateTest extends MineSupport {

    @Test
    public void newerVersionIsDownloadedAndInstalledAndTheNextOneDownloadedAgain() throws Exception {
        login(DOCTOR);
        // External storage is marked as mounted before the download is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity a = start(SettingActivity.class);
        for (String version : new String[] {"2", "3"}) {
            File apk = new File(MyConstans.DOWNLOAD_DIR, a.getString(R.string.app_name) + version + ".apk");
            // The old file is deleted so the length check below measures only this run's download.
            apk.delete();
            if (version.equals("3")) { // paused after 1024 bytes: resumed with a Range
                // The final file must still be 200000 bytes, so the remaining bytes come from the
                // resumed request.
                java.nio.file.Files.write(new File(MyConstans.DOWNLOAD_DIR, "temp.apk").toPath(), new byte[1024]);
            }
            // This OrderIndex is the value compared with the installed version; 2 and 3 are both
            // above the "1" of sameVersionIsLatest.
            store().list("version").get(0).addProperty("OrderIndex", version);
            click(a, R.id.rl_version);
            // The dialog appears after the check returns, so the test polls for one that is both a
            // CheckUpDialog and showing.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckUpDialog && ShadowDialog.getLatestDialog().isShowing());
            CheckUpDialog d = (CheckUpDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) d.findViewById(R.id.dialog_webview)).getText().toString().contains("修复已知问题"));
            d.findViewById(R.id.dialog_product_done).performClick();
            Intent install = started(a);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent points at the file for this version, not at temp.apk.
            assertEquals(apk.getAbsolutePath(), install.getData().getPath());
            assertEquals(200000, apk.length());
        }
    }

    @Test
    public void sameVersionIsLatest() throws Exception {
        login(DOCTOR);
        store().list("version").get(0).addProperty("OrderIndex", "1"); // the manifest's versionCode
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.rl_version);
        waitFor(() -> "已是最新版本".equals(toast()));
        // Any dialog shown last must not be an update dialog.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CheckUpDialog));
    }
}
