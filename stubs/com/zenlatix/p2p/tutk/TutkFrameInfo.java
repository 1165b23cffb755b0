// Stand-in for the HeyCamera SDK's TUTK frame header (com.zenlatix.p2p.tutk.TutkFrameInfo): reads
// and writes the header that travels with each AV frame. Layout (little endian): codec id (2),
// flags (1), camera index (1), online count (1), quality (1), reserved (6), timestamp (4).
package com.zenlatix.p2p.tutk;

public class TutkFrameInfo {
    private static final int SIZE = 16;
    private int codecId;
    private int flags;
    private int camIndex;
    private int onlineNum;
    private int quality;
    private int timestamp;

    public void SetData(byte[] b) {
        codecId = (b[0] & 0xff) | (b[1] & 0xff) << 8;
        flags = b[2] & 0xff;
        camIndex = b[3] & 0xff;
        onlineNum = b[4] & 0xff;
        quality = b[5] & 0xff;
        timestamp = (b[12] & 0xff) | (b[13] & 0xff) << 8 | (b[14] & 0xff) << 16 | (b[15] & 0xff) << 24;
    }

    public void setAudioFlag(int codecId, int flags, int camIndex, int onlineNum) {
        this.codecId = codecId;
        this.flags = flags;
        this.camIndex = camIndex;
        this.onlineNum = onlineNum;
        this.timestamp = (int) System.currentTimeMillis();
    }

    public byte[] toByte() {
        byte[] b = new byte[SIZE];
        b[0] = (byte) codecId;
        b[1] = (byte) (codecId >> 8);
        b[2] = (byte) flags;
        b[3] = (byte) camIndex;
        b[4] = (byte) onlineNum;
        b[5] = (byte) quality;
        for (int i = 0; i < 4; i++) {
            b[12 + i] = (byte) (timestamp >> (8 * i));
        }
        return b;
    }

    public int getFlags() {
        return flags;
    }

    public int getQuality() {
        return quality;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
