/*
 * Shows one of two fixed messages, chosen by whoever calls showConfigSuccess or showConfigFailure.
 * The button closes the host activity.
 */
package bleconfig;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.smartPartner.BaseFragment;
import com.jiale.home.R;

/**
 * Page 2 of the Bluetooth setup: tells whether the server put the device into the home; its
 * button closes the setup.
 */
public class ConfigResultFragment extends BaseFragment {
    private TextView resultText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frag_ble_config_result, null);
    }

    @Override
    protected void initViews(View rootView) {
        resultText = rootView.findViewById(R.id.resultTv);
        rootView.findViewById(R.id.okBtn).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * resultText is assigned in initViews, so calling this before the views exist throws
     * NullPointerException.
     */
    public void showConfigSuccess() {
        resultText.setText(R.string.text_config_success);
    }

    public void showConfigFailure() {
        resultText.setText(R.string.text_config_fail);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.okBtn) {
            // finish closes the whole setup activity, not just this page.
            mActivity.finish();
        }
    }
}
