/*
 * String field that also reads an optional title and cancel text from JSON. It appends both to the
 * parcel after the superclass data, in that order, and reports null from getValue.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.StringField;

public class TitledElement extends StringField {
    public String title;
    public String cancelText;

    public TitledElement(JSONObject element) throws JSONException {
        super(element);
        if (element.has("title")) {
            title = element.getString("title");
        }
        if (element.has("cancel")) {
            cancelText = element.getString("cancel");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Parcel constructor reads title, then cancelText, after super(in). Changing the order
        // here without changing it there would swap the two strings.
        dest.writeString(title);
        dest.writeString(cancelText);
    }

    private TitledElement(Parcel in) {
        super(in);
        title = in.readString();
        cancelText = in.readString();
    }

    public static final Parcelable.Creator<TitledElement> CREATOR = new Parcelable.Creator<TitledElement>() {

        @Override
        public TitledElement createFromParcel(Parcel source) {
            return new TitledElement(source);
        }

        @Override
        public TitledElement[] newArray(int size) {
            return new TitledElement[size];
        }
    };

    @Override
    public Object getValue() {
        return null;
    }
}
