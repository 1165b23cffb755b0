/*
 * Turns a GIF drawable resource into a byte-array resource by copying the drawable's buffer.
 */
package transcode;

import java.nio.ByteBuffer;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An {@link ResourceTranscoder} for transcoding {@link GifDrawable} into
 * {@code byte[]}.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    public GifBytesTranscoder() {
    }

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // Copies the buffer's bytes, so the returned array does not share storage with the
        // drawable.
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
