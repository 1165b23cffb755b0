/*
 * Builds a bottom sheet dialog whose base layout holds a subclass-supplied body, a detail button
 * and two side spaces that close it. On each start it sizes the sheet to the screen height below
 * the status bar, capped at 504dp. It also clears the sheet container's background and registers a
 * local broadcast receiver for "deviceDelete" and "deviceInfoChange"; the receiver is unregistered
 * on stop. A delete broadcast closes the sheet at once, or, if the sheet is paused, sets a flag so
 * that onResume closes it. showDialog skips showing while paused or once the activity's state is
 * saved.
 */
package app.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sylarex.old.data.Global;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jiale.home.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.devicestate.DeviceDisplayHelper;
import app.util.LoadingDialog;

/**
 * A base class for bottom sheet dialog.
 * Use [setDetailVisibility] to set 'detail' button visibility.
 * Use [getLayoutResId] to provide your dialog content.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set by registerReceiver; onStop checks it for null before unregistering, so a stop before
     * any registration does nothing.
     */
    private BroadcastReceiver receiver;
    /**
     * Set when a delete broadcast arrives while paused, so onResume can dismiss once the fragment
     * is in a state to do so.
     */
    private boolean pendingDismiss = false;
    /**
     * True from onPause until onResume; handleBroadcast and showDialog both branch on it.
     */
    private boolean paused = false;



    /**
     * Assigned in registerReceiver together with receiver, so it is non-null whenever receiver is.
     */
    private LocalBroadcastManager broadcastManager;

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The base layout returned from onCreateView; adjustHeight and setDetailVisibility read it, so
     * neither works before onCreateView.
     */
    protected View rootView;
    protected View bodyView;

    @Override
    public  void  onClick(View v){

    }

    /**
     * Inflated by onCreateView and placed inside the subContentView container of the base layout.
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applying the theme in onCreate lets it take effect before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent; the sheet container becomes its parent later, which onStart,
        // onResume and adjustHeight reach through getParent.
        rootView = View.inflate(getContext(), R.layout.bottom_sheet_dialog_base, null);

        // Set default behaviours.
        rootView.findViewById(R.id.detailBtn).setOnClickListener(this::onDetailClicked);
        rootView.findViewById(R.id.left_dismiss_space).setOnClickListener(this::onLeftSpaceClicked);
        rootView.findViewById(R.id.right_dismiss_space).setOnClickListener(this::onRightSpaceClicked);

        // Subclasses provide the sub content view through [getLayoutResId].
        ConstraintLayout subContentView = rootView.findViewById(R.id.subContentView);
        bodyView = View.inflate(getContext(), getLayoutResId(), null);
        // Reuses the container's own layout params object, so the body gets the same size settings
        // the container has.
        bodyView.setLayoutParams(subContentView.getLayoutParams());
        subContentView.addView(bodyView);
        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onStart() {
        super.onStart();
        setCancelable(true);
        // Re-run on every start and on each configuration change, so rotation recomputes the cap
        // against the new screen size.
        adjustHeight();
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDelete");
        filter.addAction("deviceInfoChange");
        // Registering here and unregistering in onStop means broadcasts arrive only while the
        // sheet is started.
        registerReceiver(filter);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        paused = false;
        // Completes a dismissal deferred by handleBroadcast while the sheet was paused.
        if (pendingDismiss) {
            dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        // LoadingDialog.dismiss is called on every stop, not only when the sheet closes.
        LoadingDialog.dismiss();
    }

    private void onDetailClicked(View v) {
        // Uses the shared Global.deviceInfo as read at click time, not a value captured when the
        // sheet was built.
        DeviceDisplayHelper.startPropertyActivity(getContext(), Global.deviceInfo);
    }

    private void onLeftSpaceClicked(View v) {
        dismiss();
    }

    private void onRightSpaceClicked(View v) {
        dismiss();
    }

    /**
     * Requires the fragment's context to be an AppCompatActivity, because of the cast on the next
     * lines.
     */
    private void adjustHeight() {
        // Limit the sheet height to the visible screen height below the status bar, at most 504dp.
        final Rect rectangle = new Rect();
        final Window window = ((AppCompatActivity) getContext()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        final int statusBarHeight = rectangle.top;
        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        // 504dp converted to pixels and rounded: at density 3.0 this is 504 * 3.0 + 0.5 = 1512.5,
        // truncated to 1512.
        int MAX_HEIGHT = (int)(getContext().getResources().getDisplayMetrics().density * 504.0f + 0.5f);
        // For example, with heightPixels 2340 and a status bar top of 72, 2340 - 72 = 2268, so the
        // 1512 cap wins.
        int height = Math.min(displayMetrics.heightPixels - statusBarHeight, MAX_HEIGHT);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        rootView.setLayoutParams(layoutParams);

        // Pass the same height to the bottom sheet behavior.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) rootView.getParent());
        // The peek height equals the sheet height, so the collapsed state already shows the whole
        // sheet.
        behavior.setPeekHeight(height);
    }

    /**
     * Switching on a null action would throw NullPointerException; the filter in onStart admits
     * only the two named actions.
     */
    public void handleBroadcast(Intent intent){
        Log.e("BaseBottomSheetDialogFr", "onMyReceive: " );
        String action = intent.getAction();
        switch (action) {
            case "deviceDelete":
                if (paused) {
                    pendingDismiss = true;
                } else {
                    dismiss();
                }
                break;
            case "deviceInfoChange":
                // The extra defaults to false, so an info change without it leaves the sheet open.
                boolean isDelete = intent.getBooleanExtra("isDevDel", false);
                Log.e("BaseBottomSheetDialogFr", "onMyReceive: isDelete = " + isDelete);
                if (isDelete) {
                    Log.e("BaseBottomSheetDialogFr", "onMyReceive: 111 ");
                    if (paused) {
                        Log.e("BaseBottomSheetDialogFr", "onMyReceive: 222 ");
                        pendingDismiss = true;
                    } else {
                        Log.e("BaseBottomSheetDialogFr", "onMyReceive: 333 ");
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new receiver and overwrites the field, so onStop unregisters only the
     * most recent one.
     */
    public void registerReceiver(IntentFilter filter){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBroadcast(intent);
            }
        };
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.registerReceiver(receiver,filter);
    }

    /**
     * Needs rootView, so call it only after onCreateView has run.
     */
    public void setDetailVisibility(int visibility) {
        rootView.findViewById(R.id.detailBtn).setVisibility(visibility);
    }

    /**
     * Returns silently without showing when paused or after state is saved; the sheet is added
     * with an empty tag.
     */
    public void showDialog(FragmentActivity activity) {
        if (paused) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A show committed after the state is saved would throw IllegalStateException in
        // FragmentManager.
        if(fragmentManager.isStateSaved()){
            return;
        }
        show(fragmentManager, "");
    }

}
