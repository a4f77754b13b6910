/*
 * Hosts either a list form or a form, chosen by mode, inside a dialog window that is either
 * full-screen or a fixed size. The caller sets luaRunner, mode, size, cancelable and pendingMode
 * before showing it. onViewCreated then adds the child fragment tied to luaRunner, and a posted
 * runnable sizes the window once the view is attached. Back presses go only to an onBackPressed
 * script binding, and dismissal is sent to the host ScreenActivity's handler as message 1.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;

import app.config.AppConstants;
import app.config.Cancellable;
import app.config.ContextProvider;
import app.config.ParsingHost;
import app.config.ScriptEventHandler;
import app.database.LuaForm;
import app.ui.FormFragment;
import app.ui.ListFormFragment;
import app.ui.ScreenActivity;
import app.util.LaunchUtils;

/**
 * The modal dialog, implemented as a fragment with a nested fragment,
 * enclosed in a dialog fragment
 */
public class ModalDialogFragment extends BaseDialogFragment implements Cancellable {

	public static final int MODAL_MODE;

	public View contentView;
	public LuaForm luaRunner = null;
	public int mode;
	/**
	 * Width and height in dp; null means the window fills the screen with a transparent
	 * background.
	 */
	public Pair<Integer, Integer> size;
	public boolean cancelable = true;
	/**
	 * The value -1 leaves the list form's pendingSelection untouched.
	 */
	public int pendingMode = -1;
	/**
	 * Set by onCancel; once it is true, onCreateView and onViewCreated no longer size the window
	 * or add a child.
	 */
	public boolean shown = false;
	public final Runnable sizeAdjuster = new Runnable() {
		@Override
		public void run() {
			if (ModalDialogFragment.this.size == null) {
				ModalDialogFragment.this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ModalDialogFragment.this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				return;
			}
			// Converts dp to pixels; for example, size (300, 400) at density 2.0 gives 600 by 800
			// pixels.
			float f = FitApplication.appContext.getResources().getDisplayMetrics().density;
			int intValue = (int) (ModalDialogFragment.this.size.first.intValue() * f);
			int intValue2 = (int) (ModalDialogFragment.this.size.second.intValue() * f);
			ModalDialogFragment.this.contentView.setLayoutParams(new FrameLayout.LayoutParams(intValue, intValue2));
			View childAt = ModalDialogFragment.this.contentView;
			// Walks up the parents, centering each horizontally and wrapping its width, until there
			// is no parent or the parent is not a View.
			while (true) {
				ViewParent parent = childAt.getParent();
				if (parent != null) {
					try {
						View view = (View) parent;
						ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
						if (layoutParams instanceof FrameLayout.LayoutParams) {
							((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
						} else if (layoutParams instanceof WindowManager.LayoutParams) {
							((WindowManager.LayoutParams) layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
						}
						view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
						childAt = view;
					} catch (ClassCastException unused) {
						// The walk stops at the first parent that is not a View.
						return;
					}
				} else {
					return;
				}
			}
		}
	};

	static {
		MODAL_MODE = 0;
	}

	@Override
	public AppConstants.DialogType getDialogType() {
		return AppConstants.DialogType.MODAL;
	}

	@Nullable
	public Fragment getContentFragment() {
		// Returns null until onViewCreated has added the child fragment.
		return getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	@Override
	public void onCancel() {
		// Cancellation is forwarded to the child fragment only when it is Cancellable.
		Fragment contentFragment = getContentFragment();
		if (contentFragment instanceof Cancellable) {
			((Cancellable) contentFragment).onCancel();
		}
		this.shown = true;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceBundle) {
		// A dialog restored from saved state cancels its content and sets shown, so the recreated
		// fragment neither rebuilds its child nor resizes.
		if (savedInstanceBundle != null) {
			onCancel();
		}
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				ScriptEventHandler dataSource = ((ContextProvider) ModalDialogFragment.this.luaRunner.getCurrentFragment()).getDataSource();
				if (dataSource.hasBinding("onBackPressed")) {
					try {
						dataSource.invokeScript((ContextProvider) ModalDialogFragment.this.luaRunner.getCurrentFragment(), "onBackPressed", null, null, ModalDialogFragment.this.luaRunner);
					} catch (Exception e) {
						// Script errors are shown by the host activity, or only recorded once the
						// fragment has no activity.
						if (ModalDialogFragment.this.getActivity() != null) {
							((ScreenActivity) ModalDialogFragment.this.getActivity()).showError(e);
						} else {
							LaunchUtils.recordException(e);
						}
					}
				}
			}
		};
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
		// The view is inflated with no parent each time it is created.
		this.contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_modal, (ViewGroup) null, false);
		if (!this.shown) {
			// Posting makes the runnable run after the view is attached, when the dialog window
			// exists.
			this.contentView.post(this.sizeAdjuster);
			setCancelable(this.cancelable);
		}
		return this.contentView;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialogInterface) {
		// The host's handler receives message code 1 carrying this fragment.
		if (getActivity() != null) {
			((ScreenActivity) getActivity()).handler.sendMessage(((ScreenActivity) getActivity()).handler.obtainMessage(1, this));
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceBundle) {
		super.onViewCreated(view, savedInstanceBundle);
		if (!this.shown) {
			FragmentManager childFragmentManager = getChildFragmentManager();
			FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
			Fragment fragment = null;
			ParsingHost parsingHost = null;
			// Mode 0 builds a list form and mode 1 a form; any other mode adds no child.
			switch (this.mode) {
				case 0:
					ListFormFragment listFormFragment = new ListFormFragment();
					parsingHost = listFormFragment;
					fragment = listFormFragment;
					break;
				case 1:
					FormFragment formFragment = new FormFragment();
					parsingHost = formFragment;
					fragment = formFragment;
					break;
			}
			if (fragment != null) {
				parsingHost.setDocument(this.luaRunner);
				parsingHost.setBusy(true);
				// pendingMode applies only to the list form.
				if (this.pendingMode != -1 && fragment instanceof ListFormFragment) {
					((ListFormFragment) fragment).pendingSelection = this.pendingMode;
				}
				// The child is given this fragment's arguments.
				fragment.setArguments(getArguments());
				beginTransaction.replace(R.id.fragmentContainer, fragment);
				beginTransaction.commitAllowingStateLoss();
				// Running the transaction at once lets getContentFragment find the child straight
				// after this method.
				childFragmentManager.executePendingTransactions();
			}
		}
	}
}
