package fontprovider;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stands in for the downloadable-fonts provider that a phone has (authority
 * com.google.android.gms.fonts, in the package com.google.android.gms) and Robolectric lacks. It
 * serves the font files kept beside it in stubs/host/fontprovider, each under the family its file
 * is named for ("Lato-Regular.ttf" is the family "Lato"): a query "name=FAMILY", or the bare
 * "FAMILY", answers one row for that file, or no row when it has none (font not found), and a
 * row's file opens read-only.
 * install() registers it as a device has it: its package, signed with the certificate kept beside
 * it (provider-cert.der), offering the provider, and the provider itself.
 * Lato-Regular.ttf is a copy of the font in Debian's fonts-lato (SIL Open Font License 1.1), and
 * DejaVuSerif-Regular.ttf a copy of DejaVuSerif.ttf in Debian's fonts-dejavu-core (Bitstream
 * Vera licence; DejaVu's changes are public domain).
 */
public class FontsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.google.android.gms.fonts";
    public static final String PACKAGE = "com.google.android.gms";
    private static final File DIR = new File("stubs/host/fontprovider");

    public static void install(Context context) throws IOException {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = FontsProvider.class.getName();
        provider.applicationInfo = app;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.applicationInfo = app;
        packageInfo.providers = new ProviderInfo[]{provider};
        packageInfo.signatures = new Signature[]{
                new Signature(Files.readAllBytes(new File(DIR, "provider-cert.der").toPath()))};
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        Robolectric.buildContentProvider(FontsProvider.class).create(provider);
    }

    /** The font files, in a fixed order: a file's index is its row id. */
    private static File[] fonts() {
        File[] files = DIR.listFiles((dir, name) -> name.endsWith(".ttf"));
        Arrays.sort(files);
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String family = selectionArgs[0];
        for (String pair : selectionArgs[0].split("&")) {
            if (pair.startsWith("name=")) {
                family = pair.substring("name=".length());
            }
        }
        family = family.replace(" ", "");
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] fonts = fonts();
        for (int id = 0; id < fonts.length; id++) {
            if (fonts[id].getName().split("-")[0].equals(family)) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add("_id", id).add("file_id", id).add("font_ttc_index", 0)
                        .add("font_weight", 400).add("font_italic", 0).add("result_code", 0);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fonts()[(int) ContentUris.parseId(uri)], ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
