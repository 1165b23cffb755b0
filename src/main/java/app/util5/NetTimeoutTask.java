/*
 * A Runnable that, when run, dismisses the loading dialog through LoadingDialog and shows the
 * network-timeout toast using the context passed to its constructor.
 */
package app.util5;

import android.content.Context;

import app.util.LoadingDialog;
import app.util.ToastUtil;
import com.jiale.home.R;

/**
 * Description:  网络超时任务
 *
 */
public class NetTimeoutTask implements Runnable {

    private final Context context;
    public NetTimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        ToastUtil.showToastRes(context, R.string.text_net_out_time);
    }
}
