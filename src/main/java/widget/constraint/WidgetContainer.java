/*
 * Helper widget whose update step marks each widget it holds as belonging to a helper, and which
 * tests whether any held widget appears in a given set.
 */
package widget.constraint;

import java.util.HashSet;

/**
 * 小部件容器
 */
public class WidgetContainer extends WidgetHelper {

    private boolean enabled = false;

    public WidgetContainer() {
        new measure.Measurer.Measure();
    }

    @Override
    public void update(WidgetRoot root) {
        layoutChildren();
    }

    public void layoutChildren() {
        // Only the first widgetCount slots are read, and null slots are skipped.
        for (int i = 0; i < this.widgetCount; i++) {
            WidgetBase widget = this.widgets[i];
            if (widget != null) {
                widget.setInHelper(true);
            }
        }
    }

    public boolean containsAnyChild(HashSet<WidgetBase> set) {
        for (int i = 0; i < this.widgetCount; i++) {
            // Null slots are passed to contains as they are, so a set holding null matches them.
            if (set.contains(this.widgets[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

}
