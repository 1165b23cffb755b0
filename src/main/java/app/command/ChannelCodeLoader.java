/*
 * Routes remote-control key presses to the host and looks up IR codes in the local code library.
 * Every public send method ends in sendDbKey, which picks between two paths from the remote's file
 * id. One path fetches code bytes through RemoteCtrlHelper and hands them to rcHandle; the other
 * passes only the key ordinal. The lookup methods turn a key, or an air conditioner state, into a
 * library position and then into a code id, and read the comma-separated hex text from the model's
 * own database. toBytes and wrapCodeForSend turn that text into the frame a host sends for a sub
 * device. The class keeps no state of its own; it works through the shared Global.soLib and opens
 * the databases anew on each call.
 */
package app.command;

import android.content.Context;

import com.gl.ChannelCode;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.sylarex.smartPartner.global.been.IntelligentMatchBeen;
import com.sylarex.smartPartner.global.been.ModelTableData;
import com.sylarex.smartPartner.global.been.RCTemplate;
import com.gl.DehumidifierInfo;
import com.gl.DeviceInfo;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.ToastUtil;
import callback.StringCallback;

/**
 * Sends the keys of database remotes (TV, set-top box, IPTV, air conditioner, dehumidifier) and of
 * air conditioner panels. A remote whose code file id is CLOUD_FILE_ID or more has its codes in
 * the cloud code library: they are fetched through RemoteCtrlHelper and sent as raw codes. The
 * codes of lower file ids are in the host's own library, so only the key is sent.
 *
 * The same codes can also be read here from the local code library: the code file of a remote
 * model is the database "<file id>.db" (table "code", IrKeyCodeDatabase), and the library's
 * position tables (IrLibDatabase) turn a key, or an air conditioner state with the key that
 * changed it, into the code's id there. Codes are hex bytes separated by commas.
 */
public final class ChannelCodeLoader {

    /** File ids from here on are served by the cloud code library. */
    public static final int CLOUD_FILE_ID = 10000;

    /**
     * Holds only static methods, so no instances are made.
     */
    private ChannelCodeLoader() {
    }

    /** A key of a database TV remote (a DbTvKeyType ordinal). */
    public static void sendKey(Context context, int key, DeviceInfo device, String homeId, RcStateInfo rcState) {
        // The TV, set-top box and IPTV methods differ only in which key enum the caller used. The
        // send path is the same for all three, and the ordinal goes out as the key byte.
        sendDbKey(context, key, device, homeId, rcState);
    }

    /** A key of a database set-top box remote (a DbStbKeyType ordinal). */
    public static void sendStbKey(Context context, int key, DeviceInfo device, String homeId, RcStateInfo rcState) {
        sendDbKey(context, key, device, homeId, rcState);
    }

    /** A key of a database IPTV remote (a DbIptvKeyType ordinal). */
    public static void sendIrKey(Context context, int key, DeviceInfo device, String homeId, RcStateInfo rcState) {
        sendDbKey(context, key, device, homeId, rcState);
    }

    /**
     * Sends the air conditioner state held in rcState.mAcState; commandType says which key
     * changed it (0 power, 1 temperature, 2 mode, 3 speed, 4 direction).
     */
    public static void sendCommand(Context context, RcStateInfo rcState, int commandType, String homeId,
                                   DeviceInfo device, int commandValue) {
        // commandType is sent as the key byte, so a mode change sends 2.
        sendDbKey(context, commandType, device, homeId, rcState);
    }

    /** Sends a dehumidifier's power key: on or off as the state says. */
    public static void sendDehumidifierInfo(Context context, DehumidifierInfo state, String homeId, DeviceInfo device) {
        // The caller supplies no RcStateInfo, so it is looked up from the host's record for this
        // device. A null result takes the host-library path in sendDbKey.
        RcStateInfo rcState = Global.soLib.rcHandle.getRcState(homeId, device.mDeviceId);
        // Key 1 means power on and 0 means power off.
        sendDbKey(context, state.mPower ? 1 : 0, device, homeId, rcState);
    }

    /**
     * Sends an air conditioner panel's state (slaveState.mAcPanelState) to the panel; keyType is
     * the AirKeyType ordinal of the key that changed it.
     */
    public static void sendSlaveState(Context context, SlaveStateInfo slaveState, int keyType, int value) {
        // This always targets the home and device currently held in Global. The key type goes as
        // its decimal text, so ordinal 3 becomes "3".
        Global.soLib.slaveControl.toAcPanelCtrl(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                slaveState.mAcPanelState, String.valueOf(keyType));
    }

