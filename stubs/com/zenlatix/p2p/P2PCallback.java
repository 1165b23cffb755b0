// Stand-in for the HeyCamera SDK's transport callback (com.zenlatix.p2p.P2PCallback): what the
// P2P layer reports upwards (status, commands, data, frames) and the two records it passes.
package com.zenlatix.p2p;

public interface P2PCallback {
    void AudioFrameCallback(FrameInfo frameInfo);

    void P2PRecvCmdCallback(int avChannel, byte[] data);

    void P2PRecvDataCallback(int avChannel, byte[] data);

    void StatusCallBack(int retStatus);

    void VideoFrameCallback(FrameInfo frameInfo);

    /** The next recorded audio frame to send to the camera, or null when there is none. */
    FrameInfo getAudioRecordData();

    /** A device found by the LAN search. */
    class DeviceInfo {
        public String deivceId;
        public String ip;
    }

    /** One audio or video frame. */
    class FrameInfo {
        private byte[] data;
        private int size;
        private long timeStamp;
        private int frameType;
        private int width;
        private int height;

        public byte[] getData() { return data; }
        public void setData(byte[] data) { this.data = data; }
        public int getSize() { return size; }
        public void setSize(int size) { this.size = size; }
        public long getTimeStamp() { return timeStamp; }
        public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
        public int getFrameType() { return frameType; }
        public void setFrameType(int frameType) { this.frameType = frameType; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
    }
}
