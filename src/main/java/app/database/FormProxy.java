/*
 * Exposes LuaForm operations to callers by name: the constructor fills methodsMap with one handler
 * per supported name, and each handler casts the target object to LuaForm, pulls its arguments out
 * of the raw Object array through LuaArgs, and calls the matching lua_ method. Handlers for
 * methods without a result return null, while the rest hand the form's result straight back.
 * Argument shapes fall into a few groups: none, one string, a string pair, one boolean, an
 * optional boolean, or six strings. Handlers hold no fields, so one instance per name serves every
 * call. The one handler that defers work is setUris, which posts to the main looper and returns
 * before that work runs.
 */
package app.database;

import androidx.annotation.Nullable;

import com.zalvalix.fit.ui.elements.HLActionBar;

import common.lua.LuaArgs;
import app.model.StringPair;

import java.io.FileNotFoundException;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class FormProxy extends InvocationProxy<LuaForm>
{

    /**
     * The iface class goes to the base constructor, and each put pairs a name string with its
     * handler. Keys are plain strings, so a name not put here has no handler in this class, and
     * putting a key twice would leave only the later handler.
     */
    public FormProxy(Class<LuaForm> iface) {
        super(iface);

        methodsMap.put("lua_closeForm", new CloseFormFunction());
        methodsMap.put("lua_closeModalForm", new CloseModalFormFunction());
        methodsMap.put("lua_createActionPopup", new CreateActionPopupFunction());
        methodsMap.put("lua_createBarcodeScanner", new CreateBarcodeScannerFunction());
        methodsMap.put("lua_createDialog", new CreateDialogFunction());
        methodsMap.put("lua_createForm", new CreateFormFunction());
        methodsMap.put("lua_createImagePicker", new CreateImagePickerFunction());
        methodsMap.put("lua_createPager", new CreatePagerFunction());
        methodsMap.put("lua_createTabBar", new CreateTabBarFunction());
        methodsMap.put("lua_getActionBar", new GetActionBarFunction());
        methodsMap.put("lua_getBottomPanel", new GetBottomPanelFunction());
        methodsMap.put("lua_getControl", new GetControlFunction());
        methodsMap.put("lua_getControlFromContainer", new GetControlFromContainerFunction());
        methodsMap.put("lua_getControlText", new GetControlTextFunction());
        methodsMap.put("lua_getCurrentUri", new GetCurrentUriFunction());
        methodsMap.put("lua_getEmptyListContent", new GetEmptyListContentFunction());
        methodsMap.put("lua_getListFooter", new GetListFooterFunction());
        methodsMap.put("lua_getListHeader", new GetListHeaderFunction());
        methodsMap.put("lua_getListItem", new GetListItemFunction());
        methodsMap.put("lua_getListValue", new GetListValueFunction());
        methodsMap.put("lua_getRefreshControl", new GetRefreshControlFunction());
        methodsMap.put("lua_getTopPanel", new GetTopPanelFunction());
        methodsMap.put("lua_getValue", new GetValueFunction());
        methodsMap.put("lua_getXmlName", new GetXmlNameFunction());
        methodsMap.put("lua_goBackToForm", new GoBackToFormFunction());
        methodsMap.put("lua_isEmpty", new IsEmptyFunction());
        methodsMap.put("lua_openDeviceSettings", new OpenDeviceSettingsFunction());
        // The key matches the LuaForm method lua_openDialerFor while the handler class is named
        // OpenDialerFunction; only the key string ties a name to its handler here.
        methodsMap.put("lua_openDialerFor", new OpenDialerFunction());
        methodsMap.put("lua_openDocumentViewer", new OpenDocumentViewerFunction());
        methodsMap.put("lua_openEmailDialog", new OpenEmailDialogFunction());
        methodsMap.put("lua_openMap", new OpenMapFunction());
        methodsMap.put("lua_removeFocus", new RemoveFocusFunction());
        methodsMap.put("lua_scrollListFormToTop", new ScrollListFormToTopFunction());
        methodsMap.put("lua_selectTabWithIndex", new SelectTabWithIndexFunction());
        methodsMap.put("lua_setGoHomeFlag", new SetGoHomeFlagFunction());
        methodsMap.put("lua_setListValueIfNotColumn", new SetListValueIfNotColumnFunction());
        methodsMap.put("lua_setUris", new SetUrisFunction());
        methodsMap.put("lua_setValueIfNotColumn", new SetValueIfNotColumnFunction());
        methodsMap.put("lua_shareData", new ShareDataFunction());
        methodsMap.put("lua_showMessage", new ShowMessageFunction());
        methodsMap.put("lua_update", new UpdateFunction());
        methodsMap.put("lua_updateLocation", new UpdateLocationFunction());
        methodsMap.put("lua_validate", new ValidateFunction());
        methodsMap.put("lua_viewLinkInBrowser", new ViewLinkInBrowserFunction());
    }

    /**
     * Handler with no arguments and no result: args is never read, so extra arguments are silently
     * dropped rather than rejected.
     */
    private static class CloseFormFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            // As in every handler below, this cast sits outside any catch, so a target of another
            // type fails with a plain ClassCastException, not a JavaInvocationException.
            LuaForm formImpl = (LuaForm) obj;


            formImpl.lua_closeForm();


            // null is the result for every void LuaForm call in this class.
            return null;
        }
    }

    private static class CloseModalFormFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            formImpl.lua_closeModalForm();


            return null;
        }
    }

    private static class CreateActionPopupFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            // The popup object created by the form goes back to the caller so it can be worked on
            // further; no argument is read.
            return formImpl.lua_createActionPopup();
        }
    }

    private static class CreateBarcodeScannerFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_createBarcodeScanner();
        }
    }

    private static class CreateDialogFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // LuaArgs builds one StringPair from the arguments; its key and value become the two
            // lua_createDialog parameters in that order.
            StringPair p =
                    LuaArgs.getStringPair(args);

            return formImpl.lua_createDialog(p.key, p.value);
        }
    }

    private static class CreateFormFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_createForm();
        }
    }

    private static class CreateImagePickerFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_createImagePicker();
        }
    }

    private static class CreatePagerFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // A single string argument read by LuaArgs.getString is passed on, and the created
            // pager object is returned; the tab bar handler below has the same shape.
            return formImpl.lua_createPager(LuaArgs.getString(args));
        }
    }

    private static class CreateTabBarFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            return formImpl.lua_createTabBar(LuaArgs.getString(args));
        }
    }

    /**
     * Supports two call shapes that pick between the two lua_getActionBar overloads, depending on
     * whether a flag is supplied.
     */
    private static class GetActionBarFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;


            HLActionBar bar;
            // A null array and an empty array both mean no flag; a non-empty array is checked
            // against a count of one by checkArgCount before args[0] is read.
            if ((args != null) && (args.length != 0)) {
                LuaArgs.checkArgCount(1, args);

                // args = {true} calls lua_getActionBar(true); args = {null} throws
                // NullPointerException when unboxing and args = {"x"} throws ClassCastException,
                // both rethrown wrapped in JavaInvocationException. Exceptions of those two types
                // raised inside lua_getActionBar are wrapped the same way.
                try {
                    bar = formImpl.lua_getActionBar(
                            ((Boolean) args[0]).booleanValue());
                }
                catch (NullPointerException | ClassCastException
                        e) {
                    throw new JavaInvocationException(e);
                }
            } else {
                bar = formImpl.lua_getActionBar();
            }

            return bar;
        }
    }

    private static class GetBottomPanelFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            // Returns the form's bottom panel object unchanged; like the other no-argument getters
            // below (list header, footer, item, empty content, refresh control, top panel), it
            // ignores args entirely.
            return formImpl.lua_getBottomPanel();
        }
    }

    private static class GetControlFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The control name comes from LuaArgs.getString, and whatever lua_getControl returns,
            // including null, goes back as is.
            return formImpl.lua_getControl(LuaArgs.getString(args));
        }
    }

    private static class GetControlFromContainerFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // Same one-string shape as getControl, but the lookup goes through
            // lua_getControlFromContainer.
            return formImpl.lua_getControlFromContainer(LuaArgs.getString(args));
        }
    }

    private static class GetControlTextFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The pair's key and value become the two lua_getControlText parameters in that order,
            // and the text found is returned.
            StringPair p =
                    LuaArgs.getStringPair(args);

            return formImpl.lua_getControlText(p.key, p.value);
        }
    }

    private static class GetCurrentUriFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // One string argument in, the form's current URI result out.
            return formImpl.lua_getCurrentUri(LuaArgs.getString(args));
        }
    }

    private static class GetEmptyListContentFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_getEmptyListContent();
        }
    }

    private static class GetListFooterFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_getListFooter();
        }
    }

    private static class GetListHeaderFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_getListHeader();
        }
    }

    private static class GetListItemFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_getListItem();
        }
    }

    private static class GetListValueFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // One string argument names the list value to read; the result is returned unchanged.
            return formImpl.lua_getListValue(LuaArgs.getString(args));
        }
    }

    private static class GetRefreshControlFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_getRefreshControl();
        }
    }

    private static class GetTopPanelFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            return formImpl.lua_getTopPanel();
        }
    }

    private static class GetValueFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // One string argument names the value to read from the form; the result is returned
            // unchanged.
            return formImpl.lua_getValue(LuaArgs.getString(args));
        }
    }

    private static class GetXmlNameFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;


            // Same optional-flag rule as getActionBar: null or empty args pick the no-argument
            // overload; otherwise LuaArgs.getBoolean reads the flag and it is unboxed before the
            // call. Unlike getActionBar, nothing here catches and wraps exceptions.
            if ((args == null) || (args.length == 0))
                return formImpl.lua_getXmlName();

            return formImpl.lua_getXmlName(LuaArgs.getBoolean(args).booleanValue());
        }
    }

    private static class GoBackToFormFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The string read from args names the form to go back to; the call has no result, so
            // null is returned.
            formImpl.lua_goBackToForm(LuaArgs.getString(args));


            return null;
        }
    }

    private static class IsEmptyFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The string is passed to lua_isEmpty and its answer is returned to the caller.
            return formImpl.lua_isEmpty(LuaArgs.getString(args));
        }
    }

    private static class OpenDeviceSettingsFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            // No arguments are read; the form opens device settings and null is returned.
            formImpl.lua_openDeviceSettings();


            return null;
        }
    }

    private static class OpenDialerFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The single string argument is passed as is; no formatting or validation happens in
            // this handler.
            formImpl.lua_openDialerFor(LuaArgs.getString(args));


            return null;
        }
    }

    private static class OpenDocumentViewerFunction implements InvokableFunction {
        /**
         * Declares throws Exception, so checked exceptions from lua_openDocumentViewer leave this
         * handler as they are rather than as JavaInvocationException.
         */
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws Exception {
            LuaForm formImpl = (LuaForm) obj;

            StringPair p =
                    LuaArgs.getStringPair(args);

            formImpl.lua_openDocumentViewer(p.key, p.value);


            return null;
        }
    }

    private static class OpenEmailDialogFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // One string argument goes to lua_openEmailDialog unchanged.
            formImpl.lua_openEmailDialog(LuaArgs.getString(args));


            return null;
        }
    }

    private static class OpenMapFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The pair's key and value go to lua_openMap in that order; null is returned.
            StringPair p =
                    LuaArgs.getStringPair(args);

            formImpl.lua_openMap(p.key, p.value);


            return null;
        }
    }

    private static class RemoveFocusFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            // No arguments are read; focus removal has no result.
            formImpl.lua_removeFocus();


            return null;
        }
    }

    private static class ScrollListFormToTopFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args) {
            LuaForm formImpl = (LuaForm) obj;


            // No arguments are read; scrolling the list form to its top has no result.
            formImpl.lua_scrollListFormToTop();


            return null;
        }
    }

    private static class SelectTabWithIndexFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The tab index is passed on as the string read from args; no numeric parsing happens
            // here, so "2" reaches lua_selectTabWithIndex as the string "2".
            formImpl.lua_selectTabWithIndex(LuaArgs.getString(args));


            return null;
        }
    }

    private static class SetGoHomeFlagFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The boxed Boolean from LuaArgs.getBoolean is passed without unboxing, unlike
            // getXmlName, which calls booleanValue first.
            formImpl.lua_setGoHomeFlag(LuaArgs.getBoolean(args));


            return null;
        }
    }

    private static class SetListValueIfNotColumnFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The pair's key and value go to lua_setListValueIfNotColumn in that order.
            StringPair p =
                    LuaArgs.getStringPair(args);

            formImpl.lua_setListValueIfNotColumn(p.key, p.value);


            return null;
        }
    }

    private static class SetUrisFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // The string is read on the calling thread before anything is posted, so argument
            // errors reach the caller rather than the main thread.
            String s = LuaArgs.getString(args);


            // The URIs are applied on the main thread
            new android.os.Handler(
                    android.os.Looper.getMainLooper())
                    .post(new ParsingTask(formImpl, s));


            // null comes back as soon as the ParsingTask is queued, before it runs, so a caller
            // reading the form right after this call may not yet see the new URIs.
            return null;
        }
    }

    private static class SetValueIfNotColumnFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            StringPair p =
                    LuaArgs.getStringPair(args);

            // The pair's key and value go to lua_setValueIfNotColumn in that order.
            formImpl.lua_setValueIfNotColumn(p.key, p.value);


            return null;
        }
    }

    private static class ShareDataFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;


            // Six arguments are required; each is cast to String in order for the six
            // lua_shareData parameters.
            LuaArgs.checkArgCount(6, args);

            // A non-String element raises ClassCastException, wrapped as JavaInvocationException,
            // while a null element casts fine and reaches lua_shareData as null.
            // NullPointerException or ClassCastException thrown inside lua_shareData is wrapped
            // the same way.
            try {
                formImpl.lua_shareData((String) args[0],
                        (String) args[1], (String) args[2],
                        (String) args[3], (String) args[4],
                        (String) args[5]);


                return null;
            }
            catch (NullPointerException | ClassCastException
                    e) {
                throw new JavaInvocationException(e);
            }
        }
    }

    private static class ShowMessageFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            StringPair p =
                    LuaArgs.getStringPair(args);

            // The pair's key and value go to lua_showMessage in that order; null is returned.
            formImpl.lua_showMessage(p.key, p.value);


            return null;
        }
    }

    private static class UpdateFunction implements InvokableFunction {
        /**
         * lua_update may throw FileNotFoundException, which this handler declares and lets through
         * unwrapped; no arguments are read.
         */
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws FileNotFoundException {
            LuaForm formImpl = (LuaForm) obj;

            formImpl.lua_update();


            return null;
        }
    }

    private static class UpdateLocationFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            StringPair p =
                    LuaArgs.getStringPair(args);

            // The pair's key and value go to lua_updateLocation in that order.
            formImpl.lua_updateLocation(p.key, p.value);


            return null;
        }
    }

    private static class ValidateFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // Returns lua_validate's result for the boxed Boolean read from args.
            return formImpl.lua_validate(LuaArgs.getBoolean(args));
        }
    }

    private static class ViewLinkInBrowserFunction implements InvokableFunction {
        @Override
        @Nullable
        public Object invoke(Object obj, Object[] args)
                throws JavaInvocationException {
            LuaForm formImpl = (LuaForm) obj;

            // One string argument goes to lua_viewLinkInBrowser unchanged; null is returned.
            formImpl.lua_viewLinkInBrowser(LuaArgs.getString(args));


            return null;
        }
    }
}
