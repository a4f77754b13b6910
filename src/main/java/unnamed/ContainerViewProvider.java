package unnamed;

import android.view.ViewGroup;

import android.view.View;
import com.zalvalix.fit.R;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ContainerViewProvider extends Lambda<ViewGroup> implements Function0<ViewGroup> {
    public final int variant;
    public final Object host;

    // variant 0 resolves the menu container, variant 1 the plugins container
    @Override
    public final ViewGroup invoke() {
        int variant = this.variant;
        if (variant != 0) {
            if (variant != 1) {
                // Variants other than 0 and 1 throw NullPointerException.
                throw null;
            }
            // host must be a View, or this cast fails. Each call looks the view up again.
            final ViewGroup view = (ViewGroup) ((View) host).findViewById(R.id.ub_annotation_plugins_container);
            return view;
        }
        final ViewGroup view = (ViewGroup) ((View) host).findViewById(R.id.ub_annotation_menu_container);
        return view;
    }

    public ContainerViewProvider(int variant, Object host) {
        super(0);
        this.variant = variant;
        this.host = host;
    }
}
