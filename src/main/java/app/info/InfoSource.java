/*
 * Contract for objects that return a descriptive string.
 */
package app.info;

public interface InfoSource {

    String describe();
}
