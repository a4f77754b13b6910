package app.soap;

/**
 * Attribute of an {@link Element}. Contains key and value.
 */
public final class Attribute {
	/** Key of the attribute. */
	public String key;

	/** Value of the attribute. */
	public String value;

}
