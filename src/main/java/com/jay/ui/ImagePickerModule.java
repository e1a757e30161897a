package com.jay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Links a finished activity back to this module; onActivityResult ignores results that carry
     * any other request code.
     */
    private static final int REQUEST_CODE_IMAGE_PICKER = 703;
    private final ReactApplicationContext mReactContext;
    /**
     * Only the promise from the latest openPicker call is kept. A second call replaces it, so a
     * pick that ends after it answers only the newest caller.
     */
    private Promise mPromise;
    /**
     * Every openPicker call resets this to true, so compression is off only when the caller passes
     * isNeedCompress as false.
     */
    private boolean mIsNeedCompress;
    /**
     * Unlike the compress flag, the format, quality and long-side limit keep their last values
     * when a later openPicker call omits them.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private int mCompressQuality = 100;
    /**
     * This is the target longest side in pixels; calculateInSampleSize and the extra halving in
     * compressFromFile both compare against it.
     */
    private double mCompressSizeSide = 1028.0;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext  = reactContext;
        // Without this registration the picker's result would never reach onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name in NativeModules.
        return "ImagePickerAndroid";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A result for another request code does nothing. A cancelled pick rejects like an
        // empty selection.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE_PICKER) {
            if (data == null) return;
            // The picker returns the chosen paths under this extra key.
            final ArrayList<String> images = data.getStringArrayListExtra("default_select_array");
            if (images != null && images.size()>0) {
                // Taken now, so that an openPicker during the compression gets none of these.
                final Promise promise = mPromise;
                // Decoding and writing bitmaps run off the UI thread that delivers the activity
                // result, so that thread stays free.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WritableArray uris = Arguments.createArray();
                        for (String image: images) {
                            WritableMap file = Arguments.createMap();
                            // Each image is handled in turn on this background thread. When
                            // compression is off, the file is 1 MiB or smaller, or compression
                            // fails, the original path comes back.
                            String path = callCompress(image);
                            file.putString("url", "file://"+path);
                            uris.pushMap(file);
                        }
                        if(promise!=null) {
                            promise.resolve(uris);
                        }
                    }
                }).start();
            }else{
                if(mPromise!=null) mPromise.reject("没有选择任何图片");
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_PICKER && mPromise != null) {
            mPromise.reject("没有选择任何图片");
        }
    }

    /**
     * Returns the path to report for one image. That is a new file in cache/image when compression
     * is on and the file is larger than 1 MiB; otherwise it is the input path. The folder is
     * created on demand, and the original path is kept if mkdir fails. The file name is img_ plus
     * the current milliseconds plus the enum name of the format, so a JPEG gets the suffix .JPEG,
     * not .jpg.
     */
    private String callCompress(String path){
        boolean isNeedCompress = mIsNeedCompress && checkIsNeedCompress(path);
        String returnPath = path;

        if (isNeedCompress) {
            File file = new File(mReactContext.getCacheDir().getAbsolutePath() + "/image/");
            if (file.exists() || file.mkdir()) {
                String compressPath = mReactContext.getCacheDir().getAbsolutePath()
                        + "/image/img_" + System.currentTimeMillis() + "." + mCompressFormat.name();
                returnPath = compressFromFile(path, compressPath, mCompressSizeSide, mCompressFormat, mCompressQuality);
            }
        }
        return returnPath;
    }
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * File.length gives 0 for a missing file, so a path that can't be found is never compressed.
     * Only files over 1,048,576 bytes are.
     */
    private static boolean checkIsNeedCompress(String path) {
        File img = new File(path);
        if (img.length() > 1024 * 1024)
            return true;
        return false;
    }

    private static String compressFromFile(String path, String compressedPath, double sizeSide,
                                           Bitmap.CompressFormat format, int quality) {
        if(path == null || quality<0 ||quality>100) return path;
        
        path = path.replace("file://","");
        String returnPath = path;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode only outWidth and outHeight are filled, and the returned bitmap is
        // null.
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, sizeSide);

        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(path, options);
        if (bm != null) {
            int byteCount = bm.getByteCount();
            int width = bm.getWidth();
            int height = bm.getHeight();
            int bitmapSize = Math.max(width, height);
            // Over 1.5 MiB of pixels with the long side still above sizeSide, the sample size is
            // doubled once more.
            if (byteCount / 1024.0 / 1024 > 1.5 && bitmapSize > sizeSide) {
                options.inSampleSize *= 2;
                options.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFile(path, options);
            }

            try {
                FileOutputStream out = new FileOutputStream(compressedPath);
                // PNG is lossless, so it ignores the quality value.
                bm.compress(format, quality, out);
                // The bitmap is recycled right after writing because it is not returned, so its
                // pixel memory can be freed at once.
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                returnPath = compressedPath;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return returnPath;
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay above sizeSide.
     * Example: 4000x3000 with sizeSide 1028 gives halves 2000 and 1500. Both are above 1028, so
     * the size becomes 2, and then 1000 and 750 are below 1028, so the result is 2. An image with
     * neither side above sizeSide keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, double sizeSide) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > sizeSide || width > sizeSide) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (((halfHeight / inSampleSize) > sizeSide) && ((halfWidth / inSampleSize) > sizeSide)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales to exactly the given size, filtering only when neither side shrinks. It recycles the
     * source once a different bitmap has been produced.
     */
    private static Bitmap createScaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap == null)
            return null;

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (srcWidth != dstWidth || srcHeight != dstHeight) {
            boolean isFilter = srcWidth > dstWidth || srcHeight > dstHeight ? false : true;
            Bitmap dst = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, isFilter);
            if (dst != null) {
                if (bitmap != dst)
                    bitmap.recycle();
                bitmap = dst;
            }
        }

        return bitmap;
    }

    @ReactMethod
    public void openPicker(ReadableMap options, Promise promise) {
        mPromise = promise;

        boolean isMultiSelect = true;
        boolean allowCrop = false;
        mIsNeedCompress = true;
        int maxFiles = 1;

        if (options != null) {
            if (options.hasKey("maxFiles")) {
                maxFiles = options.getInt("maxFiles");
            }
            // A single-file pick forces single select and ignores isMultiSelect.
            if (maxFiles == 1) {
                isMultiSelect = false;
            } else {
                if (options.hasKey("isMultiSelect")) {
                    isMultiSelect = options.getBoolean("isMultiSelect");
                }
            }
            if (options.hasKey("allowCrop")) {
                // Only 1 turns cropping on; every other integer leaves it off.
                int allowCropInteger = options.getInt("allowCrop");
                switch (allowCropInteger) {
                    case 1:
                        allowCrop = true;
                        break;
                    case 0:
                        allowCrop = false;
                        break;
                    default:
                        allowCrop = false;
                        break;
                }
            }
            if (options.hasKey("isNeedCompress")) {
                mIsNeedCompress = options.getBoolean("isNeedCompress");
            }
            String compressFormat = "jpg";
            if (options.hasKey("compressFormat")) {
                compressFormat = options.getString("compressFormat");
            }
            // A format string that matches no case leaves the format from the previous call in
            // place.
            switch (compressFormat){
                case "png":
                    mCompressFormat = Bitmap.CompressFormat.PNG;
                    break;
                case "webp":
                    mCompressFormat = Bitmap.CompressFormat.WEBP;
                    break;
                case "jpg":
                    mCompressFormat = Bitmap.CompressFormat.JPEG;
                    break;
            }

            if (options.hasKey("compressQuality")) {
                mCompressQuality = options.getInt("compressQuality");
            }
            if (options.hasKey("compressSizeSide")) {
                mCompressSizeSide = options.getDouble("compressSizeSide");
            }
        }

        // Any exception while building or starting the intent, including one caused by having no
        // current activity, rejects the promise with its message.
        try {
            Activity activity = getCurrentActivity();
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_multi_select", isMultiSelect);
            bundle.putInt("max_select_size", maxFiles);
            bundle.putBoolean("allowCrop", allowCrop);
            intent.putExtras(bundle);
            assert activity != null;
            activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER);
        } catch (Exception e) {
            promise.reject(e.getMessage());
        }
    }
}
