/*
 * Base for free-text fields with a string answer; the empty string means unanswered, both at first
 * and after reset, and the answer follows the FormField data in the parcel.
 */
package app.form.field;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringField extends FormField<String> {

    public Object getValue() {
        return value;
    }

    @Override
    public boolean hasValue() {
        // Only the length is checked, so an answer made only of spaces still counts as present.
        return !value.isEmpty();
    }

    @Override
    public void reset() {
        value = "";
        valueSet = false;
    }

    //region Superclass Parcellable
    public StringField(JSONObject jo) throws JSONException {
        super(jo);
        value = "";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(value);
    }

    public StringField(Parcel parcel) {
        super(parcel);
        value = parcel.readString();
    }
    //endregion
}
