/*
 * Holds one screen's runtime state for Lua scripts and exposes it through the lua_ methods those
 * scripts call. A single RelationQuery (dataSource) supplies a cursor. Values are read from its
 * columns first, then from in-memory pendingValues, and otherwise from the fit_values table, keyed
 * by the root row's id. A form with delegatesToParent forwards reads and writes to parentForm
 * after moving the parent's cursor to its own rowPosition. refresh drives runUpdateScripts, which
 * runs each element's onUpdate Lua function in one shared LuaState and then calls prepareScript on
 * every matching element.
 */
package app.database;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;
import com.zalvalix.fit.ui.elements.AbstractTextField;
import com.zalvalix.fit.ui.elements.HLActionBar;
import com.zalvalix.fit.ui.elements.HLBottomPanel;
import com.zalvalix.fit.ui.elements.HLEmptyListContent;
import com.zalvalix.fit.ui.elements.HLHint;
import com.zalvalix.fit.ui.elements.HLListFooter;
import com.zalvalix.fit.ui.elements.HLListHeader;
import com.zalvalix.fit.ui.elements.HLListItem;
import com.zalvalix.fit.ui.elements.HLRefreshControl;
import com.zalvalix.fit.ui.elements.HLTopPanel;
import com.zalvalix.fit.ui.elements.HLWebView;
import com.zalvalix.fit.ui.elements.IHLAttributes;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.AppConstants;
import app.config.AttributeParser;
import app.config.HintController;
import app.action.ActionPopup;
import app.action.DialogBuilder;
import app.config.ImportTarget;
import app.config.LuaEnvironment;
import app.config.Localizer;
import app.config.ScriptEventHandler;
import app.config.ScriptHandler;
import app.config.ServiceError;
import app.config.ViewUtils;
import io.images.StoragePaths;
import ui.navigation.FormLauncher;
import ui.navigation.PageLauncher;
import ui.navigation.TabPaneLauncher;
import app.thumbnail.PickerRequest;
import app.ui.FormFragment;
import app.ui.FormGridFragment;
import app.ui.ListFormFragment;
import app.ui.LocationTimeoutTask;
import app.ui.TabsFragment;
import app.ui.dialogs.InfoDialog;
import app.ui.dialogs.ModalDialogFragment;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.ixnefen.luajava.LuaState;
import org.w3c.dom.Node;

public class LuaForm {
	static {
		// Runs once, when the class is loaded, so that the Lua bridge has a proxy for LuaForm
		// before any script calls into an instance.
		InvocationProxyRegistry.registerInvocationProxy(new FormProxy(LuaForm.class));
	}

	/**
	 * Capacity is one entry, so putting a second key evicts the first.
	 */
	public static final LruCache<String, LuaForm> formCache = new LruCache<>(1);

	public MainParsingActivity activity = null;
	public Fragment fragment;
	public FitDatabaseHelper database = null;
	public RelationQuery dataSource = null;
	public String currentPrefix = null;
	/**
	 * Set by refresh from its position argument when the form has no rowPosition; lua_update
	 * passes -1.
	 */
	public int requestedIndex = -1;
	public boolean isDirty = false;
	public boolean isHidden = false;
	/**
	 * True only while refresh runs; the finally block in refresh clears it even when an update
	 * script throws.
	 */
	public boolean isUpdating = false;
	public boolean isBusy = false;
	public boolean isPaused = false;
	public boolean isLoaded = false;
	public boolean isReady = false;
	public boolean isClosing = false;
	/**
	 * Keyed by element name; runUpdateScripts, lua_validate and the getControl methods all look
	 * elements up here.
	 */
	public ArrayMap<String, AbstractNonTopLevelElement> elements = new ArrayMap<>();
	/**
	 * Entries may be "element" or "element.part"; runUpdateScripts uses the text before the dot as
	 * the key into elements and passes the text after it to prepareScript.
	 */
	public ArrayList<String> elementNames = null;
	public String pendingAction = null;
	public View anchorView = null;
	public HLActionBar actionBar = null;
	public HLListItem listItem = null;
	public HLListHeader listHeader = null;
	public HLListFooter listFooter = null;
	public HLEmptyListContent emptyListContent = null;
	public HLBottomPanel bottomPanel = null;
	public HLTopPanel topPanel = null;
	public HLRefreshControl refreshControl = null;
	public HLWebView webView = null;
	public String selectionKey = null;
	public HashMap<String, Bitmap> bitmapCache = null;
	public HashMap<String, String> stringOverrides = null;
	public boolean listMode = false;
	public String xmlName = null;
	public Boolean landscapeMode = null;
	public boolean isAttached = false;
	public boolean isVisible = false;
	public String tag = null;
	public LuaForm parentForm = null;
	/**
	 * Holds a decimal row index into parentForm's cursor; syncCursorPosition parses it, so it must
	 * be numeric whenever it is non-null.
	 */
	public String rowPosition;
	/**
	 * When non-null, refresh does nothing, and lua_getValue keeps the current row position when it
	 * requeries.
	 */
	public String cursorKey = null;
	/**
	 * When true, value reads and writes go to parentForm rather than to this form's own
	 * dataSource.
	 */
	public boolean delegatesToParent = false;
	public boolean isEnabled = false;
	public int updateCount = 0;
	public Node xmlNode;
	/**
	 * Filled by getValueColumnName with VALUE1 to VALUE20, in the order names are first seen by
	 * this instance.
	 */
	public HashMap<String, String> columnAliases;
	public int lastRequestCode = -1;
	/**
	 * Values set by scripts for names that are not cursor columns; lua_getValue returns these
	 * before it looks at the cursor.
	 */
	public HashMap<String, String> pendingValues;
	public HashMap<String, Integer> columnIndexes;
	public HLAsyncTask asyncTask = null;
	public String progressTitle = null;

