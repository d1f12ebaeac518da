/*
 * Turns a media uri into a file-system path, either directly or through a content query.
 */
package app.player;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public abstract class UriPaths {

    /**
     * A file uri gives its own path; any other uri gives the DATA column of its first row, or null
     * when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The query asks only for DATA, so that is column 0; try-with-resources closes the cursor
        // and skips a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
