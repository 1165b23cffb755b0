/*
 * Two callbacks, one for each edge of a recording; no data is passed.
 */
package app.widget;

/** Told when a VoiceRippleView starts or stops recording. */
public interface RecordingListener {
    void onRecordingStart();

    void onRecordingStop();
}
