/*
 * A category id and title that can be passed in a Parcel, for example between screens through an
 * Intent or a Bundle.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;


public class Category implements Parcelable {
    private Integer id;
    private String title;

    public Category() {
    }

    protected Category(Parcel in) {
        // readValue is used rather than readInt so that a null id survives the Parcel.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the same order the Parcel constructor reads them: id first,
        // then title.
        dest.writeValue(id);
        dest.writeString(title);
    }
}
