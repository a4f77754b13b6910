package unnamed;

import com.usabilla.sdk.ixrarex.screenshot.annotation.view.UbAnnotationCanvasView;

import android.view.View;
import com.zalvalix.fit.R;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class CanvasViewProvider extends Lambda<UbAnnotationCanvasView> implements Function0<UbAnnotationCanvasView> {
    public final int variant;
    public final Object host;

    // variants 0 and 1 both resolve the screenshot canvas
    @Override
    public final UbAnnotationCanvasView invoke() {
        int variant = this.variant;
        if (variant != 0) {
            if (variant != 1) {
                // Any variant other than 0 or 1 throws NullPointerException.
                throw null;
            }
            // host must be a View, or this cast throws ClassCastException. The lookup runs again on
            // every call.
            final UbAnnotationCanvasView view = (UbAnnotationCanvasView) ((View) host).findViewById(R.id.ub_screenshot_canvas);
            return view;
        }
        final UbAnnotationCanvasView view = (UbAnnotationCanvasView) ((View) host).findViewById(R.id.ub_screenshot_canvas);
        return view;
    }

    public CanvasViewProvider(int variant, Object host) {
        super(0);
        this.variant = variant;
        this.host = host;
    }
}
