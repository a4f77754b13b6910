/*
 * Exposes three HLWebView methods to Lua by putting one function object per method name into
 * methodsMap; HLWebView's static initializer registers this proxy for its class. Each function
 * casts the instance to HLWebView, unpacks the Lua argument array and calls the matching lua_
 * method. The image function checks the count against seven and collects the arguments into an
 * ImageParams first. The two text functions read their arguments as a TextRecord and pass its text
 * and item.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.database.LuaForm;
import app.model.TextRecord;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLWebViewInvocationProxy extends InvocationProxy<HLWebView> {
    public HLWebViewInvocationProxy(Class<HLWebView> clz) {
        super(clz);
        methodsMap.put("lua_setHtmlFile", new lua_setHtmlFile());
        methodsMap.put("lua_setHtmlString", new lua_setHtmlString());
        methodsMap.put("lua_setImage", new lua_setImage());
    }
    
    /**
     * Holds the lua_setImage arguments in call order: name, width, height, suffix, offset, extra
     * and the form.
     */
    public static class ImageParams {
        public String imageName;
        public int width;
        public int height;
        public String suffix;
        public int offset;
        public int extra;
        public LuaForm element;

        private ImageParams() {
        }
    }
    

    public static class lua_setImage implements InvocationProxy.InvokableFunction {
        private lua_setImage() {
        }

        @Override
        public Object invoke(Object instance, Object[] args) throws JavaInvocationException {
            HLWebView web = (HLWebView) instance;

            //Did Lua tell us the correct number of arguments?
            LuaArgs.checkCount(7, args);
            
            ImageParams params = new ImageParams();
            try {
                params.imageName = (String) args[0];
                // A null Integer fails on unboxing and a wrong type fails on the cast; both are
                // rethrown as JavaInvocationException built from the caught exception.
                params.width = (Integer)args[1];
                params.height = (Integer)args[2];
                params.suffix = (String) args[3];
                params.offset = (Integer)args[4];
                params.extra = (Integer)args[5];
                params.element = (LuaForm) args[6];
            } catch (NullPointerException ne) {
                throw new JavaInvocationException(ne);
            } catch (ClassCastException cce) {
                throw new JavaInvocationException(cce);
            }
            
            // lua_setImage returns true whenever it completes, so this is the value Lua receives.
            return web.lua_setImage(params.imageName, params.width, params.height, params.suffix, params.offset, params.extra, params.element);
        }
    }

    public static class lua_setHtmlString implements InvocationProxy.InvokableFunction {
        private lua_setHtmlString() {
        }
        
        @Override
        public Object invoke(Object instance, Object[] args) throws JavaInvocationException {
            HLWebView web = (HLWebView) instance;
            
            TextRecord r = LuaArgs.readTextArgs(args);
            // The record's text becomes the HTML and its item the form; the proxy returns null to
            // Lua.
            web.lua_setHtmlString(r.text, r.item);
            
            return null;
        }
    }
    public static class lua_setHtmlFile implements InvocationProxy.InvokableFunction {
        private lua_setHtmlFile() {
        }
        
        @Override
        public Object invoke(Object instance, Object[] args) throws Exception {
            HLWebView web = (HLWebView) instance;
            
            TextRecord r = LuaArgs.readTextArgs(args);
            web.lua_setHtmlFile(r.text, r.item);
            return null;
        }
    }
}
