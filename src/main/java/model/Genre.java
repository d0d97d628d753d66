/*
 * Carries a genre's id, title and optional poster list, and can be passed both as a Parcelable and
 * as a Serializable. Parcel writing and reading must stay in lockstep: writeToParcel emits id,
 * title, then the posters, and the Parcel constructor reads the same three in that order,
 * rebuilding posters with ListItem.CREATOR.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A genre (or keyword); on the home feed it also carries its posters. */
public class Genre implements Parcelable, Serializable {
    private int id;
    private String title;
    private List<ListItem> posters;

    public Genre() {
    }

    protected Genre(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // A null poster list round-trips as null, because writeTypedList marks a null list and
        // createTypedArrayList returns null for that mark.
        posters = in.createTypedArrayList(ListItem.CREATOR);
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ListItem> getPosters() {
        return posters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeTypedList(posters);
    }
}
