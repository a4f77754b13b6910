/*
 * Builds a single-value field from its JSON definition and parcels it with only the StringField
 * state. CREATOR restores instances through the private Parcel constructor.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.StringField;

/**
 * A field whose answer is a single string value (for example the chosen option of a picker).
 */
public class SingleValueElement extends StringField {

    public SingleValueElement(JSONObject element) throws JSONException {
        super(element);
    }

    @Override
    public boolean hasValue() {
        // An empty string counts as unanswered, the same as null.
        return value != null && !value.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing beyond the superclass state, so the Parcel constructor reads nothing
        // more; the two must stay in step.
        super.writeToParcel(dest, flags);
    }

    private SingleValueElement(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SingleValueElement> CREATOR = new Parcelable.Creator<SingleValueElement>() {
        @Override
        public SingleValueElement createFromParcel(Parcel source) {
            return new SingleValueElement(source);
        }

        @Override
        public SingleValueElement[] newArray(int size) {
            return new SingleValueElement[size];
        }
    };
}
