/*
 * Builds a tab strip for a scripted form and lets scripts switch tabs, read the current title,
 * rename tabs and enable or disable the strip. createView registers a TabHost, and setupView fills
 * it with a vertical layout holding a TabWidget and a content FrameLayout under the framework ids.
 * Tabs are addressed by the tag "Tab" plus their index in titles: lua_setCurrentTab builds that
 * tag from a title, and lua_getCurrentTabTitle reads it back. Tab looks come from the optional
 * normalTab and activeTab attributes through applyTabStyle.
 */
package com.zalvalix.fit.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zalvalix.fit.R;

import app.config.Localizer;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.ui.ScreenActivity;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLTabbedPane extends AbstractLayout {
    public static final int DEFAULT_VALUE = 0;

    static {
        // Runs once when the class is initialized, so the Lua bridge can reach the lua_ methods by
        // name through HLTabbedPaneInvocationProxy.
        InvocationProxyRegistry.registerInvocationProxy(new HLTabbedPaneInvocationProxy(HLTabbedPane.class));
    }

    /**
     * Titles in tab order, where a title's index is the number in its tag; for example, the third
     * title has the tag "Tab2". parseTitles only replaces existing entries, so the list must
     * already hold one entry per tab.
     */
    public ArrayList<String> titles = new ArrayList<>();

    public HLTabbedPane() {
    }

    @Override
    public void setupView(View theView, LuaForm form) throws Exception {
        super.setupView(theView, form);
        View view = getView(form);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
        Context ctx = getContextFor(form);
        LinearLayout l = new LinearLayout(ctx);
        l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        l.setOrientation(LinearLayout.VERTICAL);
        getTabHost(form).addView(l);
        TabWidget tabWidget = new TabWidget(ctx);
        // TabHost finds its strip and its content frame by android.R.id.tabs and
        // android.R.id.tabcontent, so these exact ids are required.
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ctx.getResources().getDimension(R.dimen.tab_host_default_height)));
        l.addView(tabWidget);
        FrameLayout tabContent = new FrameLayout(ctx);
        tabContent.setId(android.R.id.tabcontent);
        tabContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        l.addView(tabContent);
        // From here on the content frame is registered as the element's view, so getTabHost
        // reaches the TabHost by walking down from findView.
        registerView(tabContent, form);
    }

    @Override
    public void createView(LuaForm form) {
        // The TabHost is registered first so that getView(form) returns it for the id check and
        // for storeView; super.createView runs only after the view exists.
        registerView(new TabHost(form.activity, null), form);
        View view = getView(form);
        if (view.getId() == View.NO_ID) {
            view.setId(ViewUtils.nextViewId());
        }
        storeView(getView(form), form);
        super.createView(form);
    }

    public void lua_setCurrentTab(String title, LuaForm form) {

        //locate requested tab
        TabHost tabHost = getTabHost(form);
        // indexOf gives -1 for an unknown title, so the tag becomes "Tab-1", which matches no
        // index-based tab.
        String tabName = "Tab" + titles.indexOf(title);

        String lastTab = tabHost.getCurrentTabTag();
        tabHost.setCurrentTabByTag(tabName);

        //get current tab
        View current = tabHost.getCurrentTabView();

        //iterate through all tabs and check if the tab is current
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            if (tabHost.getTabWidget().getChildAt(i) != current) {
                tabHost.getTabWidget().getChildAt(i).setSelected(false);
                //if the tab is not current apply normal style
                IHLAttributes.IHLAttribute normalTabAtt = getAttribute("normalTab");
                if (normalTabAtt != null) {
                    applyTabStyle(normalTabAtt, tabHost.getTabWidget().getChildAt(i));
                }
            } else {
                current.setSelected(true);
                //if the tab is current apply active style
                IHLAttributes.IHLAttribute activeTabAtt = getAttribute("activeTab");
                if (activeTabAtt != null) {
                    applyTabStyle(activeTabAtt, current);
                }
            }
        }

        // onChange fires only when the tag differs from the one saved before switching, so
        // reselecting the shown tab stays silent. Script errors are shown on the form's activity,
        // which must be a ScreenActivity for the cast to hold.
        if (!(lastTab.equals(tabHost.getCurrentTabTag()))) {
            if (getDataSource().hasBinding("onChange")) {
                try {
                    getDataSource().invokeScript(this, "onChange", tabHost, null, form);
                } catch (Exception e) {
                    ((ScreenActivity) getContextFor(form)).showError(e);
                }
            }
        }
    }
    
    public String lua_getCurrentTabTitle(LuaForm form) {
        String currentTabTag = getTabHost(form).getCurrentTabTag();
        // Drops the three-letter "Tab" prefix, so "Tab2" gives index 2 and the method returns
        // titles.get(2).
        return titles.get(Integer.parseInt(currentTabTag.substring(3)));
    }

    @Override
    public void lua_setEnabled(boolean value, LuaForm form) {

        TabWidget tabWidget = getTabHost(form).getTabWidget();

        tabWidget.setEnabled(value);
        if (!value) {
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                tabWidget.getChildAt(i).setSelected(false);
                IHLAttributes.IHLAttribute normalTabAtt = getAttribute("normalTab");
                if (normalTabAtt != null) {
                    applyTabStyle(normalTabAtt, tabWidget.getChildAt(i));
                }
            }
        } else {
            // "Tab0".substring(3) is "0", so enabling always selects the first title, which may
            // fire onChange, and then restyles tab 0 as active.
            lua_setCurrentTab(titles.get(Integer.parseInt("Tab0".substring(3))), form);
            IHLAttributes.IHLAttribute activeTabAtt = getAttribute("activeTab");
            if (activeTabAtt != null) {
                applyTabStyle(activeTabAtt, tabWidget.getChildTabViewAt(0));
            }
        }
    }

    public void lua_setTitles(String sTitles, LuaForm form) {
        // Each of the first titles.size() tab views must exist and contain a framework title
        // TextView. Labels are shown in upper case, while titles keeps the original case.
        parseTitles(sTitles);
        TabWidget tabWidget = getTabHost(form).getTabWidget();
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = (TextView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
            tv.setText(titles.get(i).toUpperCase());
        }
    }

    public final void parseTitles(String sTitles) {
        // StringTokenizer skips empty tokens, so "Home;;Stats" yields Home at index 0 and Stats at
        // index 1. Each token is passed through Localizer.resolveKey before it is stored. If there
        // are more tokens than existing entries, set throws IndexOutOfBoundsException.
        StringTokenizer st = new StringTokenizer(sTitles, ";");
        int i = 0;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            titles.set(i, Localizer.resolveKey(token));
            i++;
        }
    }

    public final TabHost getTabHost(LuaForm form) {
        // Follows first children downward until it reaches a TabHost; every level passed on the
        // way must be a ViewGroup.
        ViewGroup v = (ViewGroup) findView(form);
        while (!(v instanceof TabHost)) {
            v = (ViewGroup) v.getChildAt(0);
        }
        return (TabHost) v;
    }

    public final void applyTabStyle(IHLAttributes.IHLAttribute att, View tab) {
        //Set font style and color props to tab
        TextView txt = tab.findViewById(android.R.id.title);
        // Tabs without a framework title TextView are left as they are. Each style part applies
        // only when both its child attribute and its #text value exist.
        if (txt != null) {
            IHLAttributes.IHLAttribute color = att.getChild("fontColor");
            if (color != null) {
                String sColor = color.getValue("#text");
                if (sColor != null) {
                    txt.setTextColor(Color.parseColor(sColor));
                }
            }
            IHLAttributes.IHLAttribute size = att.getChild("fontSize");
            if (size != null) {
                String sSize = size.getValue("#text");
                if (sSize != null) {
                    int iSize = Integer.parseInt(sSize);
                    // The value is read as dip and converted to pixels, hence COMPLEX_UNIT_PX, so
                    // the size is not scaled a second time.
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dimensionToPixels(iSize, "dip", tab.getContext()));
                }
            }
            IHLAttributes.IHLAttribute style = att.getChild("fontStyle");
            //Clear styles
            if (style != null) {
                String sStyle = style.getValue("#text");
                if (sStyle != null) {
                    // Typeface and underline are reset first, so the result depends only on this
                    // list and not on a style applied earlier.
                    txt.setTypeface(null, Typeface.NORMAL);
                    txt.setPaintFlags(txt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    StringTokenizer st = new StringTokenizer(sStyle, ",");
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        if ("UNDERLINE".equals(token.toUpperCase())) {
                            txt.setPaintFlags(txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        } else if ((txt.getTypeface() != null) && ((txt.getTypeface().isBold()) && (ViewUtils.parseFontStyle(token) == Typeface.ITALIC) || (txt.getTypeface().isItalic()) && (ViewUtils.parseFontStyle(token) == Typeface.BOLD))) {
                            txt.setTypeface(txt.getTypeface(), Typeface.BOLD_ITALIC);
                        } else
                            txt.setTypeface(txt.getTypeface(), ViewUtils.parseFontStyle(token));
                    }
                }
            }
        }
    }
}
