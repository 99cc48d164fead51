/*
 * Tests FaTieActivity, the new-thread screen reached from the forum tab's post button. The first
 * test attaches a camera photo, two album pictures and a recorded video, then picks the category
 * and posts. It then checks the stored post and the thread's row on its category page. Another
 * test fills eight places with uploaded photos and checks two limits: the album picker is given
 * one place, and both add buttons refuse a tenth attachment. The last test checks that the album
 * grid still returns RESULT_OK with an empty list when the upload cannot reach the network. Media
 * backs the album with the rows that album() inserts.
 */
package com.dortatix.jieruyixue.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.activity.VideoRecordActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.ChooseTypeActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.FaTieActivity;
import com.dortatix.jieruyixue.easeui.LineProgress;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.util.Album.ImageGridActivity;
import com.dortatix.jieruyixue.util.Album.TestPicActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** A new thread with a camera photo, album photos and a recorded video; the nine-attachment limit. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /** The device's image media store: the rows a test inserts. */
    public static class Media extends ContentProvider {
        /**
         * One in-memory cursor lives as long as the provider. query hands back this same cursor,
         * so the album screens see every row inserted so far.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});

        public boolean onCreate() {
            return true;
        }

        /**
         * Projection, selection, arguments and sort order are ignored: every query gets all rows,
         * in insertion order.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return rows;
        }

        public Uri insert(Uri uri, ContentValues v) {
            // Each insert appends a row with three values. The _ID is the row count plus one, so
            // three inserts get 1, 2 and 3. DATA is the given path, and the bucket is always
            // Camera, so every picture falls in one album. The given URI is returned unchanged.
            rows.addRow(new Object[]{rows.getCount() + 1, v.get(MediaStore.Images.Media.DATA), "Camera"});
            return uri;
        }

        /**
         * No MIME type is given, and delete and update change nothing and report zero rows.
         */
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

    /**
     * Registers Media under the MediaStore authority, then inserts one row per name with the file
     * path that Forum.photo gives for it. It must run before a screen queries the album.
     */
    static void album(String... names) throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String name : names) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, Forum.photo(name));
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    /**
     * The pager is fetched first for its effect, so that the tab's view can be looked up. The post
     * button then starts FaTieActivity, which is returned.
     */
    static FaTieActivity newThread(MainActivity main) {
        Forum.pager(main);
        Forum.tab(main).getView().findViewById(R.id.tv_fatie).performClick();
        return Forum.next(main, FaTieActivity.class);
    }

    /** Picks the first "count" album pictures in the album picker that "from" started with the given limit. */
    static void pickFromAlbum(Activity from, int limit, int count) {
        Forum.choose("从相册获取");
        Intent albumIntent = Forum.started(from, TestPicActivity.class);
        // The num extra is the number of places left. For example, after one camera photo a fresh
        // thread has 9 − 1 = 8.
        assertEquals(limit, albumIntent.getIntExtra("num", 0));
        TestPicActivity album = Forum.start(TestPicActivity.class, albumIntent);
        ((GridView) album.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Clicking the first album in TestPicActivity opens its pictures in ImageGridActivity.
        Intent gridIntent = Forum.started(album, ImageGridActivity.class);
        ImageGridActivity grid = Forum.start(ImageGridActivity.class, gridIntent);
        GridView images = grid.findViewById(R.id.gridview);
        // idle lets the grid lay out its children, so getChildAt finds the picture cells.
        Forum.idle();
        for (int i = 0; i < count; i++) images.getChildAt(i).performClick();
        // bt confirms the choice. Results are handed back in order: grid to album first, then
        // album to the caller, each matched to the intent that started it.
        grid.findViewById(R.id.bt).performClick();
        Forum.result(album, gridIntent, grid);
        Forum.result(from, albumIntent, album);
    }

    /** Holds the record button of the recorder that "from" started for 3 s while the camera delivers a video. */
    static void recordVideo(Activity from) throws Exception {
        // External storage is marked mounted, because the recording is written under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Forum.choose("摄像头录制");
        Intent request = Forum.started(from, VideoRecordActivity.class);
        // The request asks for the recording to be uploaded.
        assertTrue(request.getBooleanExtra("isUpload", false));
        VideoRecordActivity rec = Forum.start(VideoRecordActivity.class, request);
        // the bar of the time left starts at 50 ms of the 10 s, measured on the width it is laid out with
        LineProgress bar = rec.findViewById(R.id.video_recorder_progressbar);
        Forum.waitFor(() -> bar.getWidth() > 0);
        // The test computes the expected width with integer division. For a bar 1000 px wide, the
        // first child must be 1000 × 50 / 10000 = 5 px.
        assertEquals(bar.getWidth() * 50 / 10000, bar.getChildAt(0).getWidth());
        View button = rec.findViewById(R.id.video_recorder_start_btn);
        File dir = new File(Environment.getExternalStorageDirectory(), "/cn.itguy.recordvideodemo/Media");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Pressing the button starts a recording, and the test waits until exactly one file
        // appears in the media directory.
        Forum.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1);
        // A few header bytes are written into the recording file so it is not empty when the
        // recorder hands it back.
        try (FileOutputStream out = new FileOutputStream(dir.listFiles()[0])) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The wall clock and the Robolectric clock are both moved on by 2.1 s, so the press lasts
        // long enough whichever clock the recorder reads. The up event carries event time 3000 ms.
        Thread.sleep(2100);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        // The recorder's result is delivered to the caller's onActivityResult, which adds the
        // video to the attachments.
        Forum.result(from, request, rec);
    }

    @Test
    public void newThreadWithPhotosAndVideoShowsInItsCategory() throws Exception {
        // Three album pictures are inserted before the screens open, so the album query finds
        // them.
        album("a.jpg", "b.jpg", "c.jpg");
        MainActivity main = Forum.open(Forum.DOCTOR);
        FaTieActivity post = newThread(main);
        // Posting without a title is refused with a toast asking for one.
        post.findViewById(R.id.right).performClick();
        Forum.waitToast("请输入帖子标题");

        post.findViewById(R.id.iv_tupian).performClick();
        Forum.choose("摄像头拍摄");
        // One camera photo leaves eight places, and pickFromAlbum checks that the album limit is
        // 8.
        Forum.takePhoto(post);
        post.findViewById(R.id.iv_tupian).performClick();
        pickFromAlbum(post, 8, 2);
        post.findViewById(R.id.iv_shiping).performClick();
        recordVideo(post);
        GridView attached = post.findViewById(R.id.photo_list);
        // 1 camera photo + 2 album pictures + 1 video = 4 attachments in photo_list.
        assertEquals(4, attached.getAdapter().getCount());

        post.findViewById(R.id.tv_type).performClick();
        Intent pick = Forum.started(post, ChooseTypeActivity.class);
        ChooseTypeActivity types = Forum.start(ChooseTypeActivity.class, pick);
        GridView grid = types.findViewById(R.id.gv1);
        // The picker's grid fills asynchronously, so the click waits until all four types are
        // present.
        Forum.waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 3, 3);
        Forum.result(post, pick, types);
        ((EditText) post.findViewById(R.id.et_title)).setText("介入术后抗栓方案");
        ((EditText) post.findViewById(R.id.et_content)).setText("双抗疗程如何选择？");
        // With type, title and content set, the post succeeds with a reward toast and the screen
        // finishes.
        post.findViewById(R.id.right).performClick();
        Forum.waitToast("发帖成功，奖励5U币");
        assertTrue(post.isFinishing());

        // The stored post is found by its title. Type position 3 was saved as General. Its List
        // keeps the four attachments in the order they were added. The last one, the video, has
        // RType 1 and an uploaded URI.
        JsonObject stored = Forum.post("Title", "介入术后抗栓方案");
        assertEquals("General", Store.str(stored, "DictType"));
        assertEquals(4, stored.getAsJsonArray("List").size());
        assertEquals(1, stored.getAsJsonArray("List").get(3).getAsJsonObject().get("RType").getAsInt());
        assertTrue(Store.str(stored.getAsJsonArray("List").get(3).getAsJsonObject(), "Uri").contains("/Upload/"));

        // The new thread shows on pager page 3, the category picked at position 3.
        Forum.rowOf(Forum.page(main, 3), "介入术后抗栓方案");
    }

    /** Attaches a camera photo as PhotoActivity hands it back (an uploaded picture). */
    static void attachPhoto(FaTieActivity post, int i) {
        post.findViewById(R.id.iv_tupian).performClick();
        Forum.choose("摄像头拍摄");
        // PhotoActivity itself is not run. A RESULT_OK result carrying an ImageUpload with both
        // URIs set is fed straight back to the post screen, and index i keeps each URI distinct.
        Intent request = Forum.started(post, PhotoActivity.class);
        ImageUpload u = new ImageUpload();
        u.setImgUri("http://www.medportal.example/Upload/x" + i + ".jpg");
        u.setWebSiteUri(u.getImgUri());
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("imageUpload", u));
    }

    @Test
    public void nineAttachmentsAtMost() throws Exception {
        album("d.jpg", "e.jpg");
        MainActivity main = Forum.open(Forum.DOCTOR);
        FaTieActivity post = newThread(main);
        // Eight photos leave one of the nine places.
        for (int i = 0; i < 8; i++) attachPhoto(post, i);

        // the album picker is given the one place left and keeps to it
        post.findViewById(R.id.iv_tupian).performClick();
        Forum.choose("从相册获取");
        Intent albumIntent = Forum.started(post, TestPicActivity.class);
        // The album picker is given 9 − 8 = 1 place.
        assertEquals(1, albumIntent.getIntExtra("num", 0));
        TestPicActivity album = Forum.start(TestPicActivity.class, albumIntent);
        ((GridView) album.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        ImageGridActivity grid = Forum.next(album, ImageGridActivity.class);
        GridView images = grid.findViewById(R.id.gridview);
        Forum.idle();
        images.getChildAt(0).performClick();
        // Selecting a second picture goes over the limit of one and draws a toast.
        images.getChildAt(1).performClick();
        Forum.waitToast("最多选择1张图片");

        // The ninth photo fills the grid. Toasts are reset between checks so that waitToast can
        // only match a toast raised by the click that follows.
        attachPhoto(post, 8);
        assertEquals(9, ((GridView) post.findViewById(R.id.photo_list)).getAdapter().getCount());
        ShadowToast.reset();
        post.findViewById(R.id.iv_tupian).performClick();
        Forum.waitToast("最多只能添加9张图片和视频");
        ShadowToast.reset();
        post.findViewById(R.id.iv_shiping).performClick();
        Forum.waitToast("最多只能添加9张图片和视频");
        // At the limit the video button only toasts, so no dialog offering the recording choice is
        // shown.
        assertEquals(null, Forum.dialog("摄像头录制"));
    }

    @Test
    public void albumPickerReturnsWhenAnUploadFails() throws Exception {
        album("f.jpg");
        MainActivity main = Forum.open(Forum.DOCTOR);
        FaTieActivity post = newThread(main);
        post.findViewById(R.id.iv_tupian).performClick();
        Forum.choose("从相册获取");
        TestPicActivity album = Forum.next(post, TestPicActivity.class);
        ((GridView) album.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        ImageGridActivity grid = Forum.next(album, ImageGridActivity.class);
        Forum.idle();
        ((GridView) grid.findViewById(R.id.gridview)).getChildAt(0).performClick();
        // The confirm button is pressed while HTTP goes through port 1, so the upload fails. The
        // grid must still finish, and the port is restored afterwards.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // the network fails
        try {
            grid.findViewById(R.id.bt).performClick();
            Forum.waitFor(grid::isFinishing);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // Even after the failed upload the grid reports RESULT_OK with an empty list, so the album
        // screen still gets an answer.
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertTrue(((java.util.List<?>) shadowOf(grid).getResultIntent().getSerializableExtra("list")).isEmpty());
    }
}
