// Stand-in for SmartRefreshLayout's material header (io.github.scwang90): the spinner shown at the
// top while refreshing, drawn in the colours it is given.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public MaterialHeader setColorSchemeResources(int... colorIds) {
        // Only the first colour is used in this stub; the library's header cycles through all the
        // colours it is given.
        if (colorIds.length > 0) {
            getIndeterminateDrawable().setTint(getContext().getColor(colorIds[0]));
        }
        return this;
    }

    public MaterialHeader setProgressBackgroundColorSchemeResource(int colorId) {
        setBackgroundColor(getContext().getColor(colorId));
        return this;
    }
}
