/*
 * Single-choice field whose answer is a string, with the empty string as the cleared value on
 * construction and after reset.
 */
package app.form.field;

import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StringChoiceField extends ChoiceField<String> {

    public Object getValue() {
        return value;
    }

    @Override
    public boolean hasValue() {
        // TextUtils.isEmpty treats both null and "" as empty, so a null string read from the
        // parcel also counts as unanswered.
        return !TextUtils.isEmpty(value);
    }

    @Override
    public void reset() {
        value = "";
        valueSet = false;
    }

    //region Superclass Parcellable
    public StringChoiceField(JSONObject jo) throws JSONException {
        super(jo);
        value = "";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the ChoiceField data, matching the last read in the parcel constructor.
        parcel.writeString(value);
    }

    public StringChoiceField(Parcel parcel) {
        super(parcel);
        value = parcel.readString();
    }

    public static final Creator<StringChoiceField> CREATOR = new Creator() {
        public StringChoiceField createFromParcel(Parcel parcel) {
            return new StringChoiceField(parcel);
        }

        public StringChoiceField[] newArray(int i) {
            return new StringChoiceField[i];
        }
    };
    //endregion

}
