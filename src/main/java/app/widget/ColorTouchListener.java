/*
 * Gives a button touch feedback by turning its text white while pressed and back to the app theme
 * colour on release. Returning false lets the button still handle the touch as a normal press and
 * click.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.jiale.home.R;

public class ColorTouchListener implements View.OnTouchListener {

    private final Context context;
    private final Button button;

    public ColorTouchListener(Button btn, Context context) {
        this.button=btn;
        this.context=context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setTextColor(Color.WHITE);
                break;
            case MotionEvent.ACTION_UP:
                button.setTextColor(context.getResources().getColor(R.color.app_theme));
                break;
        }
        return false;
    }
}
