/*
 * Runs three audio pipelines as static singletons, each with its own worker thread: microphone
 * capture, PCM-to-AAC encoding, and AAC decoding with playback. Callers start a stage with init
 * then start, and end it with stop then unInit. They push data into the encoder or decoder through
 * addEncodeData or addDecodeData on their own thread. A boolean start flag, read by each worker
 * loop, is the only signal between the controlling thread and its worker. stop joins the worker
 * before unInit frees the platform objects. Encoded frames carry AudioConfig's 7-byte ADTS header,
 * and the decoder is configured to accept such frames.
 */
package com.zenlatix.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.zenlatix.common.HHLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioServer {

    /**
     * One shared instance per stage, so every caller of the static methods drives the same
     * recorder, encoder and decoder.
     */
    public static Record record = new Record();
    public static Encode encode = new Encode();
    public static Decode decode = new Decode();

    public static interface OnAudioRecordListener{
        void audioRecordCallback(byte[] bytes,int len);
    }

    /**
     * channel is an input channel mask such as AudioFormat.CHANNEL_IN_MONO, not a count, because
     * it goes straight to AudioRecord. The return is 0 even when record.start returns -1. A second
     * call keeps the first call's settings, because init skips an existing recorder.
     */
    public static int startRecord(int sampleRate, int channel, int audioFormat, OnAudioRecordListener onAudioRecordListener){
        record.init(sampleRate, channel, audioFormat);
        record.start(onAudioRecordListener);
        return 0;
    }

    /**
     * Order matters: stop clears thread after the join, and unInit refuses to release the recorder
     * while thread is set.
     */
    public static void stopRecord(){
        record.stop();
        record.unInit();
    }

    public static interface OnAudioEncodeListener{
        void audioEncodeCallback(byte[] bytes,int len);
    }

    /**
     * Here channel is a channel count for the AAC format. The encoder is configured only once, so
     * new parameters need stopEncode first.
     */
    public static int startEncode(int sampleRate,
                                   int channel,
                                   int bitRate,
                                   OnAudioEncodeListener onAudioEncodeListener){
        encode.init(sampleRate, channel, bitRate);
        encode.start(onAudioEncodeListener);
        return 0;
    }

    /**
     * Blocks until the encoder has a free input buffer. Returns -1 when the encoder is not
     * initialized.
     */
    public static int addEncodeData(byte[] bytes, int len){
        return encode.addData(bytes, len);
    }

    public static void stopEncode(){
        encode.stop();
        encode.unInit();
    }

    public static interface OnAudioDecodeListener{

    }
    /**
     * Decoded audio goes to the AudioTrack inside Decode, not to the listener.
     */
    public static int startDecode(int sampleRate,
                                   int channel,
                                   int bitRate,
                                   OnAudioDecodeListener onAudioDecodeListener){
        decode.init(sampleRate, channel, bitRate);
        decode.start(onAudioDecodeListener);
        return 0;
    }

    public static int addDecodeData(byte[] bytes, int len){
        return decode.addData(bytes, len);
    }

    public static void stopDecode(){
        decode.stop();
        decode.unInit();
    }

    /**
     * AAC-to-speaker path. addData feeds ADTS frames in on the caller's thread while the worker
     * thread drains decoded PCM into an AudioTrack. mediaCodec, mAudioTrack and start are read by
     * both threads and by whoever calls stop and unInit.
     */
    public static class Decode {
        public MediaCodec mediaCodec;
        public MediaFormat mediaFormat;
        public ByteBuffer inputBuffer, outputBuffer;
        public Thread thread;
        public boolean start;
        public AudioTrack mAudioTrack = null;

        public int init(int sampleRate, int channelCount, int bitRate){
            // Only the first init configures anything. Later calls return 0 and keep the old
            // format.
            if (mediaCodec == null) {
                Log.i("AudioServer", "audio decode init");
                try {
                    mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //第二个参数：采样率
                //第三个参数：声道数
                mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
                mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
                mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
                // Tells the decoder that each input buffer starts with an ADTS header, matching
                // what Encode produces.
                mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                // csd-0 comes from profile 2, which is AAC LC and matches KEY_AAC_PROFILE.
                // Get_CsdByte returns null for sample rates outside its table.
                ByteBuffer csd0 = ByteBuffer.wrap(AudioConfig.Get_CsdByte(2, sampleRate, channelCount));
                mediaFormat.setByteBuffer("csd-0", csd0);

                mediaCodec.configure(mediaFormat, null, null, 0);
                mediaCodec.start();

                // Playback is always mono 16-bit PCM whatever channelCount is. The track buffer is
                // four times the platform minimum.
                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        sampleRate,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize * 4,
                        AudioTrack.MODE_STREAM);
                mAudioTrack.setStereoVolume(1f, 1f);//设置当前音量大小
                // play() runs before any data arrives, so later write calls stream straight out.
                mAudioTrack.play();

                Log.i("AudioServer", "audio decode init end");
            }
            return 0;
        }


        /**
         * Sets the flag and launches a worker. A second call while running does nothing.
         */
        public void start(OnAudioDecodeListener onAudioDecodeListener){
            if (!start) {
                Log.i("AudioServer", "startDecode: ");
                start = true;
                thread = new Thread(runnable);
                thread.start();
            }
        }

        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each pass waits up to 50 ms (50000 µs) for decoded output. An index below zero,
                // such as a try-again or format-change notice, leads to a 10 ms sleep before
                // polling again.
                while (start) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 50000);
                    if (outputBufferIndex >= 0) {
                        HHLog.i("run: dequeueOutputBuffer ret " + outputBufferIndex);
                        /**
                         * Build.VERSION_CODES.Lollipop
                         * API 21以上获取该index对应的output buffer
                         * */
                        /**
                         * Returns the direct ByteBuffer from which you can read the
                         * uncompressed output data.
                         * 返回ByteBuffer，并从该ByteBuffer内读取未经压缩的数据
                         * */

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);
                        }

                        if (mAudioTrack != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            // Copies bufferInfo.size bytes from the buffer's current position and
                            // writes them to the track. In MODE_STREAM, write blocks until the
                            // track has room, which paces the loop to playback speed.
                            byte[] chunks = new byte[bufferInfo.size];
                            outputBuffer.get(chunks);

                            mAudioTrack.write(chunks, 0, bufferInfo.size);

                        }


                        // Released only after the bytes are copied, since the codec may reuse the
                        // buffer once it is returned.
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        /**
         * Waits at most 10 ms for an input buffer. It returns -1, dropping the frame, if none is
         * free or the codec is not initialized. Each frame is queued with presentation time 0 and
         * no flags, and len must fit the buffer's capacity.
         */
        public int addData(byte[] bytes, int len){
            if (mediaCodec == null)
                return -1;
            int inputBufferIndex;

            Log.i("AudioServer", "addData: add to decode "+len);
            //dequeueInputBuffer(timeUs)    到输入buffer的index
            //timeUs   ==0  立即返回     <0  无限期的等待    >0  等待时间
            if ((inputBufferIndex = mediaCodec.dequeueInputBuffer(10_000))>=0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                }
                inputBuffer.clear();
                inputBuffer.put(bytes, 0, len);
                Log.i("AudioServer", "addData: queueInputBuffer ");
                mediaCodec.queueInputBuffer(inputBufferIndex, 0,
                        len, 0, 0);
                Log.i("AudioServer", "addData: queueInputBuffer end");

            }else {
                return -1;
            }

            return 0;
        }

        /**
         * Clearing start ends the loop after its current poll, which can take up to about 50 ms.
         * join waits for that, so unInit does not release the codec while the worker still uses
         * it.
         */
        public void stop() {
            Log.i("AudioServer", "stopDecode: ");
            if (start) {
                start = false;
                try {
                    thread.join();
                    thread = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Each resource is skipped when already null, so a second call does nothing.
         */
        public void unInit(){

            if (mediaCodec != null) {
                Log.i("AudioServer", "unInit: mediaCodec");
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
                Log.i("AudioServer", "unInit: mediaCodec = null");
            }

            if (mAudioTrack != null){
                mAudioTrack.release();
                mAudioTrack = null;
            }

        }

    }

    /**
     * PCM-to-AAC path. addData queues raw samples from the caller's thread. The worker thread
     * drains encoded frames, puts an ADTS header in front of each and passes it to the listener.
     */
    public static class Encode{
        public MediaCodec mediaCodec;
        public MediaFormat mediaFormat;
        public ByteBuffer inputBuffer, outputBuffer;
        public boolean start;
        public Thread thread;
        public MediaCodec.BufferInfo bufferInfo;
        public OnAudioEncodeListener onAudioEncodeListener;

        public void init(int sampleRate, int channelCount, int bitRate){
            if (mediaCodec == null) {
                try {
                    mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //第二个参数：采样率
                //第三个参数：声道数
                mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
                // MediaFormat.KEY_MAX_INPUT_SIZE 对应的是一帧音频的最大值对应的字节数，
                // 若实际编码数据大于该值，MediaCodec会报错。
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
                mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

                // Created once and reused by the worker on every dequeue.
                bufferInfo = new MediaCodec.BufferInfo();
                mediaCodec.configure(mediaFormat,null,null,MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
            }
        }

        public int addData(byte[] bytes, int len){
            if (mediaCodec == null)
                return -1;
            int inputBufferIndex;
            // The caller's thread waits here until the encoder frees an input buffer. len must fit
            // within that buffer, and samples are queued with presentation time 0.
            if ((inputBufferIndex = mediaCodec.dequeueInputBuffer(-1))>=0){
                //dequeueInputBuffer   <0  无限期的等待
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                }

                inputBuffer.clear();
                inputBuffer.put(bytes, 0, len);
                mediaCodec.queueInputBuffer(inputBufferIndex, 0,
                        len,0,0);
            }else {
                    return -1;
            }
            return 0;
        }

        /**
         * The listener is replaced on every call, even while the worker is already running.
         */
        public void start(OnAudioEncodeListener onAudioEncodeListener){
            setOnAudioEncodeListener(onAudioEncodeListener);
            if (!start) {
                start = true;
                thread = new Thread(runnable);
                thread.start();
            }
        }

        public Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Empty polls do not sleep; the 50 ms dequeue timeout paces the loop.
                while (start) {
                    // 通过index获得对应的buffer
                    int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 50000);
                    if (outputBufferIndex >= 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);
                        }

                        // The array leaves 7 bytes in front for the ADTS header, and the header's
                        // length counts them. A 200-byte AAC frame gives a 207-byte array and
                        // length 207.
                        byte[] chunkAudio = new byte[bufferInfo.size + 7];
                        int length = bufferInfo.size + 7;
                        // Position and limit select exactly the valid range reported in
                        // bufferInfo, so the get below copies only encoded bytes.
                        outputBuffer.position(bufferInfo.offset);
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        // 添加ADTS头部
                        AudioConfig.addADTSToPacket(chunkAudio, length);
                        outputBuffer.get(chunkAudio, 7, bufferInfo.size); // 将编码得到的AAC数据 取出到byte[]中

                        // Released before the callback because the frame is already copied. Each
                        // callback gets a new array it may keep.
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                        if (getOnAudioEncodeListener() != null){
                            getOnAudioEncodeListener().audioEncodeCallback(chunkAudio, length);
                        }
                    }
                }
            }

        };

        public void setOnAudioEncodeListener(OnAudioEncodeListener onAudioEncodeListener) {
            this.onAudioEncodeListener = onAudioEncodeListener;
        }

        public OnAudioEncodeListener getOnAudioEncodeListener() {
            return onAudioEncodeListener;
        }

        /**
         * The listener is cleared after the join, so a later start must pass one again to receive
         * frames.
         */
        public void stop() {
            if (start) {
                start = false;
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                thread = null;
                setOnAudioEncodeListener(null);
            }
        }

        /**
         * Call stop first, so the worker is no longer dequeuing from the codec being released.
         */
        public void unInit(){
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }
    }

    /**
     * Microphone capture. The worker thread reads fixed-size PCM chunks from AudioRecord and hands
     * each to the listener until start is cleared.
     */
    public static class Record {
        public AudioRecord audioRecord = null;
        public int bufferSize;
        public boolean start;
        public Thread thread;
        public OnAudioRecordListener onAudioRecordListener;

        public final void init(int sampleRate, int channelConfig, int audioFormat){
            // Only the first init creates a recorder. Later calls keep the old settings until
            // unInit.
            if (audioRecord == null){
                Log.i("AudioServer", "audioRecord init");
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                // Caps each read at 1024 bytes, so each callback carries at most 1024 bytes even
                // when the platform minimum is larger; the recorder still gets at least the minimum.
                bufferSize = minBufferSize > 0 ? Math.min(minBufferSize, 1024) : 1024;
                // For a platform minimum of 3584 bytes, reads use 1024 and the recorder gets 3584.
                // A negative minimum (an error code) gives 1024 for both.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,channelConfig,audioFormat,Math.max(minBufferSize, bufferSize));
            }
        }
        public final void unInit(){
            // A non-null thread means capture is running or stop did not finish its join. The
            // recorder is then kept, and the call only logs a warning.
            if (thread != null){
                Log.w("AudioServer", "audio record server no stop: ");
                return;
            }
            if (audioRecord != null){
                audioRecord.release();
                audioRecord = null;
            }
        }
        /**
         * Returns -1 without touching the listener when init has not run. Otherwise the listener
         * is swapped even if capture is already running, and 0 is returned.
         */
        public int start(OnAudioRecordListener onAudioRecordListener){
            if (audioRecord == null){
                Log.w("AudioServer", "audioRecord: no init");
                return -1;
            }
            setOnAudioRecordListener(onAudioRecordListener);
            if (!start) {
                Log.i("AudioServer", "start: audioStart");
                start = true;
                thread = new Thread(runnable);
                thread.start();
            }
            return 0;
        }

        public Runnable runnable = new Runnable() {
            @Override
            public void run() {

                Log.i("AudioServer", "run: ");
                // One array is reused for every read, so the listener must use or copy the data
                // before returning.
                byte[] buffer = new byte[bufferSize];
                int len;
                // Recording starts and stops on the worker thread itself, around the loop.
                audioRecord.startRecording();//开始录音
                while (start) {
                    // A negative error code from read is passed to the listener unchanged as len.
                    len = audioRecord.read(buffer, 0, bufferSize);
                    OnAudioRecordListener listener = getOnAudioRecordListener();
                    if (listener != null)
                        listener.audioRecordCallback(buffer, len);

                }
                audioRecord.stop();
            }
        };

        public void stop() {
            if (start) {
                // The listener is cleared before the flag, so data from a read still in progress
                // is not delivered.
                setOnAudioRecordListener(null);
                start = false;
                try {
                    // thread becomes null only after a successful join, which is what unInit
                    // checks before releasing the recorder.
                    thread.join();
                    thread = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setOnAudioRecordListener(OnAudioRecordListener onAudioRecordListener) {
            this.onAudioRecordListener = onAudioRecordListener;
        }

        public OnAudioRecordListener getOnAudioRecordListener() {
            return onAudioRecordListener;
        }
    }
}
