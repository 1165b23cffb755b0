package transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap Bitmaps} to byte arrays using
 * {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
 * <p>The default quality for the output image is 100 and the default format for the output image is
 * {@link android.graphics.Bitmap.CompressFormat#JPEG}.
 */
public class BitmapEncoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    /**
     * Defaults to JPEG at quality 100.
     */
    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG, 100);// 默认压缩
    }

    public BitmapEncoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.format = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = toTranscode.get();// 获取bitmap
        // Compression must finish before the recycle below releases the bitmap.
        bitmap.compress(format, quality, os);// 进行压缩
        // The input resource is released here, so callers must not use toTranscode after this
        // returns.
        toTranscode.recycle();// 资源回收
        return new BytesResource(os.toByteArray());// 包装为字节数据
    }
}
