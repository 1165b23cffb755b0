/*
 * Base fragment that gives subclasses a single blocking progress dialog, toasts, and a way to
 * stack a new fragment over the activity's container with back-stack support. The dialog and toast
 * helpers post their work to the UI thread through the host activity, so they can be called from
 * WebView or JavaScript-bridge callbacks. They dereference getActivity(), so the fragment must be
 * attached. showProgress and hideProgress share progressDialog: a show creates a dialog only when
 * none exists, and a hide dismisses it and clears the field.
 */
package app.music.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jiale.home.R;

public class BaseFragment3 extends Fragment {
	private ProgressDialog progressDialog;

	public void hideProgress() {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// Clearing the field lets the next showProgress build a new dialog; otherwise
					// its null check would skip every later show.
					progressDialog = null;
				}
			}
		});
	}

	protected void goBack() {
		FragmentManager manager = getActivity().getSupportFragmentManager();
		// Pops the fragment that replaceFragment put on the back stack; with an empty stack this
		// fragment is the root, so the activity is closed instead.
		if (manager.getBackStackEntryCount() > 0) manager.popBackStack();
		else getActivity().finish();
	}

	public void showToast(final String title) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showProgress(final String title, final String message) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Repeated calls (one per page start, for example) reuse the open dialog instead
				// of stacking new ones.
				if (progressDialog == null) {
					// The last argument makes the dialog non-cancelable, so the user cannot
					// dismiss it; only hideProgress removes it.
					progressDialog = ProgressDialog
							.show(getActivity(), title, message, false, false);
				}
			}
		});
	}

	public void replaceFragment(Fragment fragment) {
		FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in,
				R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
		// add keeps the current fragment underneath, and addToBackStack lets goBack pop back to
		// it.
		transaction.add(R.id.fragment_container, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
