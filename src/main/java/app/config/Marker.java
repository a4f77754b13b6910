package app.config;

/**
 * Marker interface with no methods, implemented by the main activity so that
 * UpdateCheckListener can hold it without naming the activity class.
 */
public interface Marker
{
}
