/*
 * Email input field built from JSON, carrying an optional placeholder beside the string value kept
 * by StringField.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Patterns;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.StringField;

public class EmailElement extends StringField {
    public String placeholder;

    public EmailElement(JSONObject element) throws JSONException {
        super(element);
        if (element.has("placeholder")) {
            placeholder = element.getString("placeholder");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean hasValue() {
        return value != null && !value.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The placeholder is written after all superclass data, and the Parcel constructor reads
        // it at the same position, so the two orders must stay in step. A null placeholder
        // round-trips as null.
        dest.writeString(placeholder);
    }

    private EmailElement(Parcel in) {
        super(in);
        placeholder = in.readString();
    }

    public static final Parcelable.Creator<EmailElement> CREATOR = new Parcelable.Creator<EmailElement>() {
        @Override
        public EmailElement createFromParcel(Parcel source) {
            return new EmailElement(source);
        }

        @Override
        public EmailElement[] newArray(int size) {
            return new EmailElement[size];
        }
    };
}
