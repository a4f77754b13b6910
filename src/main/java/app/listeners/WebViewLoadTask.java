package app.listeners;

import com.zalvalix.fit.ui.elements.HLWebView;

import app.database.LuaForm;
import app.ui.ScreenActivity;

/**
 * Loads the HTML into the web view element when run. Failures are shown by the hosting ScreenActivity and
 * do not escape run.
 */
public final class WebViewLoadTask implements Runnable
{

    public final HLWebView client;
    public final String html;
    public final LuaForm screen;

    public WebViewLoadTask(HLWebView client, String html, LuaForm screen)
    {
        this.client = client;
        this.html = html;
        this.screen = screen;
    }

    @Override
    public final void run()
    {
        HLWebView client = this.client;
        String html = this.html;
        LuaForm screen = this.screen;

        try {
            client.lua_setHtmlFile(html, screen);
        } catch (Exception e) {
            ((ScreenActivity) client.getContextFor(screen)).showError(e);
        }
    }
}
