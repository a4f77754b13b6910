/*
 * Rating slider read from JSON: a scale, optional low and high labels, and a zeroBased flag passed
 * in by the caller rather than read from JSON. The inherited integer value holds the chosen
 * position, with -1 meaning nothing has been picked yet. getValue converts that position to the
 * number reported for the field.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.IntegerField;

public class SliderElement extends IntegerField {
    public int scale;
    public String low;
    public String high;
    public boolean zeroBased;

    public SliderElement(JSONObject element, boolean zeroBased) throws JSONException {
        super(element);
        if (element.has("scale")) {
            scale = element.getInt("scale");
        }
        if (element.has("low")) {
            low = element.getString("low");
        }
        if (element.has("high")) {
            high = element.getString("high");
        }
        this.zeroBased = zeroBased;
        // Set after the superclass constructor so that each new slider starts unset, whatever the
        // superclass stored. hasValue relies on this -1.
        value = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean hasValue() {
        return value > -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(low);
        dest.writeString(high);
        dest.writeInt(scale);
        dest.writeByte(zeroBased ? (byte) 1 : (byte) 0);
    }

    private SliderElement(Parcel in) {
        super(in);
        low = in.readString();
        high = in.readString();
        scale = in.readInt();
        zeroBased = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SliderElement> CREATOR = new Parcelable.Creator<SliderElement>() {

        @Override
        public SliderElement createFromParcel(Parcel source) {
            return new SliderElement(source);
        }

        @Override
        public SliderElement[] newArray(int size) {
            return new SliderElement[size];
        }
    };

    @Override
    public Object getValue() {
        if (!zeroBased) {
            // Positions count from 0, so without zeroBased the reported number is shifted up:
            // position 0 reports 1 and position 4 reports 5. An unset slider (-1) reports 0 here,
            // or -1 when zeroBased is set.
            return value + 1;
        }
        return value;
    }
}
