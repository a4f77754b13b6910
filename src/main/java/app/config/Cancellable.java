/*
 * Declares a single callback, onCancel, which takes no arguments and returns nothing.
 */
package app.config;

public interface Cancellable
{
	void onCancel();
}
