/*
 * Shows the signed-in user's name as a QR code in an image view. onCreate sets the layout and then
 * calls initView. initView sizes a 300dp square in pixels and passes the name to encodeQrCode.
 * That method asks ZXing for a bit matrix with high error correction and UTF-8 text, turns each
 * cell into a black or white pixel, and copies the pixels into an ARGB_8888 bitmap.
 */
package com.sylarex.smartPartner.more;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import app.util5.DensityUtil;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.Hashtable;

import com.google.zxing.common.BitMatrix;

public class QRCodeActivity extends BaseActivity {

    private ImageView qrImageView;

    /**
     * 生成二维码Bitmap
     *
     * @param content    内容
     * @param widthPix   宽度
     * @param heightPix  高度
     * @return 生成二维码图
     */
    public static Bitmap encodeQrCode(String content, int widthPix, int heightPix) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Level H lets the code still scan when part of it is damaged or covered, but the same
        // text needs a denser matrix.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Pixels are stored row by row. With widthPix 600, the cell at x=5, y=2 lands at index
            // 2*600+5 = 1205.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = Color.BLACK;
                    } else {
                        pixels[y * widthPix + x] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        } catch (WriterException e) {
            // After a WriterException the bitmap stays null, so the method returns null, just as
            // it does after an IllegalArgumentException.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return bitmap;
    }

    @Override
    public void initView() {
        qrImageView = findViewById(R.id.qrCode);
        Bitmap bitmap = encodeQrCode(Global.soLib.api.getCurUsername(),
                DensityUtil.dpToPx(this, 300), DensityUtil.dpToPx(this, 300));
        qrImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initView, because findViewById in initView returns null
        // until the views exist.
        setContentView(R.layout.activity_qrcode);
        initView();
    }
}
