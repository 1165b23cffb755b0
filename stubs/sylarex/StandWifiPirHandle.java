package sylarex;

import com.gl.WifiPirHandle;

/**
 * Stand-in for the Wi-Fi motion sensors of libSylarex (the maker's own native core, "Sylarex",
 * not available); the app asks nothing of it.
 */
class StandWifiPirHandle extends WifiPirHandle {
}
