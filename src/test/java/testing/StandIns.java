package testing;

/** Starts, once per test JVM, the stand-in servers from stubs/ that the app talks to. */
public final class StandIns {

    private StandIns() {
    }

    public static synchronized void startAll() {
        standin.LocationsStandIn.start();
        standin.SoapStandIn.start();
        standin.WebStandIn.start();
        standin.FeedbackServiceStandIn.start();
    }
}