	@NonNull
	public HintController formHelper;

	/**
	 * Takes the shared database helper and creates the maps that later code reads without null
	 * checks (pendingValues, elementNames). No data source is set up here; resolveSource creates
	 * it.
	 */
	public LuaForm(final MainParsingActivity activity, final boolean isListForm, final Node node) {
		this.activity = activity;
		listMode = isListForm;

		database = FitDatabaseHelper.getInstance();
		pendingValues = new HashMap<>();
		xmlNode = node;
		elementNames = new ArrayList<>();
		columnIndexes = new HashMap<>();
		formHelper = new HintController();
	}

	/**
	 * Replaces any earlier index for the column, and recreates the map if it was set to null.
	 */
	public void putColumnIndex(final String columnName, final Integer column) {
		if (columnIndexes == null) {columnIndexes = new HashMap<>();}

		if (columnIndexes.containsKey(columnName)) {
			columnIndexes.remove(columnName);
		}

		columnIndexes.put(columnName, column);
	}

	/**
	 * Only the text before the first dot picks the source; for example, "order.total" looks up
	 * "order". The column is added to searchColumns so that later queries select it. The result is
	 * null when no source knows that name.
	 */
	public String loadValue(final String columnName) {
		String value = null;

		final RelationQuery tq = findDataSource(columnName.split("\\.")[0]);
		if (tq != null) {
			if (tq.searchColumns == null) tq.searchColumns = new HashSet<>();

			tq.searchColumns.add(columnName);
			value = tq.resolveColumn(columnName);
		}

		return value;
	}

	public void closeCursor(final boolean isExiting) {
		// A single-row source keeps its cursor open between calls and is closed only when the form
		// exits. The cached column indexes are cleared because they belong to the cursor being
		// closed.
		if (dataSource != null && (!dataSource.singleRow || isExiting)) {
			if (dataSource.cursor != null && !dataSource.cursor.isClosed()) {
				dataSource.cursor.close();
				if (dataSource.columnIndexes != null) dataSource.columnIndexes.clear();
			}
		}
	}

	/**
	 * The form has only one data source. It is returned when its nodes map has an entry for the
	 * name; otherwise the result is null.
	 */
	public RelationQuery findDataSource(final String baseSourceName) {
		String currentName = baseSourceName;

		RelationQuery tq = dataSource;
		if (tq != null && tq.nodes.get(currentName) != null) {
			return dataSource;
		}

		return null;
	}

	public Fragment createFragment() {
		// Asks the activity with listMode false and no row or tag, unlike getCurrentFragment,
		// which passes this form's own values.
		return activity.findCurrentFragment(false, null, null);
	}

	public AbstractNonTopLevelElement getElement(final String name) {
		AbstractNonTopLevelElement element = null;
		if (elements != null) {
			element = elements.get(name);
		}

		return element;
	}

	/**
	 * ImportTarget fragments are either list or grid fragments. The result is the ListView or the
	 * grid view, which is why the return type is Object. The result is null for any other
	 * fragment.
	 */
	public final Object getListView() {
		if (getCurrentFragment() instanceof ImportTarget) {
			if (getCurrentFragment() instanceof ListFormFragment) {
				return ((ListFormFragment) getCurrentFragment()).getListView();
			} else {
				return ((FormGridFragment) getCurrentFragment()).gridView;
			}
		} else {
			return null;
		}
	}

	/**
	 * A form shown in a modal dialog resolves to the dialog's content fragment. Without its own
	 * fragment, the activity looks one up by list mode, row position and tag.
	 */
	public Fragment getCurrentFragment() {
		if (fragment != null) {
			if (fragment instanceof ModalDialogFragment) {
				return ((ModalDialogFragment) fragment).getContentFragment();
			}
			return fragment;
		}

		return activity.findCurrentFragment(listMode, rowPosition, tag);
	}

