/*
 * Value holder for one wallpaper pin: its id, image URL and title are final and set in the
 * constructor, and FavoritesStore tells pins apart by id only.
 */
package wallpapers;

public class Pin {
    private final int id;
    private final String imageUrl;
    private final String title;

    public Pin(int id, String imageUrl, String title) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
