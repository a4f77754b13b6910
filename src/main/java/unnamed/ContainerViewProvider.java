package unnamed;

import android.view.ViewGroup;

import d.a.a.a.a.c.n;
import app.campaign.m_2;

import j.m.c.j_2;

import j.m.b.a;

public final class ContainerViewProvider extends j_2 implements a<ViewGroup> {
    public final int variant;
    public final Object host;

    // variant 0 resolves the menu container, variant 1 the plugins container
    @Override
    public final ViewGroup a() {
        int variant = this.variant;
        if (variant != 0) {
            if (variant != 1) {
                // Variants other than 0 and 1 throw NullPointerException.
                throw null;
            }
            // host must be an n, or this cast fails. Each call looks the view up again.
            final ViewGroup view = (ViewGroup) ((n) host).findViewById(m_2.ub_annotation_plugins_container);
            return view;
        }
        final ViewGroup view = (ViewGroup) ((n) host).findViewById(m_2.ub_annotation_menu_container);
        return view;
    }

    public ContainerViewProvider(int variant, Object host) {
        super(0);
        this.variant = variant;
        this.host = host;
    }
}
