/*
 * Declares a single method, dismiss, which takes no arguments and returns nothing.
 */
package app.config;

public interface Dismissible
{
	void dismiss();
}
