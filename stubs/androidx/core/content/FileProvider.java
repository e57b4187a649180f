// Stand-in for androidx.core.content.FileProvider: shares the files under <external files dir>/shared as content:// URIs.
package androidx.core.content;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

public class FileProvider extends ContentProvider {
    // the one path of res/xml/provider_paths.xml: <external-files-path name="shared" path="shared/"/>
    private static final String NAME = "shared";

    private static File root(Context ctx) throws IOException {
        return new File(ctx.getExternalFilesDir(null), NAME).getCanonicalFile();
    }

    // content://<authority>/shared/<path below the shared folder>
    public static Uri getUriForFile(Context ctx, String authority, File file) {
        try {
            String root = root(ctx).getPath() + File.separator, path = file.getCanonicalPath();
            if (!path.startsWith(root))
                throw new IllegalArgumentException("Not in the shared folder: " + file);
            return new Uri.Builder().scheme("content").authority(authority).appendPath(NAME)
                    .appendEncodedPath(Uri.encode(path.substring(root.length()), "/")).build();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        String path = uri.getPath(), prefix = "/" + NAME + "/";
        try {
            File root = root(getContext());
            if (path != null && path.startsWith(prefix)) {
                File f = new File(root, path.substring(prefix.length())).getCanonicalFile();
                if (f.getPath().startsWith(root.getPath() + File.separator))
                    return f;
            }
        } catch (IOException e) {
            // reported below
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null, unlike androidx, whose query gives a cursor with the file's display name
        // and size.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0, unlike androidx, which deletes the file and returns 1
        // when that succeeds.
        return 0;
    }
}
