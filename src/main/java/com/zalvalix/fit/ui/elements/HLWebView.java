/*
 * Wraps an Android WebView as a form element that shows a remote page, HTML read from a resource
 * stream, or a generated SVG page. createView builds a CustomWebView and registers it on the form.
 * setupView then reads the htmlFile, onFinishLoad and isScalable attributes, loads the content and
 * installs a WebViewClient. setupView and the lua_ setters reach that view through getView(form).
 * The client runs the bound onFinishLoad script once per element, guarded by pageLoaded, and hands
 * links to external apps. It also resizes the view from the image fields that lua_setImage stores
 * and the HTML setters clear, while CustomWebView swallows double taps and turns single taps into
 * onClick scripts.
 */
package com.zalvalix.fit.ui.elements;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvalix.fit.R;

import app.config.Localizer;
import app.config.ViewUtils;
import ui.drawable.ViewBackground;
import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.ui.ScreenActivity;
import app.ui.dialogs.InfoDialog;
import app.listeners.WebDownloadListener;
import app.listeners.WebViewLoadTask;
import app.util.LaunchUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLWebView extends AbstractNonTopLevelElement {
    
    public static final int DEFAULT_INDEX = 0;
    
    /**
     * The image fields are filled by lua_setImage, and -1 means unset; a non-null imageName is
     * what enables the height resize in onPageFinished.
     */
    public String imageName = null;
    public int imageWidth = -1;
    public int imageHeight = -1;
    /**
     * A non-null suffix makes loadSvgHtml use buildHtmlPage and widens the width used for scaling
     * by imageOffset.
     */
    public String imageSuffix = null;
    public int imageOffset = -1;
    public int imageExtra = -1;
    /**
     * True only when the height_weight attribute text is exactly "100"; it selects the svg tag
     * sized to 100% width and height in loadSvgHtml.
     */
    public boolean heightWeight = false;
    /**
     * Set after the first onPageFinished and never reset here, so onFinishLoad and the delayed
     * anchor task run once for the life of this element.
     */
    public boolean pageLoaded = false;
    
    static {
        // Runs when the class is first initialised, so Lua calls to the lua_ methods route through
        // HLWebViewInvocationProxy.
        InvocationProxyRegistry.registerInvocationProxy(new HLWebViewInvocationProxy(HLWebView.class));
    }
    
    @Override
    public void setupView(View view, final LuaForm form) throws Exception {
        super.setupView(view, form);
        
        IHLAttributes.IHLAttribute attr = getAttribute("htmlFile");
        if (attr != null) {
            String htmlFile = attr.getValue("#text");
            htmlFile = Localizer.resolveKey(htmlFile);
            lua_setHtmlFile(htmlFile, form);
        }
        attr = getAttribute("onFinishLoad");
        if ((attr != null) && "script".equals(attr.getValue("type"))) {
            if (attr.getChild("hlScriptFunc") != null) {
                String hlScriptFunc = attr.getChild("hlScriptFunc").getValue("#text");
                if (hlScriptFunc != null) {
                    // Without an hlScriptFile child, the handler is bound with the form's
                    // pendingAction as its script file.
                    String hlScriptFile = (attr.getChild("hlScriptFile") != null) ? attr.getChild("hlScriptFile").getValue("#text") : form.pendingAction;
                    getDataSource().bindEvent(this, "onFinishLoad", hlScriptFile, hlScriptFunc, form);
                }
            }
        }
        final WebView web = (WebView)getView(form);
        // Scalable views allow pinch zoom with hidden on-screen zoom controls and a wide viewport
        // that starts zoomed out to fit.
        if (isScalable()) {
            web.getSettings().setSupportZoom(true);
            web.getSettings().setUseWideViewPort(true);
            web.getSettings().setLoadWithOverviewMode(true);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);
            web.setVerticalScrollBarEnabled(true);
            web.setHorizontalScrollBarEnabled(true);
        }
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //Answer the onFinishLoad event
                boolean justLoaded = (!pageLoaded);
                if (justLoaded) {
                    if (getDataSource().hasBinding("onFinishLoad")) {
                        try {
                            // A script failure is shown by the activity rather than escaping
                            // onPageFinished, and pageLoaded is still set afterwards.
                            getDataSource().invokeScript(HLWebView.this, "onFinishLoad", null, null, form);
                        } catch(Exception e){
                            ((ScreenActivity) getContextFor(form)).showError(e);
                        }   
                    }
                    pageLoaded = true;
                    //Urls with an anchor are handled after a fixed delay.
                    //For long text, the page may not be loaded by then.
                    if (url.contains("#")) {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        LuaForm eForm = form;
                        // The task gets the anchored url and the form and runs on the main thread
                        // 300 ms after this first load finishes.
                        mHandler.postDelayed(new WebViewLoadTask(HLWebView.this, url, eForm), 300);
                    }
                }
                //Scale the web page, but only if the container hasn't been expanded to accommodate the 
                //height of the page.
                boolean hasImage = (imageName != null);
                // Worked example: a 1080 px display with imageWidth 540 and no suffix gives scale
                // 2.0, so imageHeight 300 becomes a 600 px tall view. With a suffix and
                // imageOffset 60, the width is 600, the scale 1.8 and the height 540 px.
                if (hasImage && isScalable() && (view.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                    int webiw = imageWidth;
                    if (imageSuffix != null) {
                        webiw = imageWidth + imageOffset;
                    }
                    ScreenActivity activity = form.activity;
                    Double scale = computeScale(activity, webiw);
                    double height = imageHeight * scale;
                    // The new height is a fixed pixel value rather than WRAP_CONTENT, so later
                    // onPageFinished calls skip this resize; the width is kept.
                    view.setLayoutParams(new LinearLayout.LayoutParams(view.getLayoutParams().width, (int)height));
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is sent to an external app, and returning true keeps this
                // WebView on its current page.
                openExternalUrl(url, form);
                return true;
            }
        });
        WebDownloadListener downloadListener = new WebDownloadListener(this, form);
        web.setDownloadListener(downloadListener);
    }
    
    @Override
    public void createView(LuaForm form) {
        backgroundHandler = new ViewBackground();
        // A fresh ViewBackground is created for each createView; an id is assigned only when the
        // view has none, so an existing id is kept.
        registerView(new CustomWebView(form), form);
        View webView = getView(form);
        if (webView.getId() == View.NO_ID) {
            webView.setId(ViewUtils.nextViewId());
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        storeView(webView, form);

        // The form keeps a single web view reference, so a later HLWebView created on the same
        // form replaces this one.
        form.webView = this;
    }
    
    /**
     * A WebView that gets its own configuration context below API 23.
     */
    public static class LollipopFixedWebView extends WebView {

        public LollipopFixedWebView(Context context) {
          super(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
              ? context.createConfigurationContext(new Configuration(context.getResources().getConfiguration()))
              : context);
        }
    } 
    
    public class CustomWebView extends LollipopFixedWebView {
        /**
         * Written by GestureListener and read in onTouchEvent, these two fields swallow touch
         * events for one double-tap timeout after a double tap.
         */
        public final AtomicBoolean doubleTapPending = new AtomicBoolean(false);
        public final AtomicLong lastDoubleTapTime = new AtomicLong(0);
        public final LuaForm element;
        public final GestureDetector gestureDetector;
        
        public CustomWebView(LuaForm form) {
            super(form.activity);
            element = form;
            gestureDetector = new GestureDetector(form.activity, new GestureListener());
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Only events of pointer id 0 go through the gesture detector.
            int action = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = ev.getPointerId(action);
            if (pointerId == 0) {
                gestureDetector.onTouchEvent(ev);
                if (doubleTapPending.get()) {
                    long currentTime = System.currentTimeMillis();
                    long lastDoubleTap = lastDoubleTapTime.get();
                    long allowedInterval = ViewConfiguration.getDoubleTapTimeout();
                    // Worked example: with a 300 ms timeout, an event 200 ms after the last double
                    // tap is consumed, while one at 350 ms clears the flag and reaches the
                    // WebView.
                    if (currentTime - lastDoubleTap > allowedInterval) {
                        doubleTapPending.set(false);
                    } else {
                        return true;//NOP on double-tapping the webview
                    }
                }
                return super.onTouchEvent(ev);
            }
            // Events whose action pointer is not id 0 skip both the gesture detector and the
            // double-tap filter.
            return super.onTouchEvent(ev);
        }

        /**
         * Sends single taps as onClick events and keeps double taps
         * from reaching the inner webView.
         */
        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTapPending.set(true);
                lastDoubleTapTime.set(System.currentTimeMillis());
                return true;
            }
            
            /**
             * This fires for each down, move and up inside the double tap, so the timestamp tracks
             * the last of them and the swallow window runs from there.
             */
            @Override public boolean onDoubleTapEvent(MotionEvent e){
                doubleTapPending.set(true);
                lastDoubleTapTime.set(System.currentTimeMillis());
                return true;
            }
            
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // TapConfirmed here means no additional onTap event within
                // double tap interval.
                if (getDataSource().hasBinding("onClick")) {
                    try {
                        getDataSource().invokeScript(HLWebView.this, "onClick", null, null, element);
                    } catch(Exception f){
                        element.activity.showError(f);
                    }
                }
                return true;
            }        
        }
    }
    
    ///////////////
    // Property methods
    /*
     * Set the html file to the well-formed html document in file fileName.
     */
    public void lua_setHtmlFile(@NonNull String fileName, LuaForm form) throws Exception {
        // Clearing the image fields turns off the SVG resize in onPageFinished for the new
        // content.
        imageName = null;
        imageSuffix = null;
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            WebView web = (WebView)getView(form);
            // Remote pages fill the parent and get JavaScript enabled; content loaded through
            // lua_setHtmlString does not turn JavaScript on here.
            getView(form).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            web.getSettings().setLoadWithOverviewMode(true);
            web.getSettings().setUseWideViewPort(true);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setDisplayZoomControls(false);
            web.loadUrl(fileName);

        } else if (fileName.startsWith("file://")) {
            //We will load the resource into a string and pass it to lua_setHtmlString
            
            //Strip off the preceding "file://"
            String strResource = fileName.substring(7);
            
            //Open the html resource
            InputStream is = FitDatabaseHelper.getInstance().openStream(strResource);
            // A null stream means the database helper found no resource under the stripped name,
            // which is included in the message.
            if (is == null) {
                throw new Exception("HLWebView cannot find html-resource file://'" + strResource + "'");
            } else {
                //Read in all the data to a single String in memory.

                InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder buffer = new StringBuilder();
                String line;
                // readLine drops line terminators, so a newline is appended after each line.
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line).append('\n');
                }
                bufferedReader.close();
                isr.close();

                lua_setHtmlString(buffer.toString(), form);
            }
        } else {
            // Any other form, such as a bare path or a different scheme, is rejected.
            throw new Exception("HLWebView must have htmlFile of format \"http://...\" or \"https://...\" or \"file://...\"");
        }
    }
    
    /*
     * Set the html string to be rendered into a complete HTML document (must have a head an html, body, and all aspects of well-formed html.
     */
    public void lua_setHtmlString(String str, LuaForm form) {
        imageName = null;
        imageSuffix = null;
        // A null string leaves the current page in place, but the image fields above are still
        // cleared.
        if (str != null) {
            ((WebView)getView(form)).getSettings().setDefaultTextEncodingName("utf-8");
            ((WebView)getView(form)).loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
        }
    }
    
    /* 
     * Set the source for an svg image and the scale for the view.
     */
    public boolean lua_setImage(@NonNull String imageName, int imageWidth, int imageHeight, @Nullable String imageSuffix, int imageOffset, int imageExtra, LuaForm form) {
        this.imageName = imageName;
        this.imageSuffix = imageSuffix;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageOffset = imageOffset;
        this.imageExtra = imageExtra;
        if (!isScalable()) {
            WebView web = ((WebView)getView(form));
            int webiw = imageWidth;
            if (this.imageSuffix != null) {
                webiw = imageWidth + imageOffset;
            }
            // The initial scale is in percent; for example, a 1080 px display with width 540 gives
            // 2.0 and an initial scale of 200.
            Double webHeight = computeScale(form.activity, webiw) * 100;
            web.setInitialScale(webHeight.intValue());
        }
        IHLAttributes.IHLAttribute attr = getAttribute("height_weight");
        heightWeight = (attr != null ? "100".equals(attr.getValue("#text")) : false);
        // The page is loaded at once, so onPageFinished sees the fields stored above when it
        // decides whether to resize.
        loadSvgHtml(form);
        return true;
    }

    public final void openExternalUrl(String url, LuaForm form) {
        //Open the url in a separate application that can handle the request,
        //or display an error if there is none available.
        try {
            // When no app can handle the intent, an InfoDialog with localized title and message is
            // shown instead of throwing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getContextFor(form).startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            ((ScreenActivity)getContextFor(form)).showFragment(InfoDialog.newInfo(getContextFor(form).getResources().getString(R.string.mobile_title_unsupported_action),
                    getContextFor(form).getResources().getString(R.string.mobile_error_message_intent_chooser)));
        }
    }
        
    /**
     * Divides the default display's width in pixels by width; because the division is done on
     * doubles, a width of 0 yields Infinity rather than an exception.
     */
    public final Double computeScale(Context context, int width) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Double webwf = size.x * 1.0;
        return webwf / width;
    }
    
    /**
     * Only the attribute text "true", in any letter case, enables scaling; a missing attribute or
     * any other text means false.
     */
    public final boolean isScalable() {
        IHLAttributes.IHLAttribute attr = getAttribute("isScalable");
        if (attr != null) {
            return "true".equalsIgnoreCase(attr.getValue("#text"));
        } else {
            return false;
        }
    }
    
    public void loadSvgHtml(LuaForm form) {
        String page_text = "";
        // The four branches come from heightWeight and imageSuffix: without a suffix buildSvgPage
        // is used, and with one buildHtmlPage also gets the suffix and offset. heightWeight adds
        // width and height of 100% to the svg tag.
        if (heightWeight && (imageSuffix == null)) {
            page_text = LaunchUtils.buildSvgPage(form, imageName, imageWidth, imageHeight, "<svg viewBox=\"0 0 %d %d\" width=\"100%%\" height=\"100%%\" aspectRatio=\"xMidYMid slice\">");
        } else if (!heightWeight && (imageSuffix == null)) {
            page_text = LaunchUtils.buildSvgPage(form, imageName, imageWidth, imageHeight, "<svg viewBox=\"0 0 %d %d\">");
        } else if (heightWeight) {
            page_text = LaunchUtils.buildHtmlPage(form, imageName, imageWidth, imageHeight, imageSuffix, imageOffset, "<svg viewBox=\"0 0 %d %d\" width=\"100%%\" height=\"100%%\" aspectRatio=\"xMidYMid slice\">");
        } else {
            page_text = LaunchUtils.buildHtmlPage(form, imageName, imageWidth, imageHeight, imageSuffix, imageOffset, "<svg viewBox=\"0 0 %d %d\">");
        }
        ((WebView)getView(form)).loadDataWithBaseURL("file:///android_asset/", page_text, "text/html", "utf-8", null);
    }

}
