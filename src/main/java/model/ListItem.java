/*
 * Poster record shared by lists, detail screens and Intents: Parcelable for Android hand-off and
 * Serializable for Java serialization. Apart from viewType, which setViewType changes, every field
 * is read-only here. The Parcel constructor and writeToParcel define one fixed field sequence, so
 * a new field must be added at the same position in both; otherwise every later field is read
 * misaligned.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import models.Country;

/** A poster (movie or serie) as the server lists it; viewType is the row kind a list shows it in. */
public class ListItem implements Parcelable, Serializable {
    /**
     * Boxed, so a missing id can be null; this is why it is parceled with writeValue and readValue
     * rather than writeInt.
     */
    private Integer id;
    /** "movie" or "serie". */
    private String type;
    private String title;
    private String persianTitle;
    private String image;
    private String cover;
    private String url;
    private String rating;
    private String imdb;
    private String description;
    private String classification;
    private String duration;
    private String year;
    /** "1" free, "2" needs sign-in, "3" needs a subscription. */
    private String accessType;
    private String publishComment;
    private boolean commentEnabled;
    private int genreId;
    private List<Country> countries;
    private List<Genre> genres;
    /**
     * Row kind chosen through setViewType; it is parceled too, so the chosen kind survives a
     * hand-off between screens.
     */
    private int viewType;

    public ListItem() {
    }

    protected ListItem(Parcel in) {
        // readValue returns the boxed Integer or null, matching writeValue in writeToParcel; the
        // class loader lets it resolve the stored type.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        type = in.readString();
        title = in.readString();
        persianTitle = in.readString();
        image = in.readString();
        cover = in.readString();
        url = in.readString();
        rating = in.readString();
        imdb = in.readString();
        description = in.readString();
        classification = in.readString();
        duration = in.readString();
        year = in.readString();
        accessType = in.readString();
        publishComment = in.readString();
        // Booleans travel as one byte: 1 for true and 0 for false, exactly as writeToParcel writes
        // them.
        commentEnabled = in.readByte() != 0;
        genreId = in.readInt();
        // Nested lists are rebuilt with each element type's CREATOR; a list written as null comes
        // back as null, not as an empty list.
        countries = in.createTypedArrayList(Country.CREATOR);
        genres = in.createTypedArrayList(Genre.CREATOR);
        // viewType is read last because it is written last; reordering either side shifts every
        // field after the mismatch.
        viewType = in.readInt();
    }

    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(persianTitle);
        dest.writeString(image);
        dest.writeString(cover);
        dest.writeString(url);
        dest.writeString(rating);
        dest.writeString(imdb);
        dest.writeString(description);
        dest.writeString(classification);
        dest.writeString(duration);
        dest.writeString(year);
        dest.writeString(accessType);
        dest.writeString(publishComment);
        dest.writeByte((byte) (commentEnabled ? 1 : 0));
        dest.writeInt(genreId);
        dest.writeTypedList(countries);
        dest.writeTypedList(genres);
        dest.writeInt(viewType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPersianTitle() {
        return persianTitle;
    }

    public String getImage() {
        return image;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getRating() {
        return rating;
    }

    public String getImdb() {
        return imdb;
    }

    public String getDescription() {
        return description;
    }

    public String getClassification() {
        return classification;
    }

    public String getDuration() {
        return duration;
    }

    public String getYear() {
        return year;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getPublishComment() {
        return publishComment;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public int getGenreId() {
        return genreId;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Returns this, so a caller can tag and add an item in one expression, for example
     * list.add(item.setViewType(2)).
     */
    public ListItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
