/*
 * Holds the state every form field shares: the typed answer, whether it was set, name, title, the
 * required and visible flags, type, visibility rule and style. Subclasses supply the answer type
 * and decide what counts as having a value, and isValid combines that with the flags. Fields are
 * built from a JSON definition or restored from a Parcel. Each subclass writes its answer after
 * the fields written here and reads it back in the same order.
 */
package app.form.field;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.ui.textfield.FieldType;
import app.ui.theme.Defaults;
import app.ui.theme.InternalTheme;
import app.rule.VisibilityRule;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormField<T> implements Parcelable {

    public T value;
    public boolean valueSet;
    public String name;
    public String title;
    public boolean required;
    public boolean visible;
    public FieldType type;
    public VisibilityRule rule;
    public InternalTheme style;

    public abstract Object getValue();
    public abstract boolean hasValue();
    public abstract void reset();

    public FormField(JSONObject jo) throws JSONException {
        String typeStr = jo.getString("type");

        // The type is matched by its key string, and an unknown key stops construction with a
        // RuntimeException.
        for (FieldType ft : FieldType.values()) {
            if (ft.key.equals(typeStr)) {
                type = ft;
                break;
            }
        }
        if (type == null) throw new RuntimeException("Unknown field type: " + typeStr);
        visible = true;
        valueSet = false;
        // name, title and required are optional in the JSON; this constructor does not read rule
        // or style, so they stay null.
        if (jo.has("name")) name = jo.getString("name");
        if (jo.has("title")) title = jo.getString("title");
        if (jo.has("required")) required = jo.getBoolean("required");
    }

    public boolean isValid() {
        // Hidden or optional fields always pass, and only a visible required field needs hasValue;
        // for example, a visible required field with an empty answer gives false.
        return !visible || !required || hasValue();
    }

    public void setValue(@Nullable T value) {
        this.value = value;
        valueSet = true;
    }

    /** The field's id in the form data is its name. */
    public String getId() {
        return name;
    }

    public T getFieldValue() {
        return value;
    }

    /**
     * Unlike setValue, this leaves valueSet unchanged.
     */
    public void setFieldValue(T value) {
        this.value = value;
    }

    //region Superclass Parcellable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (valueSet ? 1 : 0));
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeByte((byte) (required ? 1 : 0));
        parcel.writeSerializable(type);
        parcel.writeByte((byte) (visible ? 1 : 0));
        parcel.writeParcelable(rule, i);
        parcel.writeParcelable(style, i);
    }

    public FormField(Parcel parcel) {
        valueSet = parcel.readByte() != 0;
        name = parcel.readString();
        title = parcel.readString();
        required = parcel.readByte() != 0;
        type = (FieldType) parcel.readSerializable();
        visible = parcel.readByte() != 0;
        rule = parcel.readParcelable(VisibilityRule.class.getClassLoader());
        style = parcel.readParcelable(Defaults.class.getClassLoader());
    }
    //endregion
}
