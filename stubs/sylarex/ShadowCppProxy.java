/*
 * Robolectric puts this shadow in place of the native createApi; the http, timer and retrieval
 * launchers it is passed are ignored.
 */
package sylarex;

import com.gl.Api;
import com.gl.ApiConfigure;
import com.gl.EventLoop;
import com.gl.ThreadLauncher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native entry of libSylarex (the maker's own core, not available): answers
 * Api.CppProxy.createApi with a StandApi that keeps everything in memory, and starts the cloud's
 * HTTP interfaces' stand-in (cloud.CloudStand) on it. Named in
 * src/test/resources/robolectric.properties.
 */
@Implements(className = "com.gl.Api$CppProxy", isInAndroidSdk = false)
public class ShadowCppProxy {
    @Implementation
    protected static Api createApi(EventLoop loop, ThreadLauncher http, ThreadLauncher timerLauncher,
            ThreadLauncher retrieval, ApiConfigure configure) {
        StandApi api = new StandApi(loop, configure);
        cloud.CloudStand.serve(api);
        return api;
    }
}
