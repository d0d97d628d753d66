/*
 * Read-only holder for a person: no constructor or setter in this class assigns the fields, so
 * each keeps its default until filled from outside.
 */
package model;

public class Actor {
    private int id;
    private String name;
    private String image;
    /** The role in a poster's cast; null outside a cast. */
    private String cast;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCast() {
        return cast;
    }
}