    /**
     * A null rcState, or a file id below CLOUD_FILE_ID such as 356, sends only the key byte and
     * leaves the code lookup to the host. A file id of 10023, or any other at or above 10000,
     * fetches the code bytes first and then sends them with the key as a single-entry channel
     * list. Only the low 8 bits of key are sent.
     */
    private static void sendDbKey(final Context context, final int key, final DeviceInfo device,
                                  final String homeId, RcStateInfo rcState) {
        if (rcState != null && rcState.mFileId >= CLOUD_FILE_ID) {
            // start() runs the fetch on its own, so this method returns before the code arrives.
            // The send happens later, in onIrDataReceived.
            new RemoteCtrlHelper(context, key, device, rcState, new RemoteCtrlHelper.RemoteCallback() {
                @Override
                public void onIrDataReceived(String actionIrData, byte[] resultBytes) {
                    ArrayList<ChannelCode> codes = new ArrayList<>();
                    codes.add(new ChannelCode((byte) key, resultBytes));
                    Global.soLib.rcHandle.ctrlDbChannelReq(homeId, device.mDeviceId, codes);
                }

                @Override
                public void onIrDataFailed(String result) {
                    // A failed fetch sends nothing; the user sees only the generic failure toast.
                    ToastUtil.showToastRes(context, R.string.text_operate_fail);
                }
            }).start();
        } else {
            Global.soLib.rcHandle.thinkerCtrlRcReq(homeId, device.mDeviceId, (byte) key);
        }
    }

    // ----- the local code library -----

    /** Air conditioner states: power 2 x mode 5 x temperature 16..30 x speed 4 x direction 5. */
    private static int acPosition(DbAcCtrlInfo state, int key) {
        // Temperatures outside 16..30 are clamped, so 14 reads as 16 and 32 reads as 30. The other
        // fields are used as given.
        int temperature = Math.max(0, Math.min(14, state.mTemperature - 16));
        // This is a mixed-radix index with the most significant field first. For example, power 1,
        // mode 2, 26 degrees (index 10), speed 3 and direction 4 give ((7*15+10)*4+3)*5+4 = 2319.
        int position = (((state.mPowerState * 5 + state.mMode) * 15 + temperature) * 4 + state.mSpeed) * 5
                + state.mDirection;
        // Each state has five slots, one for each key that can change it. Key 1 on state 2319
        // gives 11596, and inputs within range stay within 0..14999.
        return position * 5 + key;
    }

    /**
     * Each database remote type has its own key-to-id table in the library. Any other type, such
     * as an air conditioner or dehumidifier, yields -1, and readCode then returns null.
     */
    private static int codeId(IrLibDatabase library, int key, DatabaseType type) {
        switch (type) {
            case TV:
                return library.getIdFromP38(key);
            case STB:
                return library.getIdFromP64(key);
            case IPTV:
                return library.getIdByPid(key);
            default:
                return -1;
        }
    }

    private static String readCode(Context context, int fileId, int codeId) {
        // A negative id means there is no code, and the code database is not opened.
        if (codeId < 0) {
            return null;
        }
        // The model's code file is named after its file id, so 356 opens "356.db".
        return new IrKeyCodeDatabase(context, fileId + ".db").getKeyCode(codeId);
    }

    /** The code of a key (a DbTvKeyType, DbStbKeyType or DbIptvKeyType ordinal) of a remote model. */
    public static String getIrCode(Context context, int fileId, int key, DatabaseType type) {
        // A fresh IrLibDatabase is opened on each call. The result is the stored comma-separated
        // text, or null.
        return readCode(context, fileId, codeId(new IrLibDatabase(context), key, type));
    }

    /** The code of a key, as text. */
    public static String loadChannelCode(Context context, int fileId, int key, DatabaseType type) {
        return getIrCode(context, fileId, key, type);
    }

    /** The code of a channel digit key, as bytes (empty when there is none). */
    public static byte[] loadChannelCode(Context context, int fileId, byte key, DatabaseType type) {
        // The byte key widens to int for the lookup. A missing code becomes an empty array, not
        // null.
        return toBytes(getIrCode(context, fileId, key, type));
    }

