/*
 * Single-choice field built on IntegerChoiceField, whose integer value indexes either a default
 * entry or the inherited options list. JSON supplies the optional default and empty strings, which
 * the parcel carries after the superclass data. getValue turns the selection into a one-element
 * JSONArray.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.form.field.IntegerChoiceField;

public class SingleChoiceElement extends IntegerChoiceField {
    public String defaultValue;
    public String emptyValue;

    public SingleChoiceElement(JSONObject element) throws JSONException {
        super(element);
        if (element.has("default")) {
            defaultValue = element.getString("default");
        }
        if (element.has("empty")) {
            emptyValue = element.getString("empty");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(defaultValue);
        dest.writeString(emptyValue);
    }

    private SingleChoiceElement(Parcel in) {
        super(in);
        defaultValue = in.readString();
        emptyValue = in.readString();
    }

    public static final Parcelable.Creator<SingleChoiceElement> CREATOR = new Parcelable.Creator<SingleChoiceElement>() {

        @Override
        public SingleChoiceElement createFromParcel(Parcel source) {
            return new SingleChoiceElement(source);
        }

        @Override
        public SingleChoiceElement[] newArray(int size) {
            return new SingleChoiceElement[size];
        }
    };

    @Override
    public Object getValue() {
        List<Object> valueArray = new ArrayList<>();
        // Index 0 stands for the default entry, real options start at 1
        if (value == 0) {
            // With no "default" key in the JSON, defaultValue is null, and that null is what goes
            // into the list.
            valueArray.add(defaultValue);
            return new JSONArray(valueArray);
        }
        // Option n lives at list index n - 1, so a value of 2 returns options.get(1).value. Here
        // the value must lie between 1 and options.size(), otherwise List.get throws
        // IndexOutOfBoundsException.
        valueArray.add(options.get(value - 1).value);
        return new JSONArray(valueArray);
    }
}
