package app.form.field;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A field that only shows its title and takes no answer.
 */
public abstract class PlainField extends FormField<String> {

    public PlainField(JSONObject jo) throws JSONException {
        super(jo);
    }

    public PlainField(Parcel parcel) {
        super(parcel);
    }

    public Object getValue() {
        return null;
    }

    @Override
    public boolean hasValue() {
        return false;
    }

    @Override
    public void reset() {
        valueSet = false;
    }
}
