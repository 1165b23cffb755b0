/*
 * Second page of the socket-binding wizard. It shows the step-two prompt and image picked by type,
 * and its next button moves the host's pager to index 2.
 */
package app.ui.socketbind;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.view.CommonViewPager;
import com.sylarex.smartPartner.BaseFragment;
import com.jiale.home.R;

@SuppressLint("ValidFragment")
public class SocketBindStepTwoFragment extends BaseFragment {
    private final static int[] PROMPT = {R.string.text_wifi_socket_bind_tv_prompt_2, R.string.text_wifi_socket_bind_stb_prompt_2};
    private final static int[] IMG = {R.drawable.icon_socket_binding_tv_step2, R.drawable.icon_socket_binding_stb_step2};
    private TextView mTipView;
    private ImageView mImg;
    private Button mNextBtn;
    private int type = 0;
    private CommonViewPager mViewPager;

    public SocketBindStepTwoFragment() {

    }


    @Override
    protected void initViews(View outerView) {
        // Taken from the host activity every time views are built, so a page the system re-creates
        // still reaches the pager; the activity layout must contain the viewpager id.
        mViewPager = (CommonViewPager) mActivity.findViewById(R.ViewIds.viewpager);
        // Throws if no arguments were set; the two-argument constructor is the only place in this
        // class that sets them.
        type = requireArguments().getInt("type");
        mTipView = (TextView) outerView.findViewById(R.ViewIds.tip);
        mImg = (ImageView) outerView.findViewById(R.ViewIds.img);
        mNextBtn = (Button) outerView.findViewById(R.ViewIds.next_btn);
        mNextBtn.setOnClickListener(this);
        // Type 0 selects the first prompt and image; any other value selects the second.
        mTipView.setText(type == 0 ? PROMPT[0] : PROMPT[1]);
        mImg.setImageResource(type == 0 ? IMG[0] : IMG[1]);
    }

    @Override
    public void initData() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_two, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.next_btn) {
            // Moves the pager to index 2.
            mViewPager.setCurrentItem(2);
        }
    }


    /**
     * The type is kept in the arguments and initViews takes the host's pager, so a page the system
     * re-creates with the no-argument constructor has both.
     */
    public SocketBindStepTwoFragment(CommonViewPager pager, int type) {
        this.mViewPager = pager;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }
}
