package file.load;

import com.bumptech.glide.load.ResourceDecoder;

import options.DecodeOptions;

import java.io.File;

import resource.DecodedResource;

/**
 * Pass-through decoder that wraps the source file unchanged; width, height and options are
 * ignored.
 */
public class FileDecoder implements ResourceDecoder<File, File> {
    @Override
    public DecodedResource<File> decode(File source, int width, int height, DecodeOptions options) {
        return new FileResource(source);
    }

    @Override
    public boolean handles(File source, DecodeOptions options) {
        // Accepts every file, so no other decoder for File is ever consulted.
        return true;
    }
}
