package app.config.feedback;

/**
 * Sends a feedback event (the backend id of a feedback campaign) on behalf of the Lua screens
 * (Lua function _sendFeedbackEvent).
 */
public interface FeedbackSender {
    void sendFeedback(String backendId);
}
