package styleables;

import android.os.Build;

/**
 * The values the screens share: constants of the app and what the user chose on one screen for
 * the next.
 */
public class AppConfig {
    public static final int androidVersion = Build.VERSION.SDK_INT;
    /** Page sizes of the server's frame and sticker lists. */
    public static final String totalFrames = "10";
    public static final String totalStickers = "12";
    /** Width over height of a category's banner. */
    public static final double imageRatio = 2.0;
    /** The FileProvider's authority is the package name followed by this. */
    public static final String providerSuffix = ".provider";
    /** The request tag of sticker downloads. */
    public static final String DOWNLOAD_TYPE = "sticker";

    public static int screenWidth;
    public static int screenHeight;
    /** The editors' canvas side, set where the screen size is measured. */
    public static int frameSize;

    public static int categoryId;
    public static String categoryName;
    /** The package chosen in SubCategoryActivity; its key also names the editors' frame folders. */
    public static int packageId;
    public static String packageName;
    public static String packageTitle;

    /** The frame chosen in SelectFrameActivity, as the editors read it. */
    public static int frameIndex;
    public static String frameId;
    public static String frameFileName;
    public static String frameUrl;

    /** The sticker pack shown in SelectStickerPackActivity; its id also names its folder. */
    public static String packId;
    public static String packTitle;
    public static String selectedImagePath;

    /** The pack chosen in StickerStoreActivity. */
    public static String stickerPackage;
    public static String stickerPackageId;
    public static String stickerPackageName;

    public static int fontIndex;
    public static int selectedFontIndex;
    /** A downloaded font's path, or null for the default font resource. */
    public static String customFont;
    public static int defaultFont;
}
