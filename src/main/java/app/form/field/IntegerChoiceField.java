/*
 * Single-choice field whose answer is an Integer, using -1 as the no-selection value on
 * construction and after reset.
 */
package app.form.field;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegerChoiceField extends ChoiceField<Integer> {

    public Object getValue() {
        return value;
    }

    @Override
    public boolean hasValue() {
        // Any value of 0 or above counts as answered, so the -1 set by reset or construction reads
        // as empty.
        return value != null && value >= 0;
    }

    @Override
    public void reset() {
        value = -1;
        valueSet = false;
    }

    //region Superclass Parcellable
    public IntegerChoiceField(JSONObject jo) throws JSONException {
        super(jo);
        value = -1;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // The answer is written after the ChoiceField data, and the parcel constructor reads it
        // back last.
        parcel.writeInt(value);
    }

    public IntegerChoiceField(Parcel parcel) {
        super(parcel);
        value = parcel.readInt();
    }

    public static final Creator<IntegerChoiceField> CREATOR = new Creator() {
        public IntegerChoiceField createFromParcel(Parcel parcel) {
            return new IntegerChoiceField(parcel);
        }

        public IntegerChoiceField[] newArray(int i) {
            return new IntegerChoiceField[i];
        }
    };
    //endregion

}
