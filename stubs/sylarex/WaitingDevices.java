package sylarex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the devices waiting to be added (none is real): the plain list in lan-devices.txt
 * beside this file, one device a line as key=value fields, read once. The core's stand-in reports
 * those on the LAN to discovery and to the MT air switch scan, and a hub pairs the sub-devices
 * waiting in pairing mode; the EspTouch stand-in, the wireless guide and an air switch given a
 * network put those waiting for a Wi-Fi on the LAN; the speaker SDK's stand-in finds the speakers.
 */
public final class WaitingDevices {
    private static final List<Map<String, String>> DEVICES = load();

    private WaitingDevices() {
    }

    private static List<Map<String, String>> load() {
        List<Map<String, String>> devices = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get("stubs", "sylarex", "lan-devices.txt"))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                Map<String, String> device = new HashMap<>();
                for (String field : line.trim().split("\\s+")) {
                    device.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
                }
                devices.add(device);
            }
        } catch (IOException e) {
            // no list here: no device waits
        }
        return devices;
    }

    /** The waiting devices of that kind on the LAN (or, for sub-devices, in pairing mode). */
    public static synchronized List<Map<String, String>> onLan(String kind) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> d : DEVICES) {
            if (kind.equals(d.get("kind")) && "lan".equals(d.get("net"))) found.add(d);
        }
        return found;
    }

    /** A hub's scan pairs the first sub-device in pairing mode, which then waits no more; null if none. */
    static synchronized Map<String, String> pair() {
        List<Map<String, String>> slaves = onLan("SLAVE");
        if (slaves.isEmpty()) return null;
        slaves.get(0).put("net", "paired");
        return slaves.get(0);
    }

    /**
     * EspTouch: at most count of the devices waiting for a Wi-Fi, in the list's order, take the
     * router's and join the LAN; their addresses.
     */
    public static synchronized List<String> joinWifi(int count) {
        List<String> addresses = new ArrayList<>();
        for (Map<String, String> d : DEVICES) {
            if ("wifi".equals(d.get("net")) && addresses.size() < count) {
                d.put("net", "lan");
                addresses.add(d.get("ip"));
            }
        }
        return addresses;
    }

    /** The first device of that kind waiting with a Wi-Fi of its own (the phone is on it); null if none. */
    static synchronized Map<String, String> onAp(String kind) {
        for (Map<String, String> d : DEVICES) {
            if (kind.equals(d.get("kind")) && "ap".equals(d.get("net"))) return d;
        }
        return null;
    }

    /**
     * The wireless guide (or an air switch's set-up): the first device of that kind waiting with a
     * Wi-Fi of its own takes the router's and joins the LAN; null if none.
     */
    static synchronized Map<String, String> joinFromAp(String kind) {
        Map<String, String> d = onAp(kind);
        if (d != null) d.put("net", "lan");
        return d;
    }

    /**
     * The first device of that kind waiting with a Wi-Fi of its own (named as in the list), if the
     * phone is on that Wi-Fi, the only way to reach it; null else.
     */
    static synchronized Map<String, String> reachedOnAp(String kind) {
        Map<String, String> d = onAp(kind);
        return d != null && phoneOnWifi() && ("\"" + d.get("name") + "\"").equals(wifi().getConnectionInfo().getSSID()) ? d : null;
    }

    /** Whether the phone is on a Wi-Fi, the only way the core reaches the LAN. */
    static boolean phoneOnWifi() {
        return app.network.NetworkUtils.isWifiConnected(app());
    }

    /** The Wi-Fi networks around the phone, by name (its Wi-Fi scan; none before one), as a device beside it sees them. */
    static List<String> wifiAround() {
        List<String> names = new ArrayList<>();
        for (android.net.wifi.ScanResult r : scan()) names.add(r.SSID);
        return names;
    }

    /** The phone's Wi-Fi scan, one result a named network (none before a scan). */
    static List<android.net.wifi.ScanResult> scan() {
        Map<String, android.net.wifi.ScanResult> seen = new java.util.LinkedHashMap<>();
        List<android.net.wifi.ScanResult> scan = wifi().getScanResults();
        if (scan != null) {
            for (android.net.wifi.ScanResult r : scan) {
                if (!r.SSID.isEmpty()) seen.putIfAbsent(r.SSID, r);
            }
        }
        return new ArrayList<>(seen.values());
    }

    /** The phone's Wi-Fi. */
    private static android.net.wifi.WifiManager wifi() {
        return (android.net.wifi.WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE);
    }

    /** The app on the phone. */
    static android.content.Context app() {
        try {
            return (android.content.Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A dotted address as the app packs it into an int: the first byte lowest. */
    static int address(String ip) {
        String[] bytes = ip.split("\\.");
        int packed = 0;
        for (int i = 3; i >= 0; i--) packed = (packed << 8) | Integer.parseInt(bytes[i]);
        return packed;
    }
}
