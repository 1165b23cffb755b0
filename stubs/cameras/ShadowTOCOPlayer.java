/*
 * createPlayer hands out handles from a counter starting at 1 and records them in a static set,
 * both under the class lock. destroyPlayer answers 0 for a recorded handle and -1 for an unknown
 * or already destroyed one. Every other call ignores its handle: starts and reads answer -1, stops
 * answer 0, sizes are 0 and a snapshot is empty.
 */
package cameras;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native part of the TOCO doorbell player (libTOCO_Player behind
 * com.ixretro.playlibrary.TOCOPlayer), a device SDK that can't be had. Players are handed out and
 * released; no doorbell can be reached, so connecting fails, nothing plays or records, and no
 * configuration can be read. The doorbell's setup access point is looked for on this machine.
 * Named in src/test/resources/robolectric.properties.
 */
@Implements(className = "com.ixretro.playlibrary.TOCOPlayer", isInAndroidSdk = false)
public class ShadowTOCOPlayer {
    private static final int ERROR = -1;
    private static final Set<Long> players = new HashSet<>();
    private static long nextHandle = 1;

    @Implementation
    protected static synchronized long createPlayer(Object surface) {
        long handle = nextHandle++;
        players.add(handle);
        return handle;
    }

    @Implementation
    protected static synchronized int destroyPlayer(long handle) {
        return players.remove(handle) ? 0 : ERROR;
    }

    @Implementation
    protected static int connect(long handle, String ip, String port, String iot, String name, String password, String clientID) {
        return ERROR;
    }

    @Implementation
    protected static int connectBreak(long handle) {
        return 0;
    }

    @Implementation
    protected static int disConnect(long handle) {
        return 0;
    }

    @Implementation
    protected static int setSurface(long handle, Object surface) {
        return ERROR;
    }

    @Implementation
    protected static int startPlay(long handle) {
        return ERROR;
    }

    @Implementation
    protected static int stopPlay(long handle) {
        return 0;
    }

    @Implementation
    protected static int getAllConfigs(long handle, byte[] buffer) {
        return ERROR;
    }

    @Implementation
    protected static int getConfig(long handle, int type, byte[] buffer) {
        return ERROR;
    }

    @Implementation
    protected static int setConfig(long handle, String param, int value) {
        return ERROR;
    }

    @Implementation
    protected static int getRecDateList(long handle, byte[] buff) {
        return ERROR;
    }

    @Implementation
    protected static int getRecDayList(long handle, String date, byte[] buff) {
        return ERROR;
    }

    @Implementation
    protected static int getVideoHeight(long handle) {
        return 0;
    }

    @Implementation
    protected static int getVideoWidth(long handle) {
        return 0;
    }

    @Implementation
    protected static int mute(long handle, int set) {
        return ERROR;
    }

    @Implementation
    protected static byte[] snap(long handle) {
        return new byte[0];
    }

    @Implementation
    protected static int startIntercome(long handle) {
        return ERROR;
    }

    @Implementation
    protected static int stopIntercome(long handle) {
        return 0;
    }

    @Implementation
    protected static int putIntercomeData(long handle, byte[] data, int length) {
        return ERROR;
    }

    @Implementation
    protected static int startLocalRecoder(long handle, String dstFile) {
        return ERROR;
    }

    @Implementation
    protected static int stopLocalRecoder(long handle) {
        return 0;
    }

    @Implementation
    protected static int startPlayRec(long handle, String url, String imagePath) {
        return ERROR;
    }

    @Implementation
    protected static int stopPlayRec(long handle) {
        return 0;
    }

    @Implementation
    protected static String getDevNewConfigIP() {
        return "127.0.0.1";
    }

    @Implementation
    protected static int getDevNewConfigPort() {
        return 8800;
    }

    @Implementation
    protected static String getDevOldConfigIP() {
        return "127.0.0.1";
    }

    @Implementation
    protected static int getDevOldConfigPort() {
        return 8801;
    }
}
