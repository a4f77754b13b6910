package app.config.pager;

import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * Handed to the feedback SDK's initialisation by MainParsingActivity (4th argument, where the SDK
 * takes its ready-callback). It keeps (weakly) the activity's FragmentManager, which the SDK needs
 * to show its forms, and records when the SDK reports it is initialised.
 */
public class PagerAdapter {
    private final WeakReference<FragmentManager> fragmentManagerRef;
    private volatile boolean initialized;

    public PagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManagerRef = new WeakReference<>(fragmentManager);
    }

    /** Ready-callback of the feedback SDK. */
    public void onInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManagerRef.get();
    }
}