	public void applyOrientation() {
		// null leaves the activity's orientation untouched. true allows rotation by sensor, and
		// false locks portrait. Each request is written only when it differs from the current one.
		if (landscapeMode != null) {
			if (landscapeMode) {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			} else {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}

	/**
	 * findDataSource has already confirmed that nodes holds baseName, so node is non-null here.
	 * The source counts as editable only when the node's first state equals its query's SELECTED
	 * value.
	 */
	public final RelationQuery findEditableSource(final String baseName) {
		final RelationQuery tq = this.findDataSource(baseName);
		if (tq != null) {
			final RelationQuery.EntityNode node = tq.nodes.get(baseName);
			final boolean editable = node.states[0] == node.query.SELECTED;
			return editable ? tq : null;
		}

		return null;
	}

	/**
	 * Reuses the existing source when it already knows the alias. Without a columnsMap, the alias
	 * is the source and currentPrefix is the column. With a map, the attribute's "#text" becomes
	 * the source and the alias becomes the column; for example, "customer" mapped to "customers"
	 * gives source "customers" and column "customer". A missing or empty attribute gives null.
	 */
	public RelationQuery resolveSource(final String alias, final HashMap<String, IHLAttributes.IHLAttribute> columnsMap, final Bundle args) {
		if (findDataSource(alias) != null) {
			return findDataSource(alias);
		}

		String source = alias;
		String columnName;

		if (columnsMap == null) {
			columnName = currentPrefix;
		} else {
			IHLAttributes.IHLAttribute attribute = columnsMap.get(source);

			if (attribute == null) return null;

			String value = attribute.getValue("#text");
			if (value == null || value.length() == 0) return null;

			columnName = source;
			source = value;
		}

		// A source not starting with '@' creates a new RelationQuery, which replaces any
		// dataSource this form held before.
		if (source.indexOf('@') != 0) {
			dataSource = new RelationQuery(database, args);
			dataSource.addRelation(source, columnName);
			return dataSource;
		}

		// "@parent.column" refers to a relation of another source
		String sourceName = source.substring(1, source.indexOf('.'));

		// For "@order.customerId", sourceName is "order". That source is resolved recursively, and
		// the relation is added to whatever query comes back. An empty name, as in "@.x", yields
		// null.
		if (sourceName.length() != 0) {
			RelationQuery theSource = resolveSource(sourceName, columnsMap, args);
			theSource.addRelation(source, columnName);
			return theSource;
		}

		return null;
	}

	public Cursor queryCursor(final boolean edit, final String filterValue, final boolean createCursor) {
		Cursor cursor = null;

		// The parent requeries first, and only then is its cursor moved to this form's row. The
		// new cursor would otherwise sit at its start. The parent's stored cursor is returned
		// rather than the call's result.
		if (delegatesToParent) {
			parentForm.queryCursor(edit, filterValue, createCursor);

			syncCursorPosition();

			return parentForm.dataSource.cursor;
		}

		if (dataSource != null) {
			// The selection is applied before querying so that the query reflects the current
			// state and prefix. With createCursor, the new cursor becomes the source's current
			// one; otherwise, the caller owns it.
			dataSource.applySelection(dataSource.state, edit, true, currentPrefix);

			cursor = dataSource.queryEntities(true, null, selectionKey, filterValue);

			if (createCursor && cursor != null) {
				dataSource.setCursor(cursor, edit);
			}
		}

		return cursor;
	}

	public void lua_closeForm() {
		if (activity != null) {
			// With more than one back-stack entry, message code 0 goes to the activity so that it
			// can leave this screen. A lone screen finishes the activity instead.
			if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
				activity.postMessageWithCode(0);
			} else {
				activity.finish();
			}
		}
	}

	public void lua_closeModalForm() {
		if (activity != null) {
			activity.postFragmentMessage(AppConstants.DialogType.MODAL);
		}
	}

	/**
	 * These factories hand scripts new helper objects bound to this form; each call builds a fresh
	 * instance.
	 */
	public ActionPopup lua_createActionPopup() {
		return new ActionPopup(this);
	}

	public ScriptHandler lua_createBarcodeScanner() {
		return new ScriptHandler(this);
	}

	public DialogBuilder lua_createDialog(final String title, final String message) {
		return new DialogBuilder(title, message, this);
	}

	public FormLauncher lua_createForm() {
		return new FormLauncher(this);
	}

	public HLHint lua_createHint(@Nullable final String title, @Nullable final String message, final int durationMS) {
		return new HLHint(this, title, message, durationMS);
	}

	public PickerRequest lua_createImagePicker() {
		return new PickerRequest(this);
	}

	public PageLauncher lua_createPager(final String xmlForm) {
		return new PageLauncher(this, xmlForm);
	}

	public TabPaneLauncher lua_createTabBar(final String xmlForm) {
		return new TabPaneLauncher(this, xmlForm);
	}

	public HLActionBar lua_getActionBar() {
		HLActionBar element = actionBar;

		// Walks up the parentForm chain until a form has an action bar; the result is null when
		// none does.
		if (element == null) {
			if (parentForm != null) {
				element = parentForm.lua_getActionBar();
			}
		}

		return element;
	}

	public HLBottomPanel lua_getBottomPanel() {
		return bottomPanel;
	}

	@Nullable
	public AbstractNonTopLevelElement lua_getControl(final String name) {
		return elements.get(name);
	}

	public AbstractNonTopLevelElement lua_getControlFromContainer(final String controlName) {
		// With a parent, only the parent's elements are searched, not this form's own.
		if (parentForm != null) {
			return parentForm.lua_getControl(controlName);
		}

		return lua_getControl(controlName);
	}

	public String lua_getControlText(final String name, final String defaultValue) {
		// Any element registered under the name must be an AbstractTextField for the cast to
		// succeed. A missing name returns defaultValue.
		AbstractTextField control = ((AbstractTextField) elements.get(name));

		return (control != null ? control.lua_getText(this) : defaultValue);
	}

	public String lua_getCurrentUri(final String entityName) {
		// With entity "order" and an _id of 42, the result is "order?_id = 42". An entity with no
		// row gives null.
		if (!lua_isEmpty(entityName)) {
			return new StringBuilder().append(entityName).append("?_id = ").append(lua_getValue(entityName + "._id")).toString();
		}

		return null;
	}

	public HLEmptyListContent lua_getEmptyListContent() {
		return emptyListContent;
	}

	public HLListFooter lua_getListFooter() {
		return listFooter;
	}

	public HLListHeader lua_getListHeader() {
		return listHeader;
	}

	public HLListItem lua_getListItem() {
		return listItem;
	}

	public String lua_getListValue(final String fullColumnName) {
		String columnName = fullColumnName;
		if (delegatesToParent) {
			return parentForm.lua_getListValue(columnName);
		}

		// A leading dot takes the current prefix; for example, ".name" with prefix "customer"
		// becomes "customer.name".
		if (columnName.indexOf('.') == 0) {
			columnName = currentPrefix + columnName;
		}

		if (dataSource != null && dataSource.cursor != null) {
			// A cursor positioned before the first or after the last row is moved to the first
			// row, so that reading a column has a current row.
			if (dataSource.cursor.isAfterLast() || dataSource.cursor.isBeforeFirst()) {
				dataSource.cursor.moveToFirst();
			}

			// Cursor columns use underscores, so "customer.name" is looked up as "customer_name".
			// An empty cursor gives null, and an SQL NULL gives an empty string.
			int index = dataSource.getColumnIndex(columnName.replace(".", "_"));
			if (index != -1) {
				final Cursor c = dataSource.cursor;
				return (c.getCount() == 0 ? null : (c.getString(index) != null ? c.getString(index) : ""));
			}
		}

		final String[] parts = columnName.split("\\.");

		// The column is not in the cursor yet. An editable source registers it, requeries, and
		// then recurses; the recursion ends once the new cursor contains the column.
		final RelationQuery source = findEditableSource(parts[0]);
		if (source != null) {
			source.resolveColumn(columnName);
			if (getCurrentFragment() instanceof ImportTarget) {
				// The old position is saved so the row the user is on survives the requery. The
				// adapter receives the new cursor before the position is restored.
				final int position = source.cursor.getPosition();
				final Cursor cursor = source.queryEntities(true, null, selectionKey, (getCurrentFragment() instanceof ListFormFragment ? ((ListFormFragment) getCurrentFragment()).filterValue : null));
				source.setCursor(cursor, true);

				((ImportTarget) getCurrentFragment()).getSettings().swapCursor(source.cursor);

				cursor.moveToPosition(position);

				return lua_getListValue(columnName);
			} else if (getCurrentFragment() instanceof FormFragment) {
				source.resolveColumn(columnName);

				// Form screens requery without the list flag and read through lua_getValue, which
				// also checks pendingValues.
				final Cursor cursor = source.queryEntities(false, null, selectionKey, null);
				source.setCursor(cursor, getListView() != null);

				return lua_getValue(columnName);
			}
		} else {
			// values that are no columns of the source are kept in fit_values, keyed by the row id
			if (dataSource != null && dataSource.cursor != null && dataSource.cursor.getCount() != 0) {
				// Each row's extra values live in one fit_values row whose _id equals the root
				// entity's id. The id is read from the cursor column rootName + "__id"; for root
				// "order", that is "order__id".
				String name = getValueColumnName(columnName);
				String rootName = dataSource.getRootName();
				if (rootName != null) {
					int columnIndex = dataSource.getColumnIndex(rootName + "__id");
					if (columnIndex != -1) {
						long id = dataSource.cursor.getLong(columnIndex);
						Cursor cursor2 = FitDatabaseHelper.getInstance().getReadableDatabase().query("fit_values", new String[] {"_id", name}, "_id = ?", new String[] {"" + id}, null, null, null);
						String value = null;
						if (cursor2 != null) {
							if (cursor2.moveToFirst()) {
								int index = cursor2.getColumnIndex(name);
								if (index != -1) {
									value = cursor2.getString(index);
								}
							}
							// The lookup cursor is closed before returning. A missing row or
							// column gives null.
							cursor2.close();
						}
						if (value != null) {
							return value;
						}
					}
				}
			}
		}

		return null;
	}

	public HLRefreshControl lua_getRefreshControl() {
		return refreshControl;
	}

	public HLTopPanel lua_getTopPanel() {
		return topPanel;
	}

	public String lua_getValue(String columnName) {
		// The parent's cursor is moved to this form's row before the read, because the parent may
		// be showing a different row.
		if (delegatesToParent) {
			syncCursorPosition();
			return parentForm.lua_getListValue(columnName);
		}

		if (columnName.indexOf('.') == 0) {
			columnName = currentPrefix + columnName;
		}

		// Values set by lua_setValueIfNotColumn win over the cursor. This method needs a non-null
		// dataSource once past this point.
		if (pendingValues.containsKey(columnName)) {
			return pendingValues.get(columnName);
		}

		if (dataSource.cursor != null && !dataSource.cursor.isClosed()) {
			int index = dataSource.getColumnIndex(columnName.replace(".", "_"));
			if (index != -1) {
				return (dataSource.cursor.getCount() != 0 ? (dataSource.cursor.getString(index) == null ? "" : dataSource.cursor.getString(index)) : null);
			}
		}

		RelationQuery source = findEditableSource(columnName.split("\\.")[0]);
		if (source != null) {
			source.resolveColumn(columnName);
			// Without a cursorKey, the fresh cursor replaces the old one as is. With a cursorKey,
			// it is moved to the old cursor's row first. Either way, the recursive call then finds
			// the newly selected column.
			if (cursorKey == null) {
				Cursor cursor = source.queryEntities(true, null, selectionKey, null);
				source.setCursor(cursor, getListView() != null);
			} else {
				Cursor cursor = source.queryEntities(true, null, selectionKey, null);
				cursor.moveToPosition(source.cursor.getPosition());
				source.setCursor(cursor, true);
			}

			return lua_getValue(columnName);
		}

		return null;
	}

	public String lua_getXmlName() {
		return xmlName;
	}

	public String lua_getXmlName(final boolean baseXmlToo) {
		// Returns the parent's xmlName; the result is null for a form without a parent.
		if (parentForm != null) {
			return parentForm.lua_getXmlName();
		}

		return null;
	}

	public void lua_goBackToForm(final String name) {
		if (activity != null) {
			// Posts to the activity's handler with the form name as the message object; the
			// handler decides where to go back to.
			activity.handler.sendMessage(activity.handler.obtainMessage(3, 4, -1, name));
		}
	}

	public HLActionBar lua_getActionBar(final boolean baseXmlToo) {
		if (parentForm != null) {
			return parentForm.lua_getActionBar();
		}

		return null;
	}

	public boolean lua_isEmpty(final String entityName) {
		// Empty means no _id value, either because there is no row or because the entity is
		// unknown. An SQL NULL id reads as "" and so counts as not empty.
		String id = lua_getValue(entityName + "._id");
		return (id == null);
	}

	public void lua_openDeviceSettings() {
		final Intent intent = new Intent(Settings.ACTION_SETTINGS);
		activity.startActivity(intent);
	}

	public void lua_openDialerFor(final String number) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		final String uriString = "tel:" + number.trim();
		final Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uriString));
		activity.startActivity(intent);
	}

	public void lua_openDocumentViewer(final String docName, final String docExt) throws Exception {
		if (TextUtils.isEmpty(docName)) {
			return;
		}

		String ext = docExt;

		// Without an explicit extension, it is taken from the name. An unknown MIME type falls
		// back to text/plain.
		if (TextUtils.isEmpty(ext)) {
			ext = MimeTypeMap.getFileExtensionFromUrl(docName);
		}

		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

		if (mimeType == null) {
			mimeType = "text/plain";
		}

		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);

			final Uri path = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileProvider", StoragePaths.requireFile(StoragePaths.internalPath(docName.replaceFirst("file://", ""))));

			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(path, mimeType);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.showFragment(InfoDialog.newInfo(Localizer.getResourceText(activity, R.string.mobile_title_open_link), Localizer.getResourceText(activity, R.string.mobile_error_message_intent_chooser)));
		} catch (FileNotFoundException e) {
			// A missing file surfaces as a checked Exception to the script, while a missing viewer
			// app only shows an info dialog.
			throw new Exception("HLForm cannot find resource: " + docName, e);
		}
	}

	public void lua_openEmailDialog(final String address) {
		// A null address does nothing; otherwise, a send intent with the address as recipient is
		// started.
		if (address != null) {
			final Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("plain/text");
			final String[] to = new String[] {address};
			email.putExtra(Intent.EXTRA_EMAIL, to);
			try {
				activity.startActivity(email);
			} catch (ActivityNotFoundException e) {
				activity.showFragment(InfoDialog.newInfo(Localizer.getResourceText(activity, R.string.mobile_title_send_email), Localizer.getResourceText(activity, R.string.mobile_error_message_intent_chooser)));
			}
		}
	}

	public boolean lua_openMap(final String latitude, final String longitude) {
		if ((latitude != null) && (longitude != null)) {
			// Latitude "52.5" and longitude "13.4" give "geo:52.5,13.4?q=52.5%2C13.4&z=16",
			// because Uri.encode escapes the comma.
			final String uri = "geo:" + latitude + "," + longitude;
			final String address = Uri.encode(latitude + "," + longitude);
			final String zoomLevel = "16";

			// When os.name is "qnx", only the bare geo URI is used, without the query and zoom.
			final boolean isBlackBerry = "qnx".equals(System.getProperty("os.name"));

			final Uri myUri = Uri.parse(new StringBuilder().append(uri).append((isBlackBerry ? "" : "?q=" + address + "&z=" + zoomLevel)).toString());

			final Intent mapCall = new Intent(Intent.ACTION_VIEW, myUri);
			try {
				activity.startActivity(mapCall);
			} catch (ActivityNotFoundException e) {
				// false means no activity could handle the map intent. Missing coordinates start
				// nothing and still return true.
				return false;
			}
		}

		return true;
	}

	public void lua_removeFocus() {
		activity.setKeyboardVisible(true, (this.fragment != null));
	}

	public void lua_scrollListFormToTop() {
		final Object list = getListView();
		if (list != null) {
			// Only a ListView is scrolled; grid views and empty lists are left as they are.
			if (list instanceof ListView) {
				ListView listView = (ListView) list;
				if (listView.getCount() == 0) return;
				listView.smoothScrollToPosition(0);
			}
		}
	}

	public void lua_selectTabWithIndex(final String tabIndex) {
		// The tab index arrives as text and is parsed. The fragment must be a TabsFragment whose
		// root view contains the pager.
		final TabsFragment tabsFragment = (TabsFragment) createFragment();
		final int index = Integer.parseInt(tabIndex);
		final ViewPager viewPager = ((ViewPager) tabsFragment.rootView.findViewById(R.id.pager));
		viewPager.setCurrentItem(index);
	}

	public void lua_setGoHomeFlag(final boolean show) {
		activity.initialized = show;
	}

	public void lua_setListValueIfNotColumn(final String columnName, final String value) {
		if (delegatesToParent) {
			syncCursorPosition();
			parentForm.lua_setListValueIfNotColumn(columnName, value);
			return;
		}

		// Only names that are not cursor columns are stored. They are written to the fit_values
		// row for the current root id, so the cursor must be on a row.
		boolean isValue = (dataSource.cursor != null && dataSource.getColumnIndex(columnName.replace(".", "_")) == -1);
		if (isValue) {
			long id = dataSource.cursor.getLong(dataSource.getColumnIndex(dataSource.getRootName() + "__id"));
			String name = getValueColumnName(columnName);

			FitDatabaseHelper database = FitDatabaseHelper.getInstance();
			ContentValues cv = new ContentValues();
			cv.put(name, value);

			SQLiteDatabase db = database.getWritableDatabase();
			// An existing fit_values row is updated; otherwise, a row is inserted with the root id
			// as its _id.
			Cursor cursor = db.query("fit_values", null, "_id = ?", new String[] {"" + id}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					db.update("fit_values", cv, "_id = ?", new String[] {"" + id});
				} else {
					cv.put("_id", id);
					db.insert("fit_values", null, cv);
				}
				cursor.close();
			}
		}
	}

	public void lua_setValueIfNotColumn(final String columnName, final String value) {
		if (delegatesToParent) {
			parentForm.lua_setValueIfNotColumn(columnName, value);
			return;
		}

		// Without a cursor, every name is kept pending. With a cursor, only names that are not
		// columns are kept, and only in memory, unlike the list variant, which writes to the
		// database.
		final boolean isValue = (dataSource.cursor == null || dataSource.getColumnIndex(columnName.replace(".", "_")) == -1);
		if (isValue) {
			pendingValues.put(columnName, value);
		}
	}

	public void lua_shareData(@Nullable final String emailSubject, @NonNull final String textDefault, @Nullable String emailText, @Nullable String facebookText, @Nullable String smsText, @Nullable String twitterText) {
		// Nothing happens when the subject and all the text arguments are empty; textDefault is
		// not part of this check.
		if (TextUtils.isEmpty(emailSubject) && TextUtils.isEmpty(emailText) && TextUtils.isEmpty(facebookText) && TextUtils.isEmpty(smsText) && TextUtils.isEmpty(twitterText)) return;

		final Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");

		final PackageManager pm = activity.getPackageManager();
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		Intent openInChooser = Intent.createChooser(share, Localizer.getResourceText(activity, R.string.mobile_title_sharing));

		// Lists every activity that accepts a plain-text send; both branches below build the
		// chooser from this list.
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

		// Before API 29, a tailored intent is built for each target app; from API 29 on, the
		// chooser excludes components instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			List<LabeledIntent> intentList = new ArrayList<>();
			String ignorePackage = null;
			for (int i = 0; i < resInfo.size(); i++) {
				ResolveInfo ri = resInfo.get(i);
				String packageName = ri.activityInfo.packageName;
				// Packages containing "twitter" are left out. A later entry from the first chosen
				// package is skipped so that it is not offered twice.
				if (packageName.contains("twitter")) continue;
				if (ignorePackage != null && ignorePackage.equals(packageName)) continue;

				Intent intent = new Intent();

				// The three package substrings tested here each pick their own text argument,
				// falling back to emailText. The "android.gm" branch also adds the subject and
				// switches to the rfc822 type.
				if (packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
					intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");

					if (packageName.contains("facebook")) {
						intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(facebookText) ? emailText : facebookText));
					} else if (packageName.contains("mms")) {
						intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(smsText) ? emailText : smsText));
					} else if (packageName.contains("android.gm")) {
						if (emailSubject != null) intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
						if (!TextUtils.isEmpty(emailText)) {
							intent.putExtra(Intent.EXTRA_TEXT, emailText);
						}

						intent.setType("message/rfc822");
					}
				} else if (packageName.contains("android.email") && !TextUtils.isEmpty(twitterText)) {
					intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					if (emailSubject != null) intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
					intent.putExtra(Intent.EXTRA_TEXT, twitterText);
				} else {
					intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					if (!TextUtils.isEmpty(emailSubject)) intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
					if (!TextUtils.isEmpty(emailText)) intent.putExtra(Intent.EXTRA_TEXT, emailText);
				}

				// the first matching app becomes the chooser's main target, the others are offered as extra intents
				if (ignorePackage == null) {
					share.setPackage(packageName);
					share.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra(Intent.EXTRA_SUBJECT));
					share.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT));
					ignorePackage = packageName;
				} else {
					intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
				}
			}
			openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
			activity.startActivity(openInChooser);
		} else {
			// Components whose package contains "com.twitter.android" are passed to the chooser to
			// be excluded.
			List<ComponentName> exclusionList = new ArrayList<>();
			for (ResolveInfo resolveInfo : resInfo) {
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				String packageName = activityInfo.packageName;
				String name = activityInfo.name;
				if (packageName.contains("com.twitter.android")) {
					exclusionList.add(new ComponentName(packageName, name));
				}
			}

			// When every resolved app is excluded, a toast replaces the chooser, because the
			// chooser would have nothing to offer.
			if (exclusionList.size() == resInfo.size()) {
				Toast.makeText(activity, "No apps to share!", Toast.LENGTH_SHORT).show();
			} else {
				openInChooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, exclusionList.toArray(new ComponentName[0]));
				share.putExtra(Intent.EXTRA_TITLE, emailSubject);
				share.putExtra(Intent.EXTRA_TEXT, emailText);
				activity.startActivity(openInChooser);
			}
		}

	}

	public void lua_showMessage(final String title, final String message) {
		final InfoDialog infoDialog = InfoDialog.newInfo(title, message);
		activity.showFragment(infoDialog);
	}

	public void lua_update() throws FileNotFoundException {
		// A plain form refreshes from its data with no anchor and position -1. A list or grid only
		// drops its cached row views so that they rebind.
		if (getListView() == null) {
			refresh(null, -1, false);
		} else {
			((ImportTarget) getCurrentFragment()).getSettings().clearViewCache(true);
		}
	}

	public void lua_updateLocation(final String module, final String function) {
		// The activity keeps this form and the script module and function, so the location
		// callback can call back into Lua.
		activity.scriptHost = this;

		activity.scriptModule = module;
		activity.scriptFunction = function;

		activity.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

		// The current thread's looper receives both the updates and the timeout, so this must be
		// called on a thread with a Looper.
		final Looper looper = Looper.myLooper();

		// A single update is requested from each of the GPS and network providers that exists and
		// is enabled; both may answer.
		if (activity.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER) && activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			activity.locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, activity, looper);
		}

		if (activity.locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && activity.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			activity.locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, activity, looper);
		}

		final Handler handler = new Handler(looper);
		// LocationTimeoutTask runs after 30000 ms, which is 30 seconds.
		handler.postDelayed(new LocationTimeoutTask(activity), 30000L);
	}

	public ServiceError lua_validate(final boolean forceDialog) {
		ServiceError error = null;

		// Stops at the first ScriptedElement that reports an error. The order is ArrayMap
		// iteration order, not the order in which elements were added.
		for (final AbstractNonTopLevelElement element : elements.values()) {
			if (element instanceof ScriptedElement) {
				error = ((ScriptedElement) element).validate(forceDialog, this);
				if (error != null) return error;
			}
		}

		return null;
	}

	public void lua_viewLinkInBrowser(String link) {
		if (!link.startsWith("http://") && !link.startsWith("https://")) {
			link = "http://" + link;
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

		// Links ending in ".pdf" are opened through an online document viewer URL, with the
		// original link encoded as a query parameter.
		if (link.toLowerCase().endsWith(".pdf")) {
			intent.setData(Uri.parse("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link)));
		}

		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.showFragment(InfoDialog.newInfo(Localizer.getResourceText(activity, R.string.mobile_title_open_link), Localizer.getResourceText(activity, R.string.mobile_error_message_intent_chooser)));
		}
	}

	public boolean moveToRow(final int position) {
		// Returns false when the position is outside the cursor's rows.
		return dataSource.cursor.moveToPosition(position);
	}

	public void syncCursorPosition() {
		// Requires parentForm, its cursor and a numeric rowPosition. The result of the move is not
		// checked.
		parentForm.dataSource.cursor.moveToPosition(Integer.parseInt(rowPosition));
	}

	public void reloadFragment(final boolean isList) {
		if (dataSource != null) {
			try {
				Bundle bundle = getCurrentFragment().getArguments();
				// Picks the "List" or "Form" child of this form's XML node and reapplies its
				// screen attributes using the fragment's arguments.
				Node formNode = AttributeParser.findNodeNamed(xmlNode, (isList ? "List" : "Form"));

				AttributeParser.applyScreenAttributes(this, formNode, database, bundle, true);
				if (bundle != null) {
					getCurrentFragment().getArguments().putAll(bundle);
				}
			} catch (Exception e) {
				// Failures while reapplying attributes are swallowed, so the database handle below
				// is still renewed.
				e.getMessage();
			}

			dataSource.database = database.getReadableDatabase();
		}
	}

	// Maps a column name to one of at most twenty VALUE columns of fit_values.
	public final String getValueColumnName(final String columnName) {
		// For example, the first new name "note" maps to VALUE1 and the next new name "flag" maps
		// to VALUE2. Repeats return the same alias, and the 21st distinct name gets null.
		if (columnAliases == null) {
			columnAliases = new HashMap<>();
		}

		String alias = columnAliases.get(columnName);

		if (alias != null) {
			return alias;
		} else {
			int count = columnAliases.size();
			if (count < 20) {
				columnAliases.put(columnName, "VALUE" + (count + 1));

				return "VALUE" + (count + 1);
			}
		}

		return null;
	}

	public void setAnchorView(final View anchorView) {
		if (anchorView != null) {
			anchorView.toString();
		}
		// A view without an id (-1) is given a generated id before it is stored as the anchor.
		if (anchorView != null && anchorView.getId() == -1) {
			anchorView.setId(ViewUtils.nextViewId());
		}

		this.anchorView = anchorView;
	}

	public void refresh(final View anchorView, int position, boolean childrenOnly) throws FileNotFoundException {
		try {
			// Forms with a cursorKey never refresh here; the finally block still resets
			// isUpdating.
			if (cursorKey != null) {
				return;
			}

			isUpdating = true;

			setAnchorView(anchorView);

			// A form bound to a parent row moves the parent's cursor to that row; other forms only
			// record the requested position.
			if (rowPosition != null) {
				syncCursorPosition();
			} else {
				requestedIndex = position;
			}

			// A partial update runs only the scripts whose elements match the anchor view's
			// presence. A full update shows the progress bar, merges cursor ids, and runs the
			// scripts of elements without a view map.
			if (childrenOnly || dataSource == null || rowPosition != null) {
				runUpdateScripts(anchorView);
			} else {
				activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
				dataSource.mergeCursorIds(this, dataSource);
				runUpdateScripts(null);
				activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
			}
		} finally {
			isUpdating = false;
		}
	}

	/**
	 * Collects onUpdate scripts from elements matching the view case, runs them, and only
	 * afterwards calls prepareScript on each collected element, so scripts see element state
	 * before preparation.
	 */
	public void runUpdateScripts(View view) throws FileNotFoundException {
		HashMap<String, ArrayList<Pair<String, String>>> scripts = new HashMap<>();

		ArrayList<String[]> deferredElements = new ArrayList<>();
		// The list item's own onUpdate runs only for a row update with a view, and only when that
		// item binds onUpdate.
		boolean trackListItem = (view != null && lua_getListItem() != null && lua_getListItem().getDataSource().hasBinding("onUpdate"));

		for (String name : elementNames) {
			String[] parts = name.split("\\.");

			// Each name's first part must be a registered element; a missing one would be null
			// here.
			AbstractNonTopLevelElement element = getElement(parts[0]);

			// With a view, only elements that have a view map take part; without one, only
			// elements that have none.
			if ((view != null && element.hasViewMap()) || (view == null && !element.hasViewMap())) {
				if (element instanceof ScriptedElement) {
					Pair<String, String> scriptPair = ((ScriptedElement) element).getDataSource().getScriptRef("onUpdate");

					if (scriptPair != null) {
						// Script references are grouped by module, so each module is required once
						// per chunk; elements with the same module share one list.
						ArrayList<Pair<String, String>> elementList = scripts.get(scriptPair.first);

						if (elementList == null) {
							elementList = new ArrayList<>();
						}

						elementList.add(new Pair<>(parts[0], scriptPair.second));
						scripts.put(scriptPair.first, elementList);
					}
				}

				deferredElements.add(parts);
			}
		}

		LuaState L = null;

		try {
			if (scripts.size() > 0 || trackListItem) {
				LuaEnvironment environment = null;

				if (trackListItem) {
					Pair<String, String> scriptPair = lua_getListItem().getDataSource().getScriptRef("onUpdate");

					// The chunk loads the module, wraps the list item found through the _hlform
					// global, and calls the named function with it.
					StringBuilder scriptBuilder = new StringBuilder()
					  .append("require '").append(scriptPair.first).append("'\n")
					  .append("local element = LuaListItem:create(").append("_hlform").append(":lua_getListItem())\n")
					  .append(scriptPair.second).append("(element)\n");

					environment = new LuaEnvironment();
					L = environment.createState();

					LuaEnvironment.bindGlobals(L, this, null, false);
					ScriptEventHandler.defineStateConstants(L);

					environment.executeChunk(L, scriptBuilder.toString(), activity, null, this);
				}

				// For module "valid" with elements a and b, the chunk requires 'valid' once and
				// then calls each element's function with getControl("a") and getControl("b").
				for (Map.Entry<String, ArrayList<Pair<String, String>>> updateScript : scripts.entrySet()) {
					ArrayList<Pair<String, String>> elementList = updateScript.getValue();

					StringBuilder scriptBuilder = new StringBuilder("require '" + updateScript.getKey() + "'\n");

					for (Pair<String, String> data : elementList) {
						// The navigation drawer's form is reached through getNavigationDrawer,
						// while every other form is reached through getCurrentForm.
						if (this == activity.navigationDrawer) {
							scriptBuilder.append("local element = getNavigationDrawer():getControl(\"");
						} else {
							scriptBuilder.append("local element = getCurrentForm():getControl(\"");
						}
						scriptBuilder.append(data.first).append("\")\n")
						  .append(data.second).append("(element)\n");
					}

					// A LuaState is created lazily and shared by every chunk in this call,
					// including the list item chunk.
					if (L == null) {
						environment = new LuaEnvironment();
						L = environment.createState();

						LuaEnvironment.bindGlobals(L, this, null, false);
						ScriptEventHandler.defineStateConstants(L);
					}

					environment.executeChunk(L, scriptBuilder.toString(), activity, null, this);
				}
			}
		} finally {
			// The shared state is closed even when a chunk throws; prepareScript below then does
			// not run.
			if (L != null) L.close();
		}

		for (String[] parts : deferredElements) {
			AbstractNonTopLevelElement element = getElement(parts[0]);
			if (element instanceof ScriptedElement) {
				((ScriptedElement) element).prepareScript((parts.length == 2 ? parts[1] : null), this);
			}
		}
	}
}
