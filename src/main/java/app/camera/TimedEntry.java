/*
 * Serializable holder pairing a text label with a long time value.
 */
package app.camera;

import java.io.Serializable;

public class TimedEntry implements Serializable {
    public String label;
    public long time;
}
