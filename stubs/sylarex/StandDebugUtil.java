package sylarex;

import com.gl.DebugUtil;

/**
 * Stand-in for the debugging aids of libSylarex (the maker's own native core, "Sylarex", not
 * available); the app asks nothing of it.
 */
class StandDebugUtil extends DebugUtil {
}
