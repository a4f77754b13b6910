package app.media.cache;

import app.database.StreamOpener;

/**
 * Manages the local cache of media data.
 *
 */
public interface MediaCache extends StreamOpener {

    /**
     * Possible states of a cached media file.
     */
    public static enum FileStatus {
        ACTUAL,
        OUTDATED,
        NO_FILE
    }
}
