/*
 * Fixed text element whose text comes from the "text" key when present and otherwise stays
 * whatever StringField set. It always counts as having a value and reports null from getValue.
 * With no writeToParcel override, the superclass alone carries its data through a parcel.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.StringField;

public class TextElement extends StringField {
    public TextElement(JSONObject element) throws JSONException {
        super(element);
        if (element.has("text")) {
            value = element.getString("text");
        }
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private TextElement(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TextElement> CREATOR = new Parcelable.Creator<TextElement>() {
        @Override
        public TextElement createFromParcel(Parcel source) {
            return new TextElement(source);
        }

        @Override
        public TextElement[] newArray(int size) {
            return new TextElement[size];
        }
    };

    @Override
    public Object getValue() {
        return null;
    }
}
