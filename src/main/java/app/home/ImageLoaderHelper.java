/*
 * Wraps the Universal Image Loader singleton. init configures it with default display options, and
 * displayImage delegates to it. getInstance lazily creates one helper on first use. init must run
 * before any displayImage call, because imageLoader stays null until then.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jiale.home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;
    private Context context;
    private ImageLoader imageLoader;

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView);
    }

    public void init(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // One placeholder drawable is shown while loading, for an empty URI and on failure. Images
        // are cached in memory and on disk, downsampled by powers of two and decoded as RGB_565,
        // which uses 2 bytes per pixel and has no alpha. EXIF orientation is applied.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.jdplay_music_default)
                .showImageForEmptyUri(R.drawable.jdplay_music_default)
                .showImageOnFail(R.drawable.jdplay_music_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        // These options become the default for every displayImage call that passes none of its
        // own.
        ImageLoaderConfiguration defaultConfig = new ImageLoaderConfiguration.Builder(this.context)
                .defaultDisplayImageOptions(defaultOptions).build();
        imageLoader.init(defaultConfig);
    }
}
