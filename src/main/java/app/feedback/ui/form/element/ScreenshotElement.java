/*
 * Form field whose value is an ImageSource, plus an optional title read from JSON. The constructor
 * forces the field type to SCREENSHOT, whatever the superclass set. The field always counts as
 * having a value, so leaving it empty never blocks the form, and reset simply drops the image.
 * Parcelling appends the title and then the image after the superclass data, and the Parcel
 * constructor reads them back in that order.
 */
package app.feedback.ui.form.element;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.feedback.ui.form.ImageSource;
import app.form.field.FormField;
import app.ui.textfield.FieldType;

public class ScreenshotElement extends FormField<ImageSource> {
    public String screenshotTitle;

    public ScreenshotElement(JSONObject element) throws JSONException {
        super(element);
        if (element.has("screenshotTitle")) {
            screenshotTitle = element.getString("screenshotTitle");
        }
        type = FieldType.SCREENSHOT;
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public void reset() {
        value = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(screenshotTitle);
        dest.writeParcelable(value, flags);
    }

    public ScreenshotElement(Parcel in) {
        super(in);
        screenshotTitle = in.readString();
        // The ImageSource class loader lets the parcel locate the concrete class. A null image
        // written above comes back as null.
        value = in.readParcelable(ImageSource.class.getClassLoader());
    }

    public static final Parcelable.Creator<ScreenshotElement> CREATOR = new Parcelable.Creator<ScreenshotElement>() {
        @Override
        public ScreenshotElement createFromParcel(Parcel source) {
            return new ScreenshotElement(source);
        }

        @Override
        public ScreenshotElement[] newArray(int size) {
            return new ScreenshotElement[size];
        }
    };

    /**
     * The image's source (its base64 data), or null while no screenshot is set.
     */
    @Override
    public Object getValue() {
        return value == null ? null : value.getImageSource();
    }
}
