/*
 * Plain value holder filled once by the constructor; all four fields are final and public, so
 * readers access them directly with no getters.
 */
package menu;

/**
 * One entry of the management center: its icon, its title, the screen it opens and whether it
 * shows the count of devices with a firmware update.
 */
public class ManageMenuItem {
    public final int iconRes;
    public final String title;
    public final Class<?> targetClass;
    public final boolean showBadge;

    public ManageMenuItem(int iconRes, String title, Class<?> targetClass, boolean showBadge) {
        this.iconRes = iconRes;
        this.title = title;
        this.targetClass = targetClass;
        this.showBadge = showBadge;
    }
}
