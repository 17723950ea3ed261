/*
 * Plain holder for one post's title and body text, both public and mutable.
 */
package co.mitanor.fernanflooapp;

/*
 * Una publicacion del canal
 */
public class Publicacion {
    public String title;
    public String body;

    public Publicacion(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
