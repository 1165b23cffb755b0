/*
 * Holds a section title and its ordered entries; the list reference is stored as given, so later
 * changes to it show up here.
 */
package menu;

import java.util.List;

/**
 * A titled group of entries on the management center screen.
 */
public class ManageMenuGroup {
    public final String title;
    public final List<ManageMenuItem> items;

    public ManageMenuGroup(String title, List<ManageMenuItem> items) {
        this.title = title;
        this.items = items;
    }
}
