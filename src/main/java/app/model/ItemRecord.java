/*
 * Three public string fields, code, label and summary; no behaviour.
 */
package app.model;

public class ItemRecord {
    public String code, label, summary;
}
