/*
 * Form element built from a JSON object that adds no state of its own to IntegerChoiceField.
 * Because writeToParcel is not overridden, the parcel holds only what the superclass writes.
 * CREATOR rebuilds the element by handing that parcel straight back to the superclass constructor.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.IntegerChoiceField;

public class DividerElement extends IntegerChoiceField {

    public DividerElement(JSONObject element) throws JSONException {
        super(element);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private DividerElement(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DividerElement> CREATOR = new Parcelable.Creator<DividerElement>() {
        @Override
        public DividerElement createFromParcel(Parcel in) {
            return new DividerElement(in);
        }

        @Override
        public DividerElement[] newArray(int size) {
            return new DividerElement[size];
        }
    };
}
