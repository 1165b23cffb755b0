// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), a QR scanning library not served by Maven
// Central: the ZBar-decoding scanner view.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    /**
     * Adds no ZBar decoding, unlike the library's ZBarView.
     */
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
