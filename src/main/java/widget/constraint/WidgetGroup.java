/*
 * Widget that owns an ordered list of children, moves a child away from its former group when it
 * is added, and passes reset and variable resets down to its children.
 */
package widget.constraint;

import java.util.ArrayList;

import solver.MeasureMetrics;

/**
 * 小部件组
 */
public class WidgetGroup extends WidgetBase {

    public ArrayList<WidgetBase> children = new ArrayList<>();

    /**
     * The child is appended before it is detached from its former parent, which must be a
     * WidgetGroup; if that parent is this group, removeChild deletes the first equal entry and
     * resets the widget, and setParent runs last.
     */
    public void addChild(WidgetBase widget) {
        this.children.add(widget);
        if (widget.getParent() != null) {
            ((WidgetGroup) widget.getParent()).removeChild(widget);
        }
        widget.setParent(this);
    }

    public ArrayList<WidgetBase> getChildren() {
        return this.children;
    }

    /**
     * Descends depth-first into child groups only; plain widgets are skipped.
     */
    public void updateRecursive() {
        if (this.children == null) {
            return;
        }
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            WidgetBase widget = this.children.get(i);
            if (widget instanceof WidgetGroup) {
                ((WidgetGroup) widget).updateRecursive();
            }
        }
    }

    public void removeChild(WidgetBase widget) {
        this.children.remove(widget);
        widget.reset();
    }

    /**
     * Unlike removeChild, the removed children are not reset.
     */
    public void removeAllChildren() {
        this.children.clear();
    }

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    @Override
    public void resetVariables(MeasureMetrics metrics) {
        // The group's own variables reset first, then each child's, recursing through nested
        // groups.
        super.resetVariables(metrics);
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            WidgetBase widget = this.children.get(i);
            widget.resetVariables(metrics);
        }
    }

}
