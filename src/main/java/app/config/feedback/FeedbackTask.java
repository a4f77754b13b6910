package app.config.feedback;

import app.database.LuaForm;

/**
 * Delayed feedback event (Lua _sendFeedbackEvent with a delay and a message): sends the event
 * once the delay has passed, unless the form's activity has gone away meanwhile.
 */
public class FeedbackTask implements Runnable {
    public final FeedbackSender sender;
    public final LuaForm form;
    public final String message;
    public final String backendId;

    public FeedbackTask(FeedbackSender sender, LuaForm form, String message, String backendId) {
        this.sender = sender;
        this.form = form;
        this.message = message;
        this.backendId = backendId;
    }

    @Override
    public void run() {
        if (sender == null || form == null || form.activity == null || form.activity.isFinishing()) {
            return;
        }
        sender.sendFeedback(backendId);
    }
}
