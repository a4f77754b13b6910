package unnamed;

import com.usabilla.sdk.ixrarex.screenshot.annotation.view.UbAnnotationCanvasView;

import d.a.a.a.a.c.n;
import app.campaign.m_2;

import j.m.c.j_2;

import j.m.b.a;

public final class CanvasViewProvider extends j_2 implements a<UbAnnotationCanvasView> {
    public final int variant;
    public final Object host;

    // variants 0 and 1 both resolve the screenshot canvas
    @Override
    public final UbAnnotationCanvasView a() {
        int variant = this.variant;
        if (variant != 0) {
            if (variant != 1) {
                // Any variant other than 0 or 1 throws NullPointerException.
                throw null;
            }
            // host must be an n, or this cast throws ClassCastException. The lookup runs again on
            // every call.
            final UbAnnotationCanvasView view = (UbAnnotationCanvasView) ((n) host).findViewById(m_2.ub_screenshot_canvas);
            return view;
        }
        final UbAnnotationCanvasView view = (UbAnnotationCanvasView) ((n) host).findViewById(m_2.ub_screenshot_canvas);
        return view;
    }

    public CanvasViewProvider(int variant, Object host) {
        super(0);
        this.variant = variant;
        this.host = host;
    }
}
