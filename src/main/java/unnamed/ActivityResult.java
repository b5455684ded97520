/*
 * Carries an activity's result code and optional Intent through a Parcel. writeToParcel writes the
 * code, then a 0 or 1 presence flag, then the Intent only when it is present. The Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    public ActivityResult(final Parcel in) {
        resultCode = in.readInt();
        // The flag decides whether an Intent follows. Reading one when 0 was written would consume
        // bytes that belong to whatever comes next in the parcel.
        data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Known codes print by name, so code 5 with no data gives ActivityResult{resultCode=5,
        // data=null}.
        return "ActivityResult" +
                "{resultCode=" +
                (resultCode != Activity.RESULT_CANCELED ?
                        resultCode != Activity.RESULT_OK ?
                                String.valueOf(resultCode) :
                                "RESULT_OK" :
                        "RESULT_CANCELED") +
                ", data=" + data + '}';
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeInt(resultCode);
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) data.writeToParcel(dest, flags);
    }

    public ActivityResult(final int resultCode, final Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(final Parcel in) {
            return new ActivityResult(in);
        }

        @Override
        public ActivityResult[] newArray(final int size) {
            return new ActivityResult[size];
        }
    };

    public final int resultCode;
    public final Intent data;
}
