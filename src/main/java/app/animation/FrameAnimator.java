/*
 * Plays a frame-by-frame animation on an ImageView by cycling through drawable ids read from a
 * typed-array resource. A single shared FrameAnimator holds the resource id and rate. getInstance
 * overwrites both on every call, and createAnimator turns them into a FrameAnimation bound to one
 * view. start posts a Handler task that reposts itself and shows the next frame on each tick until
 * stop clears running or the view is collected. On Honeycomb and later, frames are decoded into
 * one reused bitmap.
 */
package app.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.sylarex.MyApplication;

import java.lang.ref.SoftReference;

public class FrameAnimator {
    /**
     * Frames per second. FrameAnimation turns it into a per-frame delay by integer division, so 58
     * gives 1000 / 58 = 17 ms.
     */
    public int frameRate = 58;// 刷新帧频
    private int resId;
    /**
     * Resolved when the singleton is constructed, so MyApplication.instance must already be set by
     * then.
     */
    private final Context context = MyApplication.instance.getApplicationContext(); // 当前应用上下文对象
    private static FrameAnimator instance;

    /**
     * Creates the one instance lazily and then reconfigures it on every call, so all callers share
     * one resId and rate and the last call wins for any later createAnimator. Nothing here is
     * synchronized.
     */
    public static FrameAnimator getInstance(int resId, int rate) {
        if (instance == null) {
            instance = new FrameAnimator();
        }
        instance.configure(resId, rate);
        return instance;
    }

    /**
     * Reads the frame ids at this moment, from whatever resId and frameRate the last configure
     * set.
     */
    public FrameAnimation createAnimator(ImageView imageView) {
        return new FrameAnimation(imageView, getFrameIds(resId), frameRate);
    }

    public void configure(int resid, int rate) {
        resId = resid;
        frameRate = rate;
    }

    /**
     * Copies each entry of the typed array into an int array in resource order. An entry that is
     * not a resource reference becomes 0. The typed array is recycled before returning and must
     * not be used after that.
     */
    private int[] getFrameIds(int resId) {
        // 加载动画资源并获取其中的图片
        TypedArray frames;

        frames = context.getResources().obtainTypedArray(resId);
        final int len = frames.length();

        final int[] frameRes = new int[frames.length()];
        for (int i = 0; i < len; i++) {
            frameRes[i] = frames.getResourceId(i, 0);
        }
        frames.recycle();

        return frameRes;
    }

    public class FrameAnimation {
        private final int[] frameIds;
        private int frameIndex;
        /**
         * A soft reference, so the animator does not by itself keep the view alive. Once it is
         * cleared, the next tick ends the loop.
         */
        private final SoftReference<ImageView> viewRef;
        /**
         * running holds the start/stop request. scheduled records that a tick task is posted, so a
         * second start does not launch a parallel loop.
         */
        private boolean running, scheduled;
        private final int frameDelay;
        /**
         * The buffer that decoding writes into through decodeOptions. It stays null below
         * Honeycomb or after a failed decode, and null selects the setImageResource path.
         */
        private Bitmap backupBitmap = null;
        /**
         * The no-argument constructor binds the Handler to the Looper of the thread that builds
         * this FrameAnimation, so every tick runs on that thread.
         */
        private final Handler handler = new Handler();
        private BitmapFactory.Options decodeOptions;

        private OnFinishListener finishListener;

        /**
         * Needs at least one frame, since frameRes[0] is shown at once. It also needs a non-zero
         * frameRate, or the delay division throws ArithmeticException.
         */
        public FrameAnimation(ImageView imageView, int[] frameRes, int frameRate) {
            frameIds = frameRes;
            // Starts at -1 so that the first nextFrameId call returns index 0.
            frameIndex = -1;
            viewRef = new SoftReference<ImageView>(imageView);
            running = false;
            scheduled = false;
            frameDelay = 1000 / frameRate;
            imageView.setImageResource(frameRes[0]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 3.0以后可以设置Bitmap复用，不需要重复申请回收内存
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                backupBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inBitmap = backupBitmap;
                decodeOptions.inMutable = true;
                decodeOptions.inSampleSize = 1;
            }
        }


        /**
         * Advances and wraps around: with three frames, successive calls return indexes 0, 1, 2,
         * 0.
         */
        private int nextFrameId() {
            frameIndex++;
            if (frameIndex >= frameIds.length) {
                frameIndex = 0;
            }
            return frameIds[frameIndex];
        }

        public synchronized void start() {
            running = true;
            // A loop that is already posted picks up running again on its next tick, so nothing
            // new is posted.
            if (scheduled) return;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = viewRef.get();

                    // The loop ends here rather than in stop, so the finish listener fires on the
                    // handler thread one tick after stop is called.
                    if (!running || imageView == null) {
                        scheduled = false;
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                        return;
                    }

                    scheduled = true;
                    // The task is reposted before the frame is drawn, so decoding time does not
                    // add to the interval.
                    handler.postDelayed(this, frameDelay);

                    // A hidden view keeps ticking but skips decoding, and the frame index advances
                    // only while the view is shown.
                    if (imageView.isShown()) {
                        Bitmap bitmap = null;
                        int nextFrameId = nextFrameId();
                        if (backupBitmap != null) {
                            try {
                                bitmap = BitmapFactory.decodeResource(
                                        imageView.getResources(), nextFrameId, decodeOptions);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(nextFrameId);
                                backupBitmap.recycle();
                                backupBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(nextFrameId);
                        }
                    }
                }
            };

            handler.post(task);
        }

        /**
         * Ends the frame loop on its next tick, which clears scheduled and calls the finish
         * listener. A later start runs the animation again.
         */
        public synchronized void stop() {
            running = false;
        }
    }

    public interface OnFinishListener {
        public void onFinish();
    }
}
