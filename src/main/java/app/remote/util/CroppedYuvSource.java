/*
 * Presents a rectangle of a camera frame's luminance bytes to ZXing through LuminanceSource,
 * indexing into the caller's buffer at top*dataWidth+left instead of copying it up front. Each row
 * of the rectangle is width bytes taken dataWidth apart. The optional mirror runs once in the
 * constructor and rewrites the caller's array in place. getMatrix, getRow and toGreyscaleBitmap
 * then all read the same rows.
 */
package app.remote.util;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CroppedYuvSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CroppedYuvSource(byte[] yuvData, int dataWidth, int dataHeight,
                            int left, int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);

        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            reverseHorizontal(width, height);
        }
    }

    /**
     * Swaps each row end for end in place. For width 5, positions 0 and 4 swap, then 1 and 3, and
     * the loop stops at rowStart+2, leaving the middle byte as it is.
     */
    private void reverseHorizontal(int width, int height) {
        byte[] yuvData = this.yuvData;
        for (int y = 0, rowStart = top * dataWidth + left; y < height; y++, rowStart += dataWidth) {
            int middle = rowStart + width / 2;
            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
                byte temp = yuvData[x1];
                yuvData[x1] = yuvData[x2];
                yuvData[x2] = temp;
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight) {
            // The shared array itself is returned, so a caller that writes to it changes this
            // source.
            return yuvData;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        // Example: dataWidth 640, top 10 and left 20 give 10*640+20 = 6420 as the first byte of
        // the crop.
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth) {
            // When the crop spans the full width, its rows lie end to end, so one copy of
            // width*height bytes is enough.
            System.arraycopy(yuvData, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = yuvData;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A missing or too-short row array is replaced, so callers must use the returned array.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: y 2, top 10, dataWidth 640 and left 20 read from (2+10)*640+20 = 7700.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    public Bitmap toGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        byte[] yuv = yuvData;
        int inputOffset = top * dataWidth + left;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                int grey = yuv[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 copies grey into the red, green and blue bytes: grey
                // 0x80 gives 0xFF808080, an opaque mid grey.
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth;
        }

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
