package transcode;

import java.nio.ByteBuffer;

import support.ByteBufferUtil;
import load.Options;
import engine.Resource;
import bytes.BytesResource;
import gif.GifDrawable;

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
        // Returns the GIF's buffered bytes as a byte array; the input resource is not recycled
        // here.
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
