/*
 * Callback interface that hands one new string value to onValue.
 */
package app.config;

public interface OnValueListener {
	public void onValue(String newName);
}
