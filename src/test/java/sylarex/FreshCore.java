/*
 * Serves only as a reset hook. It names no packages and supplies no shadows, so it alters no
 * class; its only work is clearing the two statics.
 */
package sylarex;

import com.sylarex.old.data.Global;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import app.broadcast.ApiManager;

/**
 * Each Robolectric test is a new start of the app, but the sandbox keeps static fields from one
 * test to the next. After each test this drops ApiManager's singleton and Global.soLib, so the
 * next start builds a new, empty core stand-in, as a new process would. Robolectric finds it
 * through META-INF/services/org.robolectric.internal.ShadowProvider.
 */
public class FreshCore implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        // The field is set through reflection by name, so renaming ApiManager's instance field
        // fails here at run time, not at compile time.
        ReflectionHelpers.setStaticField(ApiManager.class, "instance", null);
        Global.soLib = null;
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
