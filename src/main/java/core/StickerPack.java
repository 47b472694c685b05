package core;

/**
 * A sticker pack. An active pack is one the user has added from the store; the store lists the
 * inactive ones. Its cover is the decrypted folder path (getEncryptedPath) followed by getSuffix.
 */
public class StickerPack {
    private final int id;
    private final String packageKey;
    private final String name;
    private final String title;
    private final int count;
    private final String encryptedPath;
    private final String suffix;
    private boolean active;

    StickerPack(int id, String packageKey, String name, String title, int count, String encryptedPath,
          String suffix, boolean active) {
        this.id = id;
        this.packageKey = packageKey;
        this.name = name;
        this.title = title;
        this.count = count;
        this.encryptedPath = encryptedPath;
        this.suffix = suffix;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    /** The pack key the server's sticker requests name ("sticker_package"). */
    public String getPackage() {
        return packageKey;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /** The number of stickers in the pack. */
    public int getCount() {
        return count;
    }

    public String getEncryptedPath() {
        return encryptedPath;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
