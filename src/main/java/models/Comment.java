/*
 * Mutable comment record with getters and setters for everything but id; content holds encoded
 * text, so a display path must Base64-decode it and read the bytes as UTF-8 before showing it.
 */
package models;

/** A poster comment; content is Base64 of the UTF-8 text. */
public class Comment {
    private int id;
    private String name;
    private String avatar;
    private String content;
    /**
     * Kept as plain text; nothing here parses or formats it.
     */
    private String time;
    /**
     * False until setVisible is called.
     */
    private boolean visible;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
