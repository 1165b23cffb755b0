/*
 * Shows the images in one folder as a thumbnail grid, in descending file-name order, and lets the
 * user open or delete them. The folder comes from the images_path extra. initView fills
 * imagePaths, drops files that cannot be decoded and then attaches GridAdapter, so grid positions
 * equal imagePaths indexes. A tap opens PhotoViewerActivity with the path, and a confirmed long
 * press deletes the file and its entry through the adapter.
 */
package com.sylarex.smartPartner.device.thirdDevice.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GridViewGalleryActivity extends BaseActivity {

    /**
     * Full file paths in display order. The adapter, both click handlers and deleteImage all index
     * it by grid position.
     */
    final List<String> imagePaths = new ArrayList<>(20);
    private String imagesPath;
    private GridView gridView;
    private GridAdapter adapter;

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridviewgalleryactivity);

        Bundle b = getIntent().getExtras();
        imagesPath = b.getString("images_path");

        initView();
    }

    @Override
    public void initView() {

        // The list must be loaded and filtered before the adapter reads its size, or positions
        // would point at dropped files.
        loadImages(imagesPath);
        removeUndecodable();
        adapter = new GridAdapter(this);
        gridView = findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent i = new Intent(GridViewGalleryActivity.this,
                        PhotoViewerActivity.class);

                i.putExtra("filename", imagePaths.get(position));
                startActivity(i);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button acts; the negative button shares this listener
                        // and falls through with no effect.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.deleteImage(position);
                                    }
                                });
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(GridViewGalleryActivity.this);
                builder.setMessage(getResources().getString(R.string.text_sure_del_snapshot)).setPositiveButton(getResources().getString(R.string.text_confirm), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.text_cancel), dialogClickListener).show();
                return true;
            }
        });
    }

    /**
     * Decodes each file in full with BitmapFactory and removes the paths for which it returns
     * null, such as non-image files or subfolders. The iterator's remove lets the list shrink
     * during the loop.
     */
    public final void removeUndecodable() {
        for (Iterator<String> iter = imagePaths.iterator(); iter.hasNext(); ) {
            if (BitmapFactory.decodeFile(iter.next()) == null) {
                iter.remove();
            }
        }
    }

    /**
     * folder.list() returns null when the path is not a readable directory, which leaves the list
     * empty. Names are sorted ascending, then the paths are reversed, so a.jpg, b.jpg, c.jpg
     * display as c, b, a.
     */
    public final synchronized void loadImages(String imagePath) {

        imagePaths.clear();
        File folder = new File(imagePath);
        String[] fileNames = folder.list();

        if (fileNames != null && fileNames.length > 0) {
            Arrays.sort(fileNames);
            for (String fileName : fileNames) {
                String path = imagePath + "/" + fileName;
                imagePaths.add(path);
            }
            Collections.reverse(imagePaths);
        }
    }

    public class GridAdapter extends BaseAdapter {
        private final Context context;

        public GridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Removes the entry even when the file delete fails, so the grid matches the list. The
         * return value reports only the delete.
         */
        public final boolean deleteImage(int position) {
            boolean rv = false;
            File file = new File(imagePaths.get(position));
            rv = file.delete();
            imagePaths.remove(position);
            notifyDataSetChanged();
            return rv;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        /**
         * Returns no item and id 0; the click handlers read imagePaths by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView;

            // New cells are 160 px high with 8 px padding. Recycled cells keep those settings and
            // only receive a new image.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        160));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                imageView.setPadding(8, 8, 8, 8);
            } else {
                imageView = (ImageView) convertView;
            }

            String imgName = imagePaths.get(position);
            String imgUrl = "file://" + imgName;
            RequestBuilder<?> requestBuilder = Glide.with(GridViewGalleryActivity.this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.transform(new RoundedCornersTransformation(20, 0)).into(imageView);
            return imageView;
        }
    }
}
