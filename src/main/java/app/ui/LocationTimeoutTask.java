package app.ui;

/**
 * Running this stops the owner's location updates and, if they were still active, reports
 * ServiceError -200 to its handler script.
 */
public class LocationTimeoutTask implements Runnable {

    /** The owner of this task */
    public final LocationScriptActivity owner;

    /**
     * Constructor
     *
     * @param anInLocationScriptActivity     The activity that constructed this task
     */
    public LocationTimeoutTask(LocationScriptActivity anInLocationScriptActivity) {
        owner = anInLocationScriptActivity;
    }

    @Override
    public void run() {
        owner.stopLocationUpdates(true);
    }
}
