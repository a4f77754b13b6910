/*
 * Base activity for screens that tracks attached fragments in static LRU caches, sends dialog work
 * through an ActivityHandler and guards work with a busy flag. A lifecycle callback registered in
 * onCreate files each attached fragment under its hash code in the drawer cache or the general
 * cache and removes it on detach; getOpenFragments reads both. Handler messages carry a code in
 * what: 0 carries a dialog fragment, 1 a dialog type or existing dialog fragment, 3 an int code.
 * onPause marks the handler queued and onResume resends its pending messages, dropping some when a
 * launch URL is present.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvalix.fit.R;

import app.config.Localizer;
import app.config.ParsingHost;
import app.config.AppConstants.DialogType;
import app.action.PopupInfo;
import app.ui.dialogs.AppDialogFragment;
import app.ui.dialogs.BaseDialogFragment;
import app.ui.dialogs.ErrorDialog;
import app.ui.dialogs.ModalDialogFragment;
import app.ui.dialogs.ProgressDialogFragment;
import app.util.LaunchUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ScreenActivity extends BaseActivity {
	/**
	 * Capacity one: putting a second drawer fragment evicts the first.
	 */
	public static final LruCache<String, Fragment> drawerFragments = new LruCache<String, Fragment>(1);
	/**
	 * Up to 20 non-drawer fragments keyed by hash code strings, shared by every instance because
	 * the cache is static.
	 */
	public static final LruCache<String, Fragment> fragmentCache = new LruCache<String, Fragment>(20);
	public static final LruCache<String, PopupMenu> popupMenus = new LruCache<String, PopupMenu>(1);
	/**
	 * Keyed by activity hash code with capacity one, so only the latest active screen is kept.
	 */
	public static final LruCache<String, PopupInfo> activeStates = new LruCache<String, PopupInfo>(1);
	
	public ActivityHandler handler = new ActivityHandler();
	
	/**
	 * busy is taken by tryAcquireLock and cleared by releaseLock; both flags are written under
	 * this object's monitor.
	 */
	public boolean busy = false;
	public boolean transitioning = false;
	
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// fontScale is forced to 1.0 so the system font size setting does not scale text in this
		// activity.
		Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
		applyOverrideConfiguration(override);
	}
	
	public void postFragmentMessage(DialogType dialogType) {		
		// Dialog fragments are found by the dialog type's name, the tag showFragment uses when
		// showing them.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(dialogType.name());
		
		if (fragment != null && (fragment instanceof AppDialogFragment||fragment instanceof ModalDialogFragment)) {
			// Reuse the existing dialog fragment
			handler.sendMessage(handler.obtainMessage(1, fragment));
		} else {
			// Otherwise pass the dialog type itself
			handler.sendMessage(handler.obtainMessage(1, dialogType));
		}
	}
	
	@UiThread
	public List<Fragment> getOpenFragments(boolean withDocument) {
		List<Fragment> result = new ArrayList<Fragment>();
		Fragment fragment = null;
		
		for (Iterator<Fragment> iter = drawerFragments.snapshot().values().iterator(); iter.hasNext();) {
			fragment = iter.next();
			
			// With withDocument true only ParsingHost fragments are kept; drawer fragments come
			// first in the result.
			if (fragment != null && (!withDocument||fragment instanceof ParsingHost)) {
				result.add(fragment);
			}
		}
		
		for (Iterator<Fragment> iter = fragmentCache.snapshot().values().iterator(); iter.hasNext();) {
			fragment = iter.next();
			
			if (fragment != null && (!withDocument||fragment instanceof ParsingHost)) {
				result.add(fragment);
			}
		}
		
		return result;
	}
	
	public ModalDialogFragment getShowingModalDialog() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		ModalDialogFragment currentModal = (ModalDialogFragment) fragmentManager.findFragmentByTag(DialogType.MODAL.name());
		// Returns the modal only when its dialog is showing and its content fragment, cast to
		// ParsingHost, has a document.
		if (currentModal != null && currentModal.getDialog() != null && currentModal.getDialog().isShowing()) {
			Fragment contentFragment = currentModal.getContentFragment();
			if (contentFragment != null && ((ParsingHost) contentFragment).getDocument() != null) {
				return currentModal;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	public final boolean isDrawerFragment(Fragment fragment) {
		// A fragment is drawer content when it is a ParsingHost whose arguments set 'Navigation
		// Drawer' to true.
		return (fragment instanceof ParsingHost && fragment.getArguments().getBoolean("Navigation Drawer", false));
	}
	
	/*
	 * Sets the busy flag if it is clear and returns whether it was acquired.
	 */
	public synchronized boolean tryAcquireLock() {
		boolean result = false;
		
		if (!busy) {
			busy = true;
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Synchronized like the lock methods, since showFragment sets transitioning inside a
	 * synchronized block.
	 */
	public synchronized void clearTransitioning() {
		transitioning = false;
	}

	public synchronized void releaseLock() {
		busy = false;
	}
	
	public void postMessageWithCode(int msgCode) {
		// Code 3 carries msgCode in arg1, with arg2 fixed at -1.
		handler.sendMessage(handler.obtainMessage(3, msgCode, -1));
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The true argument also registers for child fragment managers, so nested fragments are
		// cached too.
		fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
				super.onFragmentAttached(fm, f, context);
				
				if (isDrawerFragment(f)) {
					// Detach removes by the same hash-code key, so a fragment must be classed the
					// same way on attach and detach.
					drawerFragments.put(Integer.toString(f.hashCode()), f);
				} else {
					fragmentCache.put(Integer.toString(f.hashCode()), f);
				}
			}

			@Override
			public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
				super.onFragmentDetached(fm, f);
				if (isDrawerFragment(f)) {
					drawerFragments.remove(Integer.toString(f.hashCode()));
				} else {
					fragmentCache.remove(Integer.toString(f.hashCode()));
				}
			}
		}, true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Only codes 0 and 1 are removed; code 3 messages are left in the queue.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.activity = null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Marks the handler queued until the next onResume, which clears the flag and drains
		// pendingMessages.
		handler.queued = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		handler.activity = this;
		handler.queued = false;
		
		Message msg = null;
		boolean valid = false;
		boolean launchMode = false;
		
		// Messages are taken from the front, so they are resent in the order they were queued.
		while (handler.pendingMessages.size() > 0) {
			msg = handler.pendingMessages.elementAt(0);
			handler.pendingMessages.removeElementAt(0);
			
			// For example, in launch mode a code-0 non-error dialog with arg1 other than the left
			// drawer and no rootScreen argument is dropped, while an error dialog passes.
			valid = false;
			launchMode = (LaunchUtils.getLaunchUrl(handler.activity) != null);
			
			// In launch mode, screen messages are dropped unless they are errors, drawer content or root screens
			if (!launchMode || !((msg.what == 2 || 
					(msg.what == 0 && ((BaseDialogFragment) msg.obj).getDialogType() != DialogType.ERROR)) &&
					R.id.left_drawer != msg.arg1 &&
					!((Fragment)msg.obj).getArguments().getBoolean("rootScreen", false))) {
				valid = true;
			}
			
			if (valid) {
				handler.sendMessage(msg);
			}
		}
	}
	
	public void setActiveScreen(PopupInfo screenInfo) {
		// Keyed by this activity's hash code; a null screenInfo removes the entry.
		if (screenInfo != null) {
			activeStates.put(Integer.toString(this.hashCode()), screenInfo);
		} else {
			activeStates.remove(Integer.toString(this.hashCode()));
		}
	}

	public boolean setDialogMessage(DialogType dialogType, String message) {
		boolean result = false;
		
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(dialogType.name());
		
		// Sets the message only on an AlertDialog; returns false when the tagged fragment or its
		// dialog is absent or of another type.
		if (fragment != null && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog() instanceof AlertDialog) {
			((AlertDialog)((DialogFragment) fragment).getDialog()).setMessage(message);
			result = true;
		}
		
		return result;
	}
	
	public boolean setDialogTitle(DialogType dialogType, String title) {
		boolean result = false;
		
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(dialogType.name());
		
		// Works for any dialog type, unlike setDialogMessage.
		if (fragment != null && ((DialogFragment) fragment).getDialog() != null) {
			((DialogFragment) fragment).getDialog().setTitle(title);
			result = true;
		}
		
		return result;
	}
	
	public void showFragment(BaseDialogFragment ui) {
		if (ui != null) {
			DialogType dialogType = ui.getDialogType();

			if (dialogType != null) {
				// App and modal dialogs are posted to the handler, others are shown directly
				if (ui instanceof AppDialogFragment || ui instanceof ModalDialogFragment) {
					handler.sendMessage(handler.obtainMessage(0, ui));
					// Only non-progress app dialogs set transitioning; modal and progress dialogs
					// leave it unchanged.
					if ((!(ui instanceof ProgressDialogFragment)) && (!(ui instanceof ModalDialogFragment))) {
						synchronized (this) {
							this.transitioning = true;
						}
					}
				} else {
					FragmentManager fragmentManager = getSupportFragmentManager();
					Fragment fragment = fragmentManager.findFragmentByTag(dialogType.name());
					
					dialogType.name();
					
					if (fragment != null) {
						dialogType.name();
						// An existing dialog with the same tag is popped off the back stack before
						// the new one is shown.
						getSupportFragmentManager().popBackStack();
					}
					
					this.clearTransitioning();
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					// Added to the back stack so the next dialog of this type can pop it.
					ft.addToBackStack(null);
					ui.show(ft, dialogType.name());
				}
			}
		}
	}
	
	public void showError(Exception exception) {
		// The exception is recorded first; the error dialog then shows only the localized title,
		// with null message and details.
		LaunchUtils.recordException(exception);
		
		String message = exception.getMessage();
		StringWriter writer = new StringWriter();
		PrintWriter pWriter = new PrintWriter(writer);
		exception.printStackTrace(pWriter);
		
		if (message == null) {
			message = writer.toString();
		} else {
			message = writer.toString();
		}
		
		showFragment(ErrorDialog.newErrorWithDetails(Localizer.getResourceText(this, R.string.mobile_error_title_technical_problem), null, null));
		Localizer.getResourceText(this, R.string.mobile_error_title_technical_problem);
	}
}
