/*
 * URL-encodes the session string as UTF-8 for a form body. session() returns exactly what encode()
 * does.
 */
package app.util5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The login session as it goes into a form body: URL-encoded, so characters such as '+' and '='
 * reach the server unchanged.
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    public static String encode(String session) {
        // A null session gives an empty string, so no "null" text goes into the body.
        if (session == null) {
            return "";
        }
        try {
            return URLEncoder.encode(session, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is not expected to run.
            return session;
        }
    }

    public static String session(String session) {
        return encode(session);
    }
}
