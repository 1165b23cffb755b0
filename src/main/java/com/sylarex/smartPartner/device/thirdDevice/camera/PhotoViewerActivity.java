package com.sylarex.smartPartner.device.thirdDevice.camera;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows a single image file full screen.
 */
public class PhotoViewerActivity extends BaseActivity {

    private String filename;

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_viewer);

        initView();
    }

    @Override
    public void initView() {

        Bundle b = getIntent().getExtras();
        filename = b.getString("filename");

        ImageView photo = findViewById(R.id.iv_image);

        String imgUrl = "file://" + filename;
        RequestBuilder<?> requestBuilder = Glide.with(PhotoViewerActivity.this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(photo);
    }

}
