package transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for converting one type of resource to another type of resource.
 * transcoder Z:入参，R:出参
 * @param <Z> The type of the resource the {@link ResourceTranscoder}
 *            can convert.
 * @param <R> The type of resource the {@link ResourceTranscoder}
 *            will produce.
 */
public interface ResourceTranscoder<Z, R> extends com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Z, R> {

    /**
     * Implementations may return null when they cannot convert the input, as
     * DrawableBytesTranscoder does.
     */
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
