/*
 * Mutable key and value strings with no equality or other behaviour.
 */
package app.model;

public class StringPair {

    public String key;
    public String value;
}
