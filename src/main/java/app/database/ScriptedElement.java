/*
 * Base for form elements whose value comes from a data source or a Lua script. setupView binds an
 * onUpdate script function when the element declares one. onInit registers the element's name with
 * the form when it has a resolvable or static data source, is a combo box, or has an onUpdate
 * binding. resolveValue reads the current value through the form, and validate runs an onValidate
 * script and turns its result into a ServiceError.
 */
package app.database;

import android.util.Pair;
import android.view.View;

import app.config.ServiceError;
import app.ui.ScreenActivity;

import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;
import com.zalvalix.fit.ui.elements.HLComboBox;
import com.zalvalix.fit.ui.elements.IHLAttributes.IHLAttribute;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.ixnefen.luajava.LuaObject;

public abstract class ScriptedElement extends AbstractNonTopLevelElement {
	/**
	 * Empty hook that subclasses can override.
	 */
	public void prepareScript(String varName, LuaForm parent) throws FileNotFoundException {
	}

	@Override
	public void setupView(View view, LuaForm parent) throws Exception {
		super.setupView(view, parent);

		IHLAttribute onUpdate = getAttribute("onUpdate");
		// Only a script-typed onUpdate with an hlScriptFunc child is bound, and the function text
		// must be present.
		if (onUpdate != null && "script".equals(onUpdate.getValue("type")) && onUpdate.getChild("hlScriptFunc") != null) {
			String funcScript = onUpdate.getChild("hlScriptFunc").getValue("#text");
			if (funcScript != null) {
				String funcFileName;
				if (onUpdate.getChild("hlScriptFile") != null) {
					funcFileName = onUpdate.getChild("hlScriptFile").getValue("#text");
				} else {
					// Without an hlScriptFile child, the form's pendingAction is used as the
					// script file name.
					funcFileName = parent.pendingAction;
				}
				getDataSource().bindEvent(this, "onUpdate", funcFileName, funcScript, parent);
			}
		}
	}

	@Override
	public void onInit(LuaForm parent) {
		// A resolved data source also loads its value into the form; the other branches only
		// register the name.
		String dataSource = resolveDataSource(null, parent);
		if (dataSource != null) {
			parent.loadValue(dataSource);
			parent.elementNames.add(this.name);
		} else if (getStaticDataSource(null) != null) {
			parent.elementNames.add(this.name);
		} else if (this instanceof HLComboBox) {
			parent.elementNames.add(this.name);
		} else if (getDataSource().hasBinding("onUpdate")) {
			parent.elementNames.add(this.name);
		}
	}

	/**
	 * Returns a dotted 'table.field' path whose table the form knows, or null. A null varName
	 * reads the element's own data_source attribute; otherwise the data_source child of the named
	 * attribute is read.
	 */
	public String resolveDataSource(String varName, LuaForm parent) {
		String dataSource = null;
		IHLAttribute ds = null;
		if (varName == null) {
			ds = getAttribute("data_source");
		} else if (getAttribute(varName) != null) {
			ds = getAttribute(varName).getChild("data_source");
		}
		if (ds != null) {
			String dataSourceValue = ds.getValue("#text");
			LuaForm lf = parent;
			// A form with a rowPosition resolves against its parentForm instead.
			if (lf.rowPosition != null) {
				lf = parent.parentForm;
			}
			// a leading '.' is relative to the form's prefix
			if (dataSourceValue != null && dataSourceValue.indexOf(46) == 0) {
				dataSourceValue = lf.currentPrefix + dataSourceValue;
			}
			// For example, with currentPrefix "order" the value ".name" becomes "order.name", and
			// it is kept only if findDataSource("order") finds a table.
			if (dataSourceValue != null && dataSourceValue.indexOf(46) > 0) {
				String table = dataSourceValue.split("\\.")[0];
				if (lf.findDataSource(table) != null) {
					dataSource = dataSourceValue;
				}
			}
		}
		return dataSource;
	}

	public String getStaticDataSource(String varName) {
		String dataSourceValue = null;
		IHLAttribute ds = null;
		if (varName == null) {
			ds = getAttribute("data_source");
		} else if (getAttribute(varName) != null) {
			ds = getAttribute(varName).getChild("data_source");
		}
		if (ds != null) {
			dataSourceValue = ds.getValue("#text");
			// A static source is a plain name with no '.': "title" is returned, while null, "" and
			// "a.b" give null.
			if (dataSourceValue == null || dataSourceValue.length() == 0 || dataSourceValue.indexOf(46) != -1) {
				dataSourceValue = null;
			}
		}
		return dataSourceValue;
	}

	public String resolveValue(String varName, LuaForm parent) {
		String ds = resolveDataSource(varName, parent);
		if (ds == null) {
			ds = getStaticDataSource(varName);
			if (ds == null) {
				return null;
			}
		}
		// Falls back to the list value when no scalar value exists for the path.
		if (parent.lua_getValue(ds) == null) {
			return parent.lua_getListValue(ds);
		}
		return parent.lua_getValue(ds);
	}

	public ServiceError validate(boolean bShowDialog, LuaForm parent) {
		try {
			if (!getDataSource().hasBinding("onValidate")) {
				return null;
			}
			ArrayList<Pair<String, Object>> params = new ArrayList<>();
			params.add(new Pair<String, Object>("bShowDialog", Boolean.valueOf(bShowDialog)));
			LuaObject ret = getDataSource().invokeScript(this, "onValidate", null, params, parent);
			if (ret == null) {
				return null;
			}
			// Missing fields in the script's result get defaults: no control name, code -100, no
			// message, and not handled.
			ServiceError error = new ServiceError();
			if (ret.getField("controlName").isNil()) {
				error.setControlName(null);
			} else {
				error.setControlName(ret.getField("controlName").getString());
			}
			if (ret.getField("code").isNil()) {
				error.setReturnCode(-100);
			} else {
				// A non-numeric code throws here and is handled by the catch below.
				error.setReturnCode(Integer.parseInt(ret.getField("code").getString()));
			}
			if (ret.getField("message").isNil()) {
				error.setMessage(null);
			} else {
				error.setMessage(ret.getField("message").getString());
			}
			if (ret.getField("handled").isNil()) {
				error.setHandled(false);
			} else {
				error.setHandled(ret.getField("handled").getBoolean());
			}
			return error;
		} catch (Exception e) {
			((ScreenActivity) getContextFor(parent)).showError(e);
			// After the error is shown, null is returned, the same result as passing validation.
			return null;
		}
	}
}
