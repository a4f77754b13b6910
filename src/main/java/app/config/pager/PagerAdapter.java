package app.config.pager;

import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import app.campaign.ServiceContainer;
import app.campaign.callback.CampaignCallback;
import app.config.feedback.FeedbackSender;
import app.feedback.ui.form.event.CampaignEvent;

/**
 * Handed to the feedback SDK's initialisation by MainParsingActivity as its campaign callback. It
 * keeps (weakly) the activity's FragmentManager, which the SDK needs to show its campaign forms,
 * and sends the Lua screens' feedback events (_sendFeedbackEvent) to the SDK.
 */
public class PagerAdapter implements CampaignCallback, FeedbackSender {
    private final WeakReference<FragmentManager> fragmentManagerRef;
    public volatile boolean initialized;

    public PagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManagerRef = new WeakReference<>(fragmentManager);
    }

    @Override
    public void onEvent(CampaignEvent event) {
    }

    @Override
    public void onSubmit() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }

    /** The SDK has fetched its campaigns. */
    @Override
    public void onComplete() {
        initialized = true;
    }

    @Override
    public void sendFeedback(String backendId) {
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager != null) {
            ServiceContainer.getInstance().sendEvent(fragmentManager, backendId);
        }
    }
}
