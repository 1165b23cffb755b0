/*
 * First page of the socket-binding wizard. It shows the step-one prompt picked by type, and its
 * next button opens SocketChooseActivity with request code 1.
 */
package app.ui.socketbind;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.detailSylarex.wifiSocket.SocketChooseActivity;
import com.jiale.home.R;

@SuppressLint("ValidFragment")
public class SocketBindStepOneFragment extends BaseFragment {
    private final static int[] PROMPT = {R.string.text_wifi_socket_bind_tv_prompt_1, R.string.text_wifi_socket_bind_stb_prompt_1};
    private TextView mTipView;
    private Button mNextBtn;
    private int type = 0;

    public SocketBindStepOneFragment() {

    }


    @Override
    protected void initViews(View outerView) {
        mTipView = (TextView) outerView.findViewById(R.ViewIds.tip);
        ImageView img = (ImageView) outerView.findViewById(R.ViewIds.img);
        mNextBtn = (Button) outerView.findViewById(R.ViewIds.next_btn);
        mNextBtn.setOnClickListener(this);
        // Type 0 selects the first prompt; any other value selects the second.
        mTipView.setText(type == 0 ? PROMPT[0] : PROMPT[1]);
    }

    @Override
    public void initData() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_one, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.next_btn) {
            // Started from the host activity rather than the fragment, so the result with request
            // code 1 arrives in the activity's onActivityResult.
            getActivity().startActivityForResult(new Intent(mActivity, SocketChooseActivity.class), 1);
        }
    }


    /**
     * The type is stored only in this field, not in the arguments, so a page re-created through
     * the no-argument constructor uses type 0.
     */
    public SocketBindStepOneFragment(CommonViewPager pager, int type) {
        this.type = type;
    }
}
