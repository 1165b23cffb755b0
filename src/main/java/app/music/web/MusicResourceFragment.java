/*
 * Fragment that owns a JdMusicResourcePresenter for its subclasses and implements the presenter's
 * view callbacks as no-ops.
 */
package app.music.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;

import java.util.List;

public class MusicResourceFragment extends BaseFragment3 implements JdMusicResourceContract.View {
    protected JdMusicResourcePresenter presenter;

    @Override
    public void setMusicResource(List<?> list, boolean isLoadedAll, boolean isFirstPage) {

    }

    @Override
    public void onOperationFail(int code, String errorMessage) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The presenter is created before the view is built, so subclasses can use it from their
        // own onCreateView onward; it receives the application context rather than the activity.
        presenter = new JdMusicResourcePresenter(this.getActivity().getApplicationContext(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
