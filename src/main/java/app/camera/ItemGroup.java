/*
 * Serializable named group whose items list starts empty; name stays null until assigned.
 */
package app.camera;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemGroup implements Serializable {
    public String name;
    public List<TimedEntry> items;

    public ItemGroup() {
        items = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public List<TimedEntry> getItems() {
        return items;
    }
}