    /**
     * The code of an air conditioner state (rcState.mAcState) for the key that changed it
     * (0 power, 1 temperature, 2 mode, 3 speed, 4 direction). tempAdjustUp, the temperature key's
     * direction, is already in the state.
     */
    public static void load(Context context, RcStateInfo rcState, int key, int tempAdjustUp, StringCallback callback) {
        // The position from acPosition is mapped to a code id, which is then read from the model
        // file rcState.mFileId.
        int pid = new IrLibDatabase(context).getPidFromP15000(acPosition(rcState.mAcState, key));
        String code = readCode(context, rcState.mFileId, pid);
        // The callback runs before load returns and always receives a string. Commas are stripped,
        // so "26,ab" becomes "26ab", and a missing code becomes "".
        callback.onResult(code == null ? "" : code.replace(",", ""));
    }

    /**
     * The library's formats for a remote type whose match list holds every value that the host
     * received while matching.
     */
    public static List<IntelligentMatchBeen> loadCodes(List<String> received, IrLibDatabase library, int remoteType) {
        List<IntelligentMatchBeen> matches = new ArrayList<>();
        // A format is kept only when every received value appears in its comma list. Both sides
        // are trimmed, so the list "01, 02,03" matches a received " 02". An empty received list
        // keeps every format, and the order or duplicates of received values make no difference.
        for (IntelligentMatchBeen format : library.getFormats(remoteType)) {
            List<String> values = new ArrayList<>();
            for (String value : format.getMatch().split(",")) {
                values.add(value.trim());
            }
            boolean all = true;
            for (String value : received) {
                if (!values.contains(value.trim())) {
                    all = false;
                    break;
                }
            }
            if (all) {
                matches.add(format);
            }
        }
        return matches;
    }

    /**
     * The code of a key of a template: the key's code in the template's code file, found from the
     * template's first key (its key sequence); null when there is none.
     */
    public static byte[] buildTemplateCode(Context context, RCTemplate template, int keyCode, int remoteType) {
        // The code id is the template's key sequence plus the key code, so squency 40 with key 3
        // reads id 43.
        String code = new IrKeyCodeDatabase(context, template.file + ".db").getKeyCode(template.squency + keyCode);
        // Unlike toBytes, a missing code yields null here rather than an empty array.
        return code == null ? null : toBytes(code);
    }

    /** A format's code text as bytes, ready for the host's sub device subId. */
    public static byte[] buildFormatCode(String format, byte subId) {
        // The source "format" is not "database", so the frame's source byte is 0.
        return wrapCodeForSend(toBytes(format), subId, "format");
    }

    public static byte[] buildFormatBytes(String format, byte subId) {
        return buildFormatCode(format, subId);
    }

    public static byte[] buildSendBytes(byte[] code, byte subId, String source) {
        return wrapCodeForSend(code, subId, source);
    }

    /**
     * The frame a host sends for its sub device: the sub device id, a source byte (1 for the
     * code library, 0 otherwise), the code length, then the code.
     */
    public static byte[] wrapCodeForSend(byte[] code, byte subId, String source) {
        // Three header bytes come before the code. For example, subId 3 with code {0x26, 0xAB} and
        // source "database" gives {3, 1, 2, 0x26, 0xAB}.
        byte[] frame = new byte[code.length + 3];
        frame[0] = subId;
        // Any source other than exactly "database", null included, gives 0, because equals is
        // called on the literal.
        frame[1] = (byte) ("database".equals(source) ? 1 : 0);
        // Only the low 8 bits of the length are stored, so a 300-byte code records 44.
        frame[2] = (byte) code.length;
        System.arraycopy(code, 0, frame, 3, code.length);
        return frame;
    }

    /** Hex bytes separated by commas (or written together) as bytes; null gives none. */
    static byte[] toBytes(String code) {
        // null maps to an empty array, so callers can measure or send the result without a null
        // check.
        if (code == null) {
            return new byte[0];
        }
        // "26,AB" becomes "26ab".
        String hex = code.replace(",", "").replace(" ", "").toLowerCase(Locale.ROOT);
        // Each pair of digits makes one byte. The length rounds down, so an odd trailing digit is
        // ignored.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Casting the base-16 value wraps anything above 127: "ab" parses as 171 and is stored
            // as -85. A pair that is not hex throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
