package co.mitanor.fernanflooapp;

/*
 * Una lista de reproduccion, o un video de ella (sin thumbnail)
 */
public class Playlist {
    public String title;
    public String youtubeid;
    public String thumbnail;

    public Playlist(String title, String youtubeid, String thumbnail) {
        this.title = title;
        this.youtubeid = youtubeid;
        this.thumbnail = thumbnail;
    }

    public Playlist(String title, String youtubeid) {
        this(title, youtubeid, null);
    }
}
