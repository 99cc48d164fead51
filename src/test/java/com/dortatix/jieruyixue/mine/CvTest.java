/*
 * Adds two album pictures to the doctor's CV, deletes one and saves. The test then reopens the
 * screen to check that only the other picture stays.
 */
package com.dortatix.jieruyixue.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForMine.MyjianLiActivity;
import com.dortatix.jieruyixue.entity.ImageUpload;

import org.junit.Test;

import java.util.ArrayList;

/** My CV, pictures added from the album (up to 6), one deleted, saved and shown again. */
public class CvTest extends MineSupport {

    @Test
    public void cvPicturesAddDeleteSave() throws Exception {
        login(DOCTOR);
        MyjianLiActivity a = start(MyjianLiActivity.class);
        GridView gv = a.findViewById(R.id.photo_list);
        // A CV without pictures shows only the add cell, so the grid counts one.
        waitFor(() -> count(gv) == 1); // the add cell
        row(gv, 0).findViewById(R.id.grid_add_image).performClick();
        clickInDialog("从相册获取");
        Intent album = started(a);
        // The album is asked for at most six pictures.
        assertEquals(6, album.getIntExtra("num", 0));
        ArrayList<ImageUpload> picked = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ImageUpload p = new ImageUpload();
            p.setImgUri("http://www.medportal.example/Upload/cv" + i + ".jpg");
            picked.add(p);
        }
        // Two pictures plus the add cell make three cells.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("list", picked));
        assertEquals(3, count(gv));
        // Deleting cell 0 removes the first picture, and after saving and reopening, the grid
        // holds the second picture plus the add cell, two cells in all.
        row(gv, 0).findViewById(R.id.grid_item_delete).performClick();
        assertEquals(2, count(gv));
        click(a, R.id.tv_confirm);
        waitFor(a::isFinishing);

        MyjianLiActivity again = start(MyjianLiActivity.class);
        GridView gv2 = again.findViewById(R.id.photo_list);
        waitFor(() -> count(gv2) == 2);
        assertEquals("http://www.medportal.example/Upload/cv2.jpg",
                ((ImageUpload) gv2.getAdapter().getItem(0)).getImgUri());
    }
}
