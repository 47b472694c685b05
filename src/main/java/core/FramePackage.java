package core;

/**
 * A package of frames, as stored from the server's "package_list". Its images are addressed as
 * the decrypted folder path (getEncryptedPath) followed by a file name: getUrl (the thumbnail) or
 * getFallbackUrl (the full image).
 */
public class FramePackage {
    private final int packageId;
    private final String packageName;
    private final String packageTitle;
    private final String name;
    private final String encryptedPath;
    private final String url;
    private final String fallbackUrl;

    FramePackage(int packageId, String packageName, String packageTitle, String name,
               String encryptedPath, String url, String fallbackUrl) {
        this.packageId = packageId;
        this.packageName = packageName;
        this.packageTitle = packageTitle;
        this.name = name;
        this.encryptedPath = encryptedPath;
        this.url = url;
        this.fallbackUrl = fallbackUrl;
    }

    public int getPackageId() {
        return packageId;
    }

    /** The package key: the server's frames are asked for by it, and its folder is named by it. */
    public String getPackageName() {
        return packageName;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getName() {
        return name;
    }

    public String getEncryptedPath() {
        return encryptedPath;
    }

    public String getUrl() {
        return url;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
}
