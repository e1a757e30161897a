/*
 * Drives the picker end to end under Robolectric. Each test writes JPEG files into the media store
 * and calls the module's openPicker with an options map, as JavaScript would. It then builds the
 * PhotoPickerActivity from the intent the main screen started, taps grid cells, and routes the
 * picker's result back to the main screen. The answer is what reaches the test Promise: a resolved
 * value's string form, or "rejected: " followed by the message. The module is looked up only after
 * MainActivity is set up in startTheApp.
 */
package com.jay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import lsw.chame.cloud.MainActivity;
import lsw.chame.cloud.MainApplication;
import lsw.chame.cloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReadableMap options = Arguments.createMap();
    private MainActivity main;
    private ImagePickerModule module;
    /**
     * Set by resolve or reject, possibly on another thread, and polled by answer; volatile makes
     * the write visible to the polling thread.
     */
    private volatile Object result;
    /**
     * Lets a test check that resolve ran off the main thread.
     */
    private Thread resolvedOn;
    /**
     * Seconds, starting now. Each image() call takes the next second, so the image made last is at
     * position 0 in the picker, which sorts newest first.
     */
    private long taken = System.currentTimeMillis() / 1000;
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            resolvedOn = Thread.currentThread();
            result = value;
        }

        @Override
        public void reject(String message) {
            result = "rejected: " + message;
        }
    };

    @Before
    public void startTheApp() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Removed from the queue so that the next activity started for a result is the picker.
        shadowOf(main).getNextStartedActivityForResult(); // its permission request
        module = (ImagePickerModule) MainApplication.getReactContext().getNativeModule("ImagePickerAndroid");
    }

    /** A JPEG of noise, which compresses badly, taken now: the camera puts it into the media store. */
    private String image(String name, int width, int height) throws Exception {
        // A fixed seed writes the same pixels on every run. The noise keeps a 3000×2000 JPEG at
        // quality 100 above the 1 MiB that the compression test asserts.
        Bitmap bitmap = Bitmap.createBitmap(new Random(1).ints(width * height).toArray(), width, height,
                Bitmap.Config.ARGB_8888);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The row is inserted first and its DATA path read back, so the JPEG lands where the
        // picker's query will look.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        values.put(MediaStore.Images.Media.DATE_ADDED, ++taken); // a second apart, as the store counts
        app.getContentResolver().update(uri, values, null, null);
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The store's folder may not exist yet.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getPath();
        }
    }

    /** JavaScript opens the picker, which shows the device's images. */
    private PhotoPickerActivity open() {
        // Peeking leaves the start request queued; answer() later removes it with getNext.
        module.openPicker(options, promise);
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        // setup runs create, start and resume, so the grid is already filled from the store.
        return Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
    }

    private static void tap(PhotoPickerActivity picker, int... positions) {
        GridView grid = picker.findViewById(R.id.photo_grid);
        // The listener gets the tap as a real click would. The null view and the id, position + 1,
        // are ignored by the picker, which uses only the position.
        for (int position : positions) grid.performItemClick(null, position, position + 1L);
    }

    /** The picker's answer goes back to the main screen, as Android does; what JavaScript gets. */
    private String answer(PhotoPickerActivity picker) throws InterruptedException {
        // Cleared so that a result from an earlier round can't end the wait.
        result = null;
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Delivers the picker's result code and intent to the main screen's onActivityResult, as
        // Android does when an activity finishes.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Polls up to 1000 × 10 ms, about 10 s, since the module may resolve on another thread. A
        // timeout yields the text "null".
        for (int i = 0; result == null && i < 1000; i++) Thread.sleep(10);
        return String.valueOf(result);
    }

    @Test
    public void singleChoiceReturnsTheTappedImage() throws Exception {
        image("a.jpg", 10, 10);
        // Made last, so it is newest and appears at position 0.
        String newest = image("b.jpg", 10, 10);
        PhotoPickerActivity picker = open();
        tap(picker, 0);
        assertEquals("[{url=file://" + newest + "}]", answer(picker));
    }

    @Test
    public void multipleChoiceStopsAtMaxAndCompressesFilesOverOneMiB() throws Exception {
        image("c.jpg", 10, 10);
        String small = image("small.jpg", 10, 10);
        // Made last, so the positions are big 0, small 1 and c.jpg 2.
        String big = image("big.jpg", 3000, 2000);
        assertTrue(new File(big).length() > 1024 * 1024);
        options.put("maxFiles", 2);
        PhotoPickerActivity picker = open();
        assertTrue(picker.getIntent().getBooleanExtra("is_multi_select", false));
        assertEquals(2, picker.getIntent().getIntExtra("max_select_size", 0));

        // The third tap is refused at the cap of 2, which raises the toast.
        tap(picker, 0, 1, 2);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.photo_done).performClick();
        String answer = answer(picker);
        assertNotSame(Looper.getMainLooper().getThread(), resolvedOn);
        // The big file comes back as a new JPEG in the cache's image folder and the small one
        // unchanged, in tap order.
        assertTrue(answer, answer.matches("\\[\\{url=file://" + app.getCacheDir() + "/image/img_\\d+\\.JPEG}, "
                + "\\{url=file://" + small + "}]"));
        Bitmap compressed = BitmapFactory.decodeFile(answer.substring("[{url=file://".length(), answer.indexOf('}')));
        // The 3000×2000 source comes back halved on each side.
        assertEquals(1500, compressed.getWidth());
        assertEquals(1000, compressed.getHeight());
    }

    @Test
    public void cropWithNoCropAppReturnsTheImageItself() throws Exception {
        String image = image("a.jpg", 10, 10);
        // Robolectric resolves no activity for the crop action, so the picker's fallback returns
        // the original path.
        options.put("allowCrop", 1);
        PhotoPickerActivity picker = open();
        tap(picker, 0);
        assertEquals("[{url=file://" + image + "}]", answer(picker));
    }

    @Test
    public void emptySelectionOrBackRejects() throws Exception {
        options.put("maxFiles", 3);
        PhotoPickerActivity picker = open();
        // Done with an empty selection and Back both end in the same rejection.
        picker.findViewById(R.id.photo_done).performClick();
        assertEquals("rejected: 没有选择任何图片", answer(picker));
        // A new picker is needed, since the first one has finished.
        picker = open();
        picker.onBackPressed();
        assertEquals("rejected: 没有选择任何图片", answer(picker));
    }

    @Test
    public void noCurrentActivityRejects() {
        // A bare context has no current activity, so openPicker rejects at once; the check needs
        // no polling.
        new ImagePickerModule(new ReactApplicationContext(app)).openPicker(options, promise);
        assertTrue(String.valueOf(result).startsWith("rejected: "));
    }

    @Test
    public void compressionFollowsItsOptions() throws Exception {
        String big = image("big.jpg", 3000, 2000);
        // With compression off, even a file over 1 MiB comes back as it is.
        options.put("isNeedCompress", false);
        PhotoPickerActivity picker = open();
        tap(picker, 0);
        assertEquals("[{url=file://" + big + "}]", answer(picker));

        options.put("isNeedCompress", true);
        // The chosen format shows in the new file's upper-case extension.
        options.put("compressFormat", "png");
        picker = open();
        tap(picker, 0);
        assertTrue(answer(picker).matches("\\[\\{url=file://.*/image/img_\\d+\\.PNG}]"));
    }
}
