/*
 * Builds a free-text field from its JSON definition, taking the optional "placeholder" as the
 * hint, and carries that hint through a Parcel after the StringField state. The private Parcel
 * constructor, which CREATOR calls, reads the hint back at the same point in the parcel.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.StringField;

/**
 * A free-text field: the answer is the typed text, shown with a hint while empty.
 */
public class FieldModel extends StringField {
    public String hint;

    public FieldModel(JSONObject element) throws JSONException {
        super(element);
        // When "placeholder" is absent, hint stays null, and the parcel carries that null through.
        if (element.has("placeholder")) {
            hint = element.getString("placeholder");
        }
    }

    @Override
    public boolean hasValue() {
        // Empty text counts as no answer, the same as null.
        return value != null && !value.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass state, so the Parcel constructor must read it last or every
        // later value shifts.
        dest.writeString(hint);
    }

    private FieldModel(Parcel in) {
        super(in);
        hint = in.readString();
    }

    public static final Parcelable.Creator<FieldModel> CREATOR = new Parcelable.Creator<FieldModel>() {
        @Override
        public FieldModel createFromParcel(Parcel source) {
            return new FieldModel(source);
        }

        @Override
        public FieldModel[] newArray(int size) {
            return new FieldModel[size];
        }
    };
}
