package app.listeners;

import com.zalvalix.fit.ui.elements.HLWebView$1;

import app.database.LuaForm;
import app.ui.ScreenActivity;

/**
 * Loads the HTML into client.this$0 when run. Failures are shown by the hosting ScreenActivity and
 * do not escape run.
 */
public final class WebViewLoadTask implements Runnable
{

    public final HLWebView$1 client;
    public final String html;
    public final LuaForm screen;

    public WebViewLoadTask(HLWebView$1 client, String html, LuaForm screen)
    {
        this.client = client;
        this.html = html;
        this.screen = screen;
    }

    @Override
    public final void run()
    {
        HLWebView$1 client = this.client;
        String html = this.html;
        LuaForm screen = this.screen;

        try {
            client.this$0.lua_setHtmlFile(html, screen);
        } catch (Exception e) {
            ((ScreenActivity) client.this$0.getContextFor(screen)).showError(e);
        }
    }
}
