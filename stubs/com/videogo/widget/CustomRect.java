// Stand-in for the EZVIZ open SDK's rectangle (com.videogo.widget.CustomRect): float edges.
package com.videogo.widget;

public class CustomRect {
    private float left, top, right, bottom;

    public CustomRect() {
    }

    public CustomRect(float left, float top, float right, float bottom) {
        setValue(left, top, right, bottom);
    }

    public void setValue(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() { return left; }
    public float getTop() { return top; }
    public float getRight() { return right; }
    public float getBottom() { return bottom; }
    public float getWidth() { return right - left; }
    public float getHeight() { return bottom - top; }
}
