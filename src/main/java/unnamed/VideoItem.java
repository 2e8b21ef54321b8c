/*
 * Holds one video's id, title, link and thumbnail address as plain fields. The id can be set but
 * has no getter, so nothing here reads it back.
 */
package unnamed;

/**
 * One video of the server's list.
 */
public class VideoItem {
    private String id;
    private String title;
    private String link;
    private String thumb;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
