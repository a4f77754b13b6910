/*
 * Base for integer-valued fields: it uses -1 as the cleared answer and appends the answer to the
 * parcel after the FormField data, while subclasses decide what hasValue means.
 */
package app.form.field;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IntegerField extends FormField<Integer> {

    public Object getValue() {
        return value;
    }

    @Override
    public void reset() {
        value = -1;
        valueSet = false;
    }

    public IntegerField(JSONObject jo) throws JSONException {
        super(jo);
        value = -1;
    }

    //region Superclass Parcellable
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(value);
    }

    public IntegerField(Parcel parcel) {
        super(parcel);
        value = parcel.readInt();
    }
    //endregion
}
