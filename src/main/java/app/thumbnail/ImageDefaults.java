/*
 * Holds one shared, mutable static sentinel, minus one, that marks a value as unset.
 */
package app.thumbnail;

public class ImageDefaults {
	public static int unset = -1;
}
