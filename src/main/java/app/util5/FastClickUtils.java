/*
 * Reports a click as fast when it comes within 500 ms of the last accepted one; fast clicks don't
 * move that time forward.
 */
package app.util5;

public class FastClickUtils {

    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
