/*
 * Form element built from a JSON object with no state or behaviour of its own beyond PlainField.
 * Parcelling relies entirely on the superclass's writeToParcel, and CREATOR passes the parcel back
 * to the superclass constructor to rebuild the element.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.PlainField;

public class PlainElement extends PlainField {
    public PlainElement(JSONObject element) throws JSONException {
        super(element);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private PlainElement(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PlainElement> CREATOR = new Parcelable.Creator<PlainElement>() {
        @Override
        public PlainElement createFromParcel(Parcel in) {
            return new PlainElement(in);
        }

        @Override
        public PlainElement[] newArray(int size) {
            return new PlainElement[size];
        }
    };
}
