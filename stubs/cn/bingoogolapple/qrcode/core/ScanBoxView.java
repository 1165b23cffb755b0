// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), a QR scanning library not served by Maven
// Central: the frame drawn over the camera preview, with its tip text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    private String tipText = "";

    public ScanBoxView(Context context) {
        super(context);
    }

    public void setTipText(String tipText) {
        // Nothing draws it here; the library paints this tip.
        this.tipText = tipText;
        invalidate();
    }

    public String getTipText() {
        return tipText;
    }
}
