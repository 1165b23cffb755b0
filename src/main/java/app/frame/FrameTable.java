/*
 * Supplies two tables of payloads. The primary ones are built from the four fixed marker chars,
 * and the secondary ones from the chars of a FrameBuilder made with the same arguments. Each char
 * becomes one payload through Codec.toPayload, in order.
 */
package app.frame;

import app.net.PayloadSource;
import util.Codec;

import java.net.InetAddress;

public class FrameTable implements PayloadSource {
    private final byte[][] primaryPayloads;
    private final byte[][] secondPayloads;

    /**
     * see: `FrameBuilder`
     */
    public FrameTable(final byte[] pwd, byte[] wifiSsid,final byte[] id, InetAddress ipv4, boolean ap) {
        final char[] markers = new Markers().getMarkers();
        {
            primaryPayloads = new byte[markers.length][];
            for (int i = 0; i < primaryPayloads.length; i++) {
                primaryPayloads[i] = Codec.toPayload(markers[i]);
            }
        }
        {
            // There are three chars per frame, so n frames give 3n secondary payloads.
            final char[] chars = new FrameBuilder(pwd, wifiSsid, id, ipv4, ap).toChars();
            secondPayloads = new byte[chars.length][];
            for (int i = 0; i < secondPayloads.length; i++) {
                secondPayloads[i] = Codec.toPayload(chars[i]);
            }
        }
    }

    @Override
    public byte[][] getPrimaryPayloads() {
        return primaryPayloads;
    }

    @Override
    public byte[][] getSecondaryPayloads() {
        return secondPayloads;
    }
}
