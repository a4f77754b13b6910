/*
 * Holds one selectable option as a display title and a stored value, and writes both strings to a
 * Parcel so that choice fields can parcel their option lists.
 */
package app.form.field;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceOption implements Parcelable {

    public String title;
    public String value;

    public ChoiceOption(String title, String value) {
        this.title = title;
        this.value = value;
    }

    //region Superclass Parcellable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(value);
    }

    public ChoiceOption(Parcel in) {
        // Reads title then value, matching the write order; swapping either side would exchange
        // the two strings.
        title = in.readString();
        value = in.readString();
    }

    public static final Creator<ChoiceOption> CREATOR = new Creator() {
        public ChoiceOption createFromParcel(Parcel parcel) {
            return new ChoiceOption(parcel);
        }

        public ChoiceOption[] newArray(int i) {
            return new ChoiceOption[i];
        }
    };
    //endregion

}
