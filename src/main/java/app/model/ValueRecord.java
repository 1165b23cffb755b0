/*
 * Mutable data holder; both strings start null and level starts at zero.
 */
package app.model;

public class ValueRecord {
    public int code;
    public int size;
    public String label = null;
    public String text = null;
    public int level = 0;
}
