/*
 * Base for stream download tasks: it holds the download object and its stream id, and each
 * subclass defines how stop() halts it.
 */
package app.stream;

public abstract class StreamTask {

    protected Object download;
    protected int streamId;

    protected StreamTask(Object download, int streamId) {
        this.download = download;
        this.streamId = streamId;
    }

    public int getStreamId() {
        return streamId;
    }

    public abstract void stop();
}
