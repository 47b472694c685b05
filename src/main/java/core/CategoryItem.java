package core;

/**
 * A category of one frame type, as stored from the server's "category_applist". The image path
 * is encrypted (decrypt it with Global.cipher, then AppFileUtils.resolveUrl).
 */
public class CategoryItem {
    private final int id;
    private final String name;
    private final String imagePath;

    CategoryItem(int id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The encrypted path of the category's image. */
    public String getImagePath() {
        return imagePath;
    }
}
