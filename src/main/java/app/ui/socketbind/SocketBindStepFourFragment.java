/*
 * Last page of the socket-binding wizard. It shows the step-four prompt and image picked by type,
 * then finishes the hosting activity when the next button is pressed.
 */
package app.ui.socketbind;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.jiale.home.R;

@SuppressLint("ValidFragment")
public class SocketBindStepFourFragment extends BaseFragment {


    private final static int[] PROMPT = {R.string.text_wifi_socket_bind_tv_prompt_4, R.string.text_wifi_socket_bind_stb_prompt_4};
    private final static int[] IMG = {R.drawable.icon_socket_binding_tv_step4, R.drawable.icon_socket_binding_stb_step4};
    private TextView mTipView;
    private ImageView mImg;
    private Button mNextBtn;
    /**
     * Type 0 selects the first entry of PROMPT and IMG (the tv resources); any other value selects
     * the second.
     */
    private int type = 0;

    public SocketBindStepFourFragment() {
    }

    @Override
    protected void initViews(View outerView) {
        mTipView = (TextView) outerView.findViewById(R.ViewIds.tip);
        mImg = (ImageView) outerView.findViewById(R.ViewIds.img);
        mNextBtn = (Button) outerView.findViewById(R.ViewIds.next_btn);
        mNextBtn.setOnClickListener(this);
        mTipView.setText(type == 0 ? PROMPT[0] : PROMPT[1]);
        mImg.setImageResource(type == 0 ? IMG[0] : IMG[1]);
    }

    @Override
    public void initData() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_four, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.next_btn) {
            // Finishing the host activity ends the whole wizard, not just this page.
            getActivity().finish();
        }
    }

    /**
     * The type is stored only in this field, not in the arguments, so a page re-created through
     * the no-argument constructor shows the type 0 resources.
     */
    public SocketBindStepFourFragment(CommonViewPager pager, int type) {
        super();
        this.type = type;
    }
}
