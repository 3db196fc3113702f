/*
 * Copies content behind a Uri into the app cache directory, naming the copy with the current date
 * followed by the provider's display name. Names ending in .pdf or .PDF are copied byte for byte
 * from an input stream. Everything else is decoded as a bitmap from the file descriptor and
 * re-encoded as JPEG at quality 50. The display name comes from a content resolver query. The
 * temp-file and size helpers follow the same pattern as ImageCompressor.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UriCacheHelper {
    public static final UriCacheHelper instance = new UriCacheHelper();

    private UriCacheHelper() {}

    /**
     * Reads DISPLAY_NAME from the first row of the query result. If the resolver returns no
     * cursor, it returns the empty string.
     */
    private final String getDisplayName(Context context, Uri contentUri) {
        String displayName = "";
        Cursor returnCursor =
                context.getContentResolver().query(contentUri, null, null, null, null);
        /*
         * Get the column index of the display name,
         * move to the first row in the Cursor and read it.
         */
        if (returnCursor != null) {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

            returnCursor.moveToFirst();
            displayName = returnCursor.getString(nameIndex);

            returnCursor.close();
        }
        return displayName;

    }


    /**
     * The prefix "rs_" is exactly the three characters createTempFile requires at minimum, and a
     * unique middle part keeps the names distinct.
     */
    public final File createImageFile(Context context) throws IOException {

        // Create an image file
        File storageDir =
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                "rs_",  /* prefix rs */
                ".jpg",  /* suffix   jpg */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Returns the cached file's absolute path. Returns the empty string for a null context or Uri,
     * when no descriptor can be opened, or when any step throws.
     */
    public final String copyUriToCache(Context context, Uri filUri) {
        String filePath = "";
        if (context != null && filUri != null) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            InputStream fd = null;
            try {
                File originalFile;
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(filUri, "r");
                if (parcelFileDescriptor == null) {
                    return "";
                }
                String date = "yyyy-MM-dd";
                String currentDate = (new SimpleDateFormat(date, Locale.getDefault())).format(new Date());
                // Dashes become underscores, so the name starts with a year_month_day_ prefix.
                String replaceDate = currentDate.replace("-", "_");
                String fileName = getDisplayName(context, filUri);
                if (fileName != null) {
                    // getName keeps only the last path segment, so any separators in the display
                    // name cannot place the copy outside the cache directory.
                    fileName = new File(fileName).getName();
                }
                String tobeAppendName = replaceDate + "_";
                File tmpFile = new File(context.getCacheDir(), tobeAppendName + fileName);
                // The check is case-sensitive for these two spellings only, so ".Pdf" takes the
                // image branch. A null display name makes endsWith throw, and the catch turns that
                // into the empty result.
                if (!fileName.endsWith(".pdf") && !fileName.endsWith(".PDF")) {
                    FileDescriptor fileDescriptor;
                    Bitmap bitmap;
                    ByteArrayOutputStream byteArrayOutputStream;
                    byte[] imageInByte;
                    FileOutputStream out;
                    fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    // The image is decoded at full resolution. A null bitmap from undecodable
                    // content makes compress throw, and the catch handles it.
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    imageInByte = byteArrayOutputStream.toByteArray();
                    // The copy keeps the source name, such as .png, even though its bytes are now
                    // JPEG.
                    out = new FileOutputStream(tmpFile);
                    out.write(imageInByte);
                    out.flush();
                    out.close();
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } else {
                    fd = context.getContentResolver().openInputStream(filUri);
                    int read;
                    OutputStream out = new FileOutputStream(tmpFile);
                    byte[] buf = new byte[1024];
                    // Copies 1024-byte chunks until read returns -1, writing only the bytes
                    // actually read in each pass.
                    while (true) {
                        if (!((read = fd.read(buf)) != -1)) {
                            break;
                        }
                        out.write(buf, 0, read);
                    }
                    out.flush();
                    out.close();
                }
                originalFile = tmpFile;
                filePath = originalFile.getAbsolutePath();
                LogUtil.logError("CacheFilePath=>(" + "filePath" + ')' + filePath);
                logFileSize("filePath", filePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fd != null) {
                        fd.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    public final boolean isLargeFile(String filPath) {
        if (!AppUtils.hasValue(filPath)) {
            return false;
        }
        File file = new File(filPath);
        double actualBytes = file.length();
        double actualKB = actualBytes / 1024;
        double actualMB = actualKB / 1024;
        LogUtil.logError("#FileSize=>(KB)=>" + actualKB);
        LogUtil.logError("#FileSize=>(MB)=>" + actualMB);
        // The threshold is strictly greater than 10 MB, computed as bytes / 1024 / 1024.
        return (actualMB > 10) ? true : false;
    }


    /**
     * Passing a null path throws from the File constructor. copyUriToCache calls this inside its
     * try block.
     */
    public final void logFileSize(String tag, String filPath) {
        File file = new File(filPath);
        double actualBytes = file.length();
        double actualKB = actualBytes / 1024;
        double actualMB = actualKB / 1024;
        LogUtil.logError(tag + "#FileSize=>" + "(KB)=>" + actualKB);
        LogUtil.logError(tag + "#FileSize=>" + "(MB)=>" + actualMB);


    }
}
