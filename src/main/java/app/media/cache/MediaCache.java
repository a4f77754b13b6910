package app.media.cache;

import app.fit.main.database.SessionStore;

/**
 * Manages the local cache of media data.
 *
 */
public interface MediaCache extends SessionStore {

    /**
     * Possible states of a cached media file.
     */
    public static enum FileStatus {
        ACTUAL,
        OUTDATED,
        NO_FILE
    }
}
