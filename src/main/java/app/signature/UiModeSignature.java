/*
 * Key that combines the app version signature with the night-mode bits of the current UI mode, so
 * that equal keys require both the same version and the same night setting.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeSignature implements Key {
    private final Key key;
    private final int uiMode;

    private UiModeSignature(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static Key createSignature(Context context) {
        // Only the UI_MODE_NIGHT_MASK bits are kept, so other uiMode bits, such as the device
        // type, do not affect the key.
        return new UiModeSignature(context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK, AppVersionSignature.getSignature(context));
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The night-mode value is appended as four big-endian bytes (the ByteBuffer default) after
        // the wrapped key's bytes; both parts are also checked in equals and hashCode.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UiModeSignature)) {
            return false;
        }
        UiModeSignature other = (UiModeSignature) obj;
        if (this.uiMode != other.uiMode || !this.key.equals(other.key)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Util.hashCode(this.key, this.uiMode);
    }
}
