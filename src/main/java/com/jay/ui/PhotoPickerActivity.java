/*
 * Reads the media store once in onCreate into two parallel lists, image ids and file paths, which
 * the grid adapter, the click handler and the crop step all index by the same grid position. The
 * adapter decodes sampled thumbnails on demand and frames every path found in the selection list.
 * onItemClick either finishes at once for single choice, hands off to the crop action, or toggles
 * the selection and redraws the grid. Every result goes out through finishWith. A crop's answer
 * returns through onActivityResult, using the output file that crop chose.
 */
package com.jay.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lsw.chame.cloud.R;

/**
 * Shows the device's images, newest first, and answers RESULT_OK with the chosen files' paths in
 * "default_select_array". Single choice returns the tapped image, cropped first when allowCrop is
 * set; multiple choice keeps up to max_select_size images and returns them with the Done button.
 * Back answers RESULT_CANCELED.
 */
public class PhotoPickerActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Request code checked in onActivityResult, so that only the crop action's answer is handled.
     */
    private static final int REQUEST_CODE_CROP = 1;
    /**
     * Media store _ID of each image, parallel to mPaths: index i of both lists describes the same
     * image, newest first.
     */
    private final List<Long> mIds = new ArrayList<>();
    private final List<String> mPaths = new ArrayList<>();
    /**
     * Paths chosen in multiple choice, in tap order, which is also the order returned. A path
     * appears at most once, because a second tap removes it.
     */
    private final List<String> mSelected = new ArrayList<>();
    /** Thumbnails of the last screens shown, so a tap that redraws the grid decodes nothing again. */
    private final LruCache<String, Bitmap> mThumbnails = new LruCache<>(64);
    private boolean mIsMultiSelect;
    private int mMaxSelectSize;
    private boolean mAllowCrop;
    /**
     * Output file of the most recent crop started; onActivityResult reads it back.
     */
    private File mCropFile;
    private BaseAdapter mAdapter;
    /**
     * Shown only in multiple choice; its label reports the selection count against the cap.
     */
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker);
        mIsMultiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        mMaxSelectSize = getIntent().getIntExtra("max_select_size", 1);
        mAllowCrop = getIntent().getBooleanExtra("allowCrop", false);

        // Only _ID and DATA are requested, so columns 0 and 1 below are the id and the path. A
        // null cursor leaves both lists, and so the grid, empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mIds.add(cursor.getLong(0));
                mPaths.add(cursor.getString(1));
            }
            cursor.close();
        }

        // Each cell is a square a quarter of the screen width; a 1080-pixel wide screen gives
        // 270-pixel cells. The same side drives the thumbnail sample size and the frame width.
        final int side = getResources().getDisplayMetrics().widthPixels / 4;
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Returns the media store id rather than the position.
                return mIds.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are reused; the cast holds because this adapter returns only
                // ImageViews.
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
                view.setLayoutParams(new GridView.LayoutParams(side, side));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = mPaths.get(position);
                Bitmap thumbnail = mThumbnails.get(path);
                if (thumbnail == null) {
                    // The first pass reads only the size, so a thumbnail is decoded with a sample size.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // The sample size is the shorter side divided by the cell side, and at least
                    // 1. A 3000×2000 image in 270-pixel cells gives 2000/270 = 7, which the
                    // decoder rounds down to 4, giving 750×500. An unreadable file leaves outWidth
                    // at -1, so the size falls to 1.
                    options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / side);
                    options.inJustDecodeBounds = false;
                    thumbnail = BitmapFactory.decodeFile(path, options);
                    // A failed decode is not cached, so it is retried each time the cell is drawn,
                    // and the cell shows no image.
                    if (thumbnail != null) mThumbnails.put(path, thumbnail);
                }
                view.setImageBitmap(thumbnail);
                // A chosen image gets a green frame.
                boolean selected = mSelected.contains(path);
                // The frame is a twelfth of the cell, for example 22 pixels for a 270-pixel cell.
                // The padding lets the green background show around the image.
                int frame = selected ? side / 12 : 0;
                view.setPadding(frame, frame, frame, frame);
                view.setBackgroundColor(selected ? Color.rgb(26, 173, 25) : Color.TRANSPARENT);
                return view;
            }
        };
        GridView grid = findViewById(R.id.photo_grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        mDone = findViewById(R.id.photo_done);
        // Single choice ends on the tap itself, so it needs no Done button.
        mDone.setVisibility(mIsMultiSelect ? View.VISIBLE : View.GONE);
        // The picker_done string takes the count and the cap as format arguments, starting at 0.
        mDone.setText(getString(R.string.picker_done, 0, mMaxSelectSize));
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with the current selection even when it is empty; no minimum is checked
                // here.
                finishWith(mSelected);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index mPaths directly, because the adapter's items are mPaths in order.
        String path = mPaths.get(position);
        // Single choice ignores mSelected entirely.
        if (!mIsMultiSelect) {
            if (mAllowCrop) {
                crop(position);
            } else {
                finishWith(Collections.singletonList(path));
            }
            return;
        }
        // A second tap on a chosen image unselects it, and a new image is added only while below
        // the cap. Otherwise the selection is unchanged and a toast names the cap. With a cap of
        // 2, tapping positions 0, 1 and 2 keeps the first two and shows the toast for the third.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxSelectSize) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, getString(R.string.picker_max, mMaxSelectSize), Toast.LENGTH_SHORT).show();
        }
        // Label and frames are refreshed after every tap, a refused one included.
        mDone.setText(getString(R.string.picker_done, mSelected.size(), mMaxSelectSize));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the image to the system crop action, which writes into the external cache folder. When
     * no app can crop, the image itself comes back.
     */
    private void crop(int position) {
        // The millisecond timestamp gives each crop its own file name.
        mCropFile = new File(getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // The image is passed as a content URI built from its media store id, with read permission
        // granted. EXTRA_OUTPUT names the file the crop app is to write.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        mIds.get(position)), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        if (intent.resolveActivity(getPackageManager()) == null) {
            finishWith(Collections.singletonList(mPaths.get(position)));
        } else {
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop leaves the picker open, so the user can choose again.
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            finishWith(Collections.singletonList(mCropFile.getAbsolutePath()));
        }
    }

    private void finishWith(List<String> paths) {
        // The copy is needed because putStringArrayListExtra accepts only an ArrayList, and the
        // single-element lists passed by the other callers are not one.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("default_select_array", new ArrayList<>(paths)));
        finish();
    }
}
