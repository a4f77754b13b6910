/*
 * Multi-choice field whose answer is a list of strings; the list starts empty and reset replaces
 * it with a new empty list.
 */
package app.form.field;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiChoiceField extends ChoiceField<List<String>> {

    public Object getValue() {
        // The answer is exported as a JSONArray built from the list, so ["a","b"] becomes a
        // two-element array.
        return new JSONArray(value);
    }

    @Override
    public boolean hasValue() {
        // A null or empty list counts as unanswered, so a visible required field fails isValid
        // until the list has at least one entry.
        return value != null && !value.isEmpty();
    }

    @Override
    public void reset() {
        value = new ArrayList<>();
        valueSet = false;
    }

    //region Superclass Parcellable
    public MultiChoiceField(JSONObject jo) throws JSONException {
        super(jo);
        value = new ArrayList<>();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeList(value);
    }

    public MultiChoiceField(Parcel parcel) {
        super(parcel);
        value = new ArrayList<>();
        // This reads the list that writeToParcel writes last, after the ChoiceField data.
        parcel.readList(value, LinkedList.class.getClassLoader());
    }

    public static final Creator<MultiChoiceField> CREATOR = new Creator() {
        public MultiChoiceField createFromParcel(Parcel parcel) {
            return new MultiChoiceField(parcel);
        }

        public MultiChoiceField[] newArray(int i) {
            return new MultiChoiceField[i];
        }
    };
    //endregion

}
