/*
 * Holds the static extra key fromPage; nothing else is declared.
 */
package app.page;

import android.app.Activity;

public class SourcePageActivity extends Activity {
    public static String fromPage = "FromPage";
}
