/*
 * Country record with id, title and flag, Parcelable and Serializable so it can travel inside
 * ListItem and SearchResponse. writeToParcel and the Parcel constructor handle id, title and flag
 * in the same order, and CREATOR is what ListItem uses to rebuild its countries list.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Country implements Parcelable, Serializable {
    private int id;
    private String title;
    private String flag;

    public Country() {
    }

    protected Country(Parcel in) {
        id = in.readInt();
        title = in.readString();
        flag = in.readString();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(flag);
    }
}
