/*
 * Pins widgets that fill their parent to fixed positions in a measurer. applyMatchParentSizes sets
 * both resolution flags to -1, then for each axis where the root does not wrap its content and the
 * widget matches its parent, creates anchor variables, adds equalities placing the edges at the
 * margins, and sets resolution 2 with the matching dimension. hasFlags is a separate bit-mask
 * test.
 */
package widget.constraint;

import solver.WidgetMeasurer;

/**
 * 约束布局助手
 */
public class ConstraintHelper {

    static boolean[] states = new boolean[3];

    // 最终父级尺寸作为基于父级的约束
    static void applyMatchParentSizes(WidgetRoot widgetRoot, WidgetMeasurer widgetMeasurer, WidgetBase widget) {
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        // Index 0 is the horizontal axis and 1 the vertical, for both the root and the widget.
        WidgetBase.DimensionBehaviour horizontalDimensionBehaviour = widgetRoot.dimensionBehaviours[0];
        WidgetBase.DimensionBehaviour verticalDimensionBehaviour = widgetRoot.dimensionBehaviours[1];
        if (horizontalDimensionBehaviour != WidgetBase.DimensionBehaviour.WRAP_CONTENT) {
            if (widget.dimensionBehaviours[0] == WidgetBase.DimensionBehaviour.MATCH_PARENT) {
                int leftPosition = widget.left.margin;
                // Example: root width 500 with margins 10 and 20 puts the left edge at 10 and the
                // right at 480, so setHorizontalDimension receives 10 and 480.
                int rightPosition = widgetRoot.getWidth() - widget.right.margin;
                WidgetAnchor leftAnchor = widget.left;
                leftAnchor.variable = widgetMeasurer.createVariable(leftAnchor);
                WidgetAnchor rightAnchor = widget.right;
                rightAnchor.variable = widgetMeasurer.createVariable(rightAnchor);
                widgetMeasurer.addEquality(widget.left.variable, leftPosition);
                widgetMeasurer.addEquality(widget.right.variable, rightPosition);
                widget.horizontalResolution = 2;
                widget.setHorizontalDimension(leftPosition, rightPosition);
            }
        }
        if (verticalDimensionBehaviour != WidgetBase.DimensionBehaviour.WRAP_CONTENT) {
            if (widget.dimensionBehaviours[1] == WidgetBase.DimensionBehaviour.MATCH_PARENT) {
                int topPosition = widget.top.margin;
                int bottomPosition = widgetRoot.getHeight() - widget.bottom.margin;
                WidgetAnchor topAnchor = widget.top;
                topAnchor.variable = widgetMeasurer.createVariable(topAnchor);
                WidgetAnchor bottomAnchor = widget.bottom;
                bottomAnchor.variable = widgetMeasurer.createVariable(bottomAnchor);
                widgetMeasurer.addEquality(widget.top.variable, topPosition);
                widgetMeasurer.addEquality(widget.bottom.variable, bottomPosition);
                // The baseline is pinned only for a positive baseline distance or visibility 8, at
                // top plus that distance; top margin 4 with distance 12 gives 16.
                if (widget.baselineDistance > 0 || widget.getVisibility() == 8) {
                    WidgetAnchor baselineAnchor = widget.baseline;
                    baselineAnchor.variable = widgetMeasurer.createVariable(baselineAnchor);
                    widgetMeasurer.addEquality(widget.baseline.variable, topPosition + widget.baselineDistance);
                }
                widget.verticalResolution = 2;
                widget.setVerticalDimension(topPosition, bottomPosition);
            }
        }
    }

    /**
     * True only when every bit of flags is set in value: value 6 with flags 4 gives true, with
     * flags 12 false, and flags 0 always true.
     */
    public static final boolean hasFlags(int value, int flags) {
        return (value & flags) == flags;
    }
}
