/*
 * Display-only text block: its text is read from JSON into the inherited value, and an optional
 * flag records whether that text is HTML. The overrides make it always count as filled and valid,
 * while getValue reports null. Parcelling appends the flag after the superclass data.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.StringField;

public class HtmlTextElement extends StringField {
    public boolean htmlEnabled;

    public HtmlTextElement(JSONObject element) throws JSONException {
        super(element);
        if (element.has("html")) {
            htmlEnabled = element.getBoolean("html");
        }
        // Runs after the superclass constructor, so it replaces any value set there. optString
        // yields an empty string when "text" is missing.
        value = element.optString("text");
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public void reset() {
        // Clears only the inherited valueSet flag and keeps the text, so the block shows the same
        // content after a reset.
        valueSet = false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.htmlEnabled ? (byte) 1 : (byte) 0);
    }

    private HtmlTextElement(Parcel in) {
        super(in);
        this.htmlEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HtmlTextElement> CREATOR = new Parcelable.Creator<HtmlTextElement>() {
        @Override
        public HtmlTextElement createFromParcel(Parcel source) {
            return new HtmlTextElement(source);
        }

        @Override
        public HtmlTextElement[] newArray(int size) {
            return new HtmlTextElement[size];
        }
    };

    @Override
    public Object getValue() {
        return null;
    }
}
