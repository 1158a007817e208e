/*
 * Shows the pictures saved in the app's Pictures folder as a grid of thumbnails and opens
 * FullActivity at the one tapped. onResume rebuilds the static imagePaths list from that folder
 * and notifies the adapter, whose getView decodes each cell through decodeThumbnail. The tap sends
 * the grid position as "imgPos", so it names the same picture in FullActivity only while both list
 * the folder in the same order.
 */
package com.quanetor.CouplePhotoSuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * My Work: a grid of the saved images. A tap opens FullActivity at that image.
 */
public class MyWorkActivity extends AppCompatActivity {

    /**
     * The saved images, listed as FullActivity.loadImages lists them, so that a position here
     * names the same image there (FullImageActivity also reads it for "activity" "0").
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    private BaseAdapter adapter;
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work_activity);
        // About 120 dp in pixels; it is both each cell's height and the size decodeThumbnail
        // shrinks toward. At density 2.0 it is 240 px.
        thumbSize = (int) (120 * getResources().getDisplayMetrics().density);

        GridView grid = (GridView) findViewById(R.id.grid_my_work);
        // Reads imagePaths directly at every call and keeps no list of its own, so refilling
        // imagePaths and notifying is all a refresh needs.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return imagePaths.size();
            }

            @Override
            public Object getItem(int position) {
                return imagePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is a recycled cell or null; only a new cell gets its size and crop
                // set, and a reused one keeps them.
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(MyWorkActivity.this);
                    view.setLayoutParams(new GridView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, thumbSize));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Every bind decodes the file again with nothing cached, so scrolling back to a
                // cell decodes it anew.
                view.setImageBitmap(decodeThumbnail(imagePaths.get(position)));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyWorkActivity.this, FullActivity.class);
                // The position indexes imagePaths as it stood at the tap.
                intent.putExtra("imgPos", position);
                intent.putExtra("activity", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists again, so an image deleted in FullActivity is gone on return.
        loadImages();
        // Without this the grid keeps its old count and can ask getView for a position past the
        // end of a shrunk list.
        adapter.notifyDataSetChanged();
    }

    /** Rebuilds imagePaths from Pictures/<app_name>, in listFiles order like FullActivity. */
    private void loadImages() {
        // Cleared first, so a missing folder leaves an empty grid instead of stale paths.
        imagePaths.clear();
        File imageDir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + getString(R.string.app_name));

        // False before anything has been saved, while the folder does not exist yet.
        if (imageDir.isDirectory()) {
            File[] imageFiles = imageDir.listFiles();
            for (int i = 0; i < imageFiles.length; i++) {
                imagePaths.add(imageFiles[i].getAbsolutePath());
            }
        }
    }

    /** Decodes the image scaled down by a power of two to about thumbSize. */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles while one more halving would still leave the shorter side at least thumbSize.
        // Example: 4000x3000 with thumbSize 240: 3000/2=1500, /4=750, /8=375 all pass, /16=187
        // stops, so inSampleSize is 8 and the shorter side decodes to 375.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= thumbSize) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
