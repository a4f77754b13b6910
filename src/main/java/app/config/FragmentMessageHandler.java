/*
 * A Handler that, while queued is set, stores a copy of each incoming message in pendingMessages
 * instead of acting on it. Otherwise it treats itself as an ActivityHandler and, if that handler's
 * activity is present, acts on msg.what. A value of 0 shows a dialog and 1 dismisses one, possibly
 * running a Lua handler. A value of 2 swaps a fragment into a container and 3 moves through the
 * back stack. Dialog fragments are tagged with their DialogType name, which ties the show, lookup
 * and pop steps together.
 */
package app.config;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.database.LuaForm;
import app.ui.ActivityHandler;
import app.ui.ScreenActivity;
import app.ui.dialogs.AppDialogFragment;
import app.ui.dialogs.BaseDialogFragment;
import app.ui.dialogs.LuaDialog;
import app.ui.dialogs.ProgressDialogFragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.HLAsyncTask;

import java.util.ArrayList;
import java.util.Vector;

public abstract class FragmentMessageHandler extends Handler {
	public final Vector<Message> pendingMessages = new Vector<>();
	public boolean queued;

	@Override
	public final void handleMessage(Message msg) {
		if (queued) {
			// A copy is stored because the Looper recycles the original Message once handleMessage
			// returns.
			Message bundledMsg = new Message();
			bundledMsg.copyFrom(msg);
			pendingMessages.add(bundledMsg);
		} else {
			// This cast throws ClassCastException unless the concrete subclass is an
			// ActivityHandler.
			ActivityHandler me = (ActivityHandler) this;

			ScreenActivity activity = me.activity;
			// With no activity attached, the message is dropped.
			if (activity != null) {
				if (msg.what == 0 && msg.obj != null) {
					// show dialog
					if (msg.obj instanceof AppDialogFragment) {
						AppDialogFragment dialog = ((AppDialogFragment) msg.obj);
						boolean cancel = false;
						// A progress dialog whose task has already finished is not shown.
						if (dialog instanceof ProgressDialogFragment) {
							HLAsyncTask task = ((ProgressDialogFragment) dialog).task;
							if (task != null && task.finished) {
								cancel = true;
							}
						}
						if (!cancel) {
							String tag = dialog.getDialogType().name();
							if (tag != null) {
								FragmentTransaction transaction = activity
										.getSupportFragmentManager().beginTransaction();
								// Non-error dialogs are shown at once, and
								// executePendingTransactions makes the fragment findable by tag
								// immediately.
								if (!tag.equals(AppConstants.DialogType.ERROR.name())) {
									dialog.show(transaction, tag);
									activity.getSupportFragmentManager().executePendingTransactions();
								} else {
									Fragment oldFragment = activity
											.getSupportFragmentManager().findFragmentByTag(tag);
									// A second error dialog is not shown while one with the ERROR
									// tag exists, so repeated errors do not pile up.
									if (oldFragment == null) {
										transaction.addToBackStack(null);
										dialog.show(transaction, tag);
										activity.getSupportFragmentManager()
												.executePendingTransactions();
									}
								}
							}
						}
					} else {
						// Objects that are not AppDialogFragment are treated as
						// BaseDialogFragment; any existing fragment with the same tag is popped
						// before the new one is shown.
						String tag = ((BaseDialogFragment) msg.obj).getDialogType().name();
						Fragment close = activity.getSupportFragmentManager().findFragmentByTag(tag);
						if (close != null) {
							// Closing a MODAL dialog unlocks the first open fragment, which must
							// be a ParsingHost.
							if (tag.equals(AppConstants.DialogType.MODAL.name())) {
								((ParsingHost) ((ArrayList) activity.getOpenFragments(true)).get(0))
										.setLocked(false);
							}
							activity.getSupportFragmentManager().popBackStack(tag,
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
						activity.clearTransitioning();
						FragmentTransaction ft = activity.getSupportFragmentManager()
								.beginTransaction();
						// Naming the back-stack entry with the tag lets popBackStack(tag,
						// INCLUSIVE) remove this dialog next time.
						ft.addToBackStack(tag);
						((BaseDialogFragment) msg.obj).show(ft, tag);
					}
				} else if (msg.what == 1) {
					// dismiss dialog
					BaseDialogFragment d;
					// msg.obj is either a DialogType, resolved to the fragment under its name, or
					// the dialog itself.
					if (msg.obj instanceof AppConstants.DialogType) {
						d = (BaseDialogFragment) activity.getSupportFragmentManager()
								.findFragmentByTag(((AppConstants.DialogType) msg.obj).name());
					} else {
						d = (BaseDialogFragment) msg.obj;
					}
					if (d != null) {
						if (d.getDialogType().equals(AppConstants.DialogType.MODAL)) {
							Fragment dialog = activity.getSupportFragmentManager()
									.findFragmentByTag(d.getDialogType().name());
							// A MODAL instance that is no longer the one registered under the
							// MODAL tag is ignored.
							if (d != dialog) {
								return;
							}
						}
						if (d.getArguments() == null
								|| d.getArguments().getString("Actions") == null) {
							d.dismiss();
						} else {
							// "Actions" holds the key of a string array argument; for example,
							// Actions="k" with k={a,b,c} calls runModuleHandler("b","c",dm).
							String[] actions = d.getArguments().getStringArray(d.getArguments()
									.getString("Actions"));
							LuaForm dm = ((LuaDialog) d).luaRunner;
							// Clearing "Actions" first means a later dismiss of this dialog takes
							// the plain path and does not rerun the handler.
							d.getArguments().putString("Actions", null);
							d.dismiss();
							if (dm != null) {
								try {
									LuaEnvironment.runModuleHandler(actions[1], actions[2], dm);
								} catch (Exception e) {
									// Handler failures are reported through the activity instead
									// of escaping the Handler.
									activity.showError(e);
								}
							}
						}
					}
				} else if (msg.what == 2) {
					// switch fragment
					Fragment fragment = ((Fragment) msg.obj);
					int target = msg.arg1;
					FragmentTransaction transaction = activity.getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(target, fragment);
					// Replacements in the left drawer skip the back stack, so Back does not undo
					// them.
					if (R.id.left_drawer != target) {
						transaction.addToBackStack(null);
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						transaction.setReorderingAllowed(false);
					}
					transaction.commit();
				} else if (msg.what == 3) {
					// navigate in backstack
					FragmentManager sfm = activity.getSupportFragmentManager();
					// arg1 selects the action: 0 pops one entry, 1 clears all, 2 keeps the first,
					// 3 removes the fragment in container arg2, and 4 pops back to a named form.
					int action = msg.arg1;
					if (action == 1) {
						// This synchronously empties the whole stack; a leftover ERROR fragment is
						// then detached.
						sfm.popBackStackImmediate(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						Fragment old = sfm.findFragmentByTag(AppConstants.DialogType.ERROR.name());
						if (old != null) {
							sfm.beginTransaction().detach(old).commit();
						}
					} else if (action == 0) {
						sfm.popBackStack();
					} else if (action == 2) {
						// popBackStack is asynchronous, so the count stays fixed during the loop;
						// with 4 entries, 3 pops are queued and the first entry remains.
						for (int i = 0; i < sfm.getBackStackEntryCount() - 1; i++) {
							sfm.popBackStack();
						}
					} else if (action == 3) {
						Fragment f = sfm.findFragmentById(msg.arg2);
						sfm.beginTransaction().remove(f).commit();
					} else if (action == 4) {
						String formName = (String) msg.obj;
						Fragment f = sfm.findFragmentById(R.id.content_frame);
						// The name stays empty when the content frame is not a ParsingHost and
						// ContextProvider, so popping begins.
						String next = "";
						if (f instanceof ParsingHost && f instanceof ContextProvider) {
							next = ((ParsingHost) f).getDocument().lua_getXmlName();
						}
						// Pops one entry at a time, synchronously, until the content frame shows
						// formName, one entry is left, or a pop fails.
						while (!formName.equals(next) && sfm.getBackStackEntryCount() > 1) {
							if (sfm.popBackStackImmediate()) {
								f = sfm.findFragmentById(R.id.content_frame);
								if (f instanceof ParsingHost && f instanceof ContextProvider) {
									next = ((ParsingHost) f).getDocument().lua_getXmlName();
								}
							} else {
								break;
							}
						}
					}
				}
			}
		}
	}
}
