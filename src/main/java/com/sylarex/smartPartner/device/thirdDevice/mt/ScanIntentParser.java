/*
 * Turns a scan request's intent extras or URI query parameters into the formats handed on as
 * decode hints. An explicit SCAN_FORMATS list wins over SCAN_MODE, and the mode is then never
 * read. The mode sets are shared static sets, so callers must not change what they get back.
 */
package com.sylarex.smartPartner.device.thirdDevice.mt;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * The barcode formats a scan request asks for: by mode ("PRODUCT_MODE", "ONE_D_MODE",
 * "QR_CODE_MODE") or as a comma-separated list of format names ("SCAN_FORMATS"); null means
 * every format.
 */
final class ScanIntentParser {
    static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8);
    static final Set<BarcodeFormat> ONE_D_FORMATS;
    static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    static {
        // Built in the static block because it must also contain PRODUCT_FORMATS, which is
        // initialised earlier by textual order.
        ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR);
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }

    private ScanIntentParser() {
    }

    static Collection<BarcodeFormat> parseDecodeFormats(Intent intent) {
        return parse(intent.getStringExtra("SCAN_FORMATS"), intent.getStringExtra("SCAN_MODE"));
    }

    static Collection<BarcodeFormat> parseDecodeFormats(Uri inputUri) {
        return parse(inputUri.getQueryParameter("SCAN_FORMATS"), inputUri.getQueryParameter("SCAN_MODE"));
    }

    private static Collection<BarcodeFormat> parse(String formats, String mode) {
        // Example: "QR_CODE, FOO" gives {QR_CODE}, because trim removes the space and FOO is
        // skipped. A list holding only unknown names returns null, which widens the scan to every
        // format rather than none.
        if (formats != null) {
            Set<BarcodeFormat> result = EnumSet.noneOf(BarcodeFormat.class);
            for (String name : formats.split(",")) {
                try {
                    result.add(BarcodeFormat.valueOf(name.trim()));
                } catch (IllegalArgumentException e) {
                    // an unknown name is skipped
                }
            }
            return result.isEmpty() ? null : result;
        }
        // Calling equals on the literal lets a null mode fall through to the final null.
        if ("PRODUCT_MODE".equals(mode)) {
            return PRODUCT_FORMATS;
        }
        if ("ONE_D_MODE".equals(mode)) {
            return ONE_D_FORMATS;
        }
        if ("QR_CODE_MODE".equals(mode)) {
            return QR_CODE_FORMATS;
        }
        return null;
    }
}
