package core;

/**
 * One sticker of a pack: its server id, its file name and its encrypted path on the server.
 */
public class RemoteImage {
    private int id;
    private String fileName;
    private String imagePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The encrypted path of the sticker image, as set by setImagePath. */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
