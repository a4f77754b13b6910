/*
 * Star rating field built on IntegerField: the type is forced to STAR, and the value starts at -1,
 * which hasValue treats as no rating chosen.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.IntegerField;
import app.ui.textfield.FieldType;

public class StarRatingElement extends IntegerField {

    public StarRatingElement(JSONObject element) throws JSONException {
        super(element);
        type = FieldType.STAR;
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
        // Writes the value once more after everything the superclass wrote. The Parcel constructor
        // reads this trailing int last and assigns it, so both must keep the same order.
        dest.writeInt(this.value);
    }

    private StarRatingElement(Parcel in) {
        super(in);
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<StarRatingElement> CREATOR = new Parcelable.Creator<StarRatingElement>() {
        @Override
        public StarRatingElement createFromParcel(Parcel source) {
            return new StarRatingElement(source);
        }

        @Override
        public StarRatingElement[] newArray(int size) {
            return new StarRatingElement[size];
        }
    };
}
