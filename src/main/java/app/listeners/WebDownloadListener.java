/*
 * Hands every download a web page starts to the web view element's openExternalUrl, along with the
 * screen. The user agent, content disposition, MIME type and length are ignored.
 */
package app.listeners;

import android.webkit.DownloadListener;

import com.zalvalix.fit.ui.elements.HLWebView;

import app.database.LuaForm;

public final class WebDownloadListener implements DownloadListener
{

    public final HLWebView webView;
    public final LuaForm screen;

    public WebDownloadListener(HLWebView webView, LuaForm screen)
    {
        this.webView = webView;
        this.screen = screen;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
    {
        webView.openExternalUrl(url, screen);
    }
}
