/*
 * Tests the case library that is reached from the Mine tab: listing, opening and deleting the
 * user's case, and adding a new case with two pictures chosen through the album screens. A content
 * provider registered under the media-store authority serves the image rows the test inserts, so
 * the album finds them. Each step builds the next screen from the intent the previous one sent.
 * Results are passed back by hand with receiveResult: from the image grid to the album, from the
 * album to the add screen, and from the add screen to the library. The backend's stored cases are
 * checked after the delete, and the reloaded list is checked after the add.
 */
package com.dortatix.jieruyixue.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.TestSupport;
import com.dortatix.jieruyixue.activityForMine.AddBingLiActivity;
import com.dortatix.jieruyixue.activityForMine.BingLiKuActivity;
import com.dortatix.jieruyixue.activityForMine.BingLiKuDetailActivity;
import com.dortatix.jieruyixue.entity.BingLi;
import com.dortatix.jieruyixue.util.Album.ImageGridActivity;
import com.dortatix.jieruyixue.util.Album.TestPicActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** My case library (list, open, delete) and adding a case with album pictures. */
@RunWith(RobolectricTestRunner.class)
public class MyCasesTest {
    /**
     * Kept so a test can read the backend's stored cases after the screens have acted.
     */
    private Backend backend;

    /** The device's image media store: the rows a test inserts. */
    public static class Media extends ContentProvider {
        /**
         * Every inserted row goes into this one cursor, with the columns the album reads: id, file
         * path and bucket name.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});

        public boolean onCreate() {
            return true;
        }

        /**
         * Uri, projection, selection and sort order are all ignored; every query gets the same
         * cursor holding all inserted rows.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return rows;
        }

        public Uri insert(Uri uri, ContentValues v) {
            // The row ID is the row count plus one, so the first insert gets 1 and the second gets
            // 2; the given uri is returned unchanged.
            rows.addRow(new Object[]{rows.getCount() + 1, v.get(MediaStore.Images.Media.DATA),
                    v.get(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)});
            return uri;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        Cases.settle();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private BingLiKuActivity library() throws Exception {
        // Tab 4 is the Mine tab, and grid item 6 opens the case library, as MainTest's list of the
        // grid's screens shows.
        View mine = Cases.tab("13800000001", 4);
        ((GridView) mine.findViewById(R.id.gv_wode)).performItemClick(null, 6, 6);
        // The Mine tab view's context is the MainActivity, so the library start is looked up on
        // it.
        return Cases.next((Activity) mine.getContext(), BingLiKuActivity.class);
    }

    @Test
    public void myCasesListOpenAndDelete() throws Exception {
        BingLiKuActivity a = library();
        // The logged-in user starts with exactly one case, counted without header and footer rows.
        ListView lv = Cases.list(a.getWindow().getDecorView(), 1);
        Cases.click(lv, 0);
        BingLiKuDetailActivity detail = Cases.next(a, BingLiKuDetailActivity.class);
        assertEquals("PCI术后随访病例", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The opened case shows a single photo.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_photo)).getChildCount());
        // Row 0 is built from the adapter to reach its delete control, and the click is made on
        // that.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_del).performClick();
        Cases.waitFor(() -> lv.getCount() == 0);
        // After the delete, both the list and the backend's stored "mycases" list are empty.
        assertTrue(backend.store().list("mycases").isEmpty());
    }

    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 bitmap is written as a JPEG at quality 80, so the DATA column of each row
            // points at an existing image file in the cache directory.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getPath();
    }

    @Test
    public void caseWithAlbumPicturesIsAddedToMyLibrary() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the resolver's image-media calls,
        // including the inserts below, to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, photo(name));
            // Both images share one bucket name, which is why the album shows a single bucket.
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        BingLiKuActivity library = library();
        ListView lv = Cases.list(library.getWindow().getDecorView(), 1);
        library.findViewById(R.id.right).performClick();
        Intent addIntent = Cases.started(library, AddBingLiActivity.class);
        AddBingLiActivity add = Cases.start(AddBingLiActivity.class, addIntent);
        // Validation goes in this order: an empty content field gives the first toast, then
        // content without any picture gives the second.
        add.findViewById(R.id.right).performClick();
        Cases.waitToast("请输入详细内容");
        ((EditText) add.findViewById(R.id.et_content)).setText("支架内再狭窄一例");
        add.findViewById(R.id.right).performClick();
        Cases.waitToast("请至少添加一张图片或视频");

        add.findViewById(R.id.iv_tupian).performClick();
        // The picture button opens a dialog, and its album option starts the album screen.
        Cases.dialogText("从相册获取").performClick();
        Intent albumIntent = Cases.started(add, TestPicActivity.class);
        assertEquals(9, albumIntent.getIntExtra("num", 0));
        TestPicActivity album = Cases.start(TestPicActivity.class, albumIntent);
        GridView buckets = album.findViewById(R.id.gridview);
        assertEquals(1, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        Intent gridIntent = Cases.started(album, ImageGridActivity.class);
        ImageGridActivity grid = Cases.start(ImageGridActivity.class, gridIntent);
        GridView images = grid.findViewById(R.id.gridview);
        // Idling lets the grid lay out its cells, so getChildAt finds the first two images.
        Cases.idle();
        images.getChildAt(0).performClick();
        images.getChildAt(1).performClick();
        // The confirm button finishes the grid once two images are selected.
        grid.findViewById(R.id.bt).performClick();
        Cases.waitFor(grid::isFinishing);
        // Results go back in reverse order of the starts: grid to album, then album to add screen,
        // which then shows both pictures.
        shadowOf(album).receiveResult(gridIntent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        shadowOf(add).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(2, ((GridView) add.findViewById(R.id.photo_list)).getAdapter().getCount());

        add.findViewById(R.id.right).performClick();
        Cases.waitToast("添加成功");
        // The add screen's own result code and intent are passed on to the library, whatever they
        // are.
        shadowOf(library).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The library reloads to two rows, and the new case comes first.
        Cases.rows(lv, 2);
        BingLi added = (BingLi) lv.getItemAtPosition(0);
        assertEquals("支架内再狭窄一例", added.getCaseTitle());
        assertEquals(2, added.getList().size());
        // The thumbnail path contains "/Upload/" rather than the local cache path the pictures
        // were written to.
        assertTrue(added.getList().get(0).getThumImg().contains("/Upload/"));
    }
}
