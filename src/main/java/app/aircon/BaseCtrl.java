/*
 * Finds every view of the key panel once, in the constructor, and hands them to subclasses as
 * protected fields; a subclass sets centerCtrl and fills in the keys in its show methods. All six
 * icons and the OK and back buttons report to the one listener passed in, so the screen tells them
 * apart by view id and forwards them to AirCtrlController. The panel starts hidden, resetViews
 * opens it and hidePanel closes it.
 */
package app.aircon;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiale.home.R;

/**
 * The key panel of the central air control screen (layout temp_center_air_layout). Up to six keys
 * (rowN holds iconN and textN) are shown for the panel chosen with one of the show methods; the
 * temperature panel also shows tempText in tempRow. Key presses are passed to centerCtrl.
 */
public abstract class BaseCtrl {

    protected final Activity parent;
    /**
     * Not set here; a subclass must assign it in its own constructor, because the controller calls
     * it directly on every key.
     */
    protected CenterCtrl centerCtrl;

    protected View row1, row2, row3, row4, row5, row6;
    protected ImageView icon1, icon2, icon3, icon4, icon5, icon6;
    protected TextView text1, text2, text3, text4, text5, text6;
    protected TextView tempText;
    protected View tempRow;
    protected TextView modeLabel;
    private final View panel;

    protected BaseCtrl(Activity parent, View.OnClickListener clickListener) {
        this.parent = parent;
        // Every lookup needs the id to be in the activity's current layout, so setContentView must
        // run first; the keys below are used without null checks.
        panel = parent.findViewById(R.id.real_ctr_panel);
        modeLabel = parent.findViewById(R.id.real_ctr_title);
        row1 = parent.findViewById(R.id.real_ctr_row1);
        row2 = parent.findViewById(R.id.real_ctr_row2);
        row3 = parent.findViewById(R.id.real_ctr_row3);
        row4 = parent.findViewById(R.id.real_ctr_row4);
        row5 = parent.findViewById(R.id.real_ctr_row5);
        row6 = parent.findViewById(R.id.real_ctr_row6);
        icon1 = parent.findViewById(R.id.real_ctr_icon1);
        icon2 = parent.findViewById(R.id.real_ctr_icon2);
        icon3 = parent.findViewById(R.id.real_ctr_icon3);
        icon4 = parent.findViewById(R.id.real_ctr_icon4);
        icon5 = parent.findViewById(R.id.real_ctr_icon5);
        icon6 = parent.findViewById(R.id.real_ctr_icon6);
        text1 = parent.findViewById(R.id.real_ctr_text1);
        text2 = parent.findViewById(R.id.real_ctr_text2);
        text3 = parent.findViewById(R.id.real_ctr_text3);
        text4 = parent.findViewById(R.id.real_ctr_text4);
        text5 = parent.findViewById(R.id.real_ctr_text5);
        text6 = parent.findViewById(R.id.real_ctr_text6);
        tempText = parent.findViewById(R.id.real_ctr_temp_tv);
        tempRow = parent.findViewById(R.id.real_ctr_temp_row);
        for (View key : new View[]{icon1, icon2, icon3, icon4, icon5, icon6,
                parent.findViewById(R.id.text_btn_ok), parent.findViewById(R.id.text_btn_back)}) {
            key.setOnClickListener(clickListener);
        }
        // Hidden at start so nothing is visible until a show method calls resetViews.
        panel.setVisibility(View.GONE);
    }

    public abstract void showSwitch();

    public abstract void showSpeed();

    public abstract void showTemp();

    public abstract void showMode();

    /** Opens the key panel with every key visible and its default text size. */
    protected void resetViews() {
        panel.setVisibility(View.VISIBLE);
        for (View row : new View[]{row1, row2, row3, row4, row5, row6}) {
            row.setVisibility(View.VISIBLE);
        }
        for (TextView text : new TextView[]{text1, text2, text3, text4, text5, text6}) {
            // Set to 12 scaled pixels (setTextSize with a float uses sp) so every panel starts
            // from the same label size.
            text.setTextSize(12.0F);
        }
        // The temperature row stays hidden unless showTemp turns it on after this call.
        tempRow.setVisibility(View.GONE);
    }

    /** Closes the key panel. */
    public void hidePanel() {
        panel.setVisibility(View.GONE);
    }

    /** Shows the set temperature of the temperature panel. */
    public void showTemperature(int temperature) {
        // Example: 25 is shown as 25℃.
        tempText.setText(temperature + "℃");
    }
}
