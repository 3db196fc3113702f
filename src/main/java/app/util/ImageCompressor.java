/*
 * Re-encodes image files as JPEG at quality 50 into the app cache directory, creates timestamped
 * JPEG files in the app's external pictures directory, and decodes downsampled bitmaps. Decoding
 * uses two passes: a bounds-only pass to read the dimensions, then a real decode with a sample
 * size worked out from them. The size helpers log a file's length in KB and MB through LogUtil,
 * and isLargeFile flags files over 10 MB. The methods keep no state between calls, and callers
 * reach them through the single shared instance.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageCompressor {
    /**
     * The constructor is private, so callers use this one instance.
     */
    public static final ImageCompressor instance = new ImageCompressor();

    private ImageCompressor() {}


    /**
     * Returns the absolute path of a JPEG copy in the cache directory that keeps the source file's
     * name. A source that shares a name with an earlier copy overwrites that copy. Returns the
     * empty string when the context is null, when the path has no value according to
     * AppUtils.hasValue, or when decoding or writing throws before the path is assigned.
     */
    public final String compressToCache(Context context, String filPath) {
        // The empty string is the result on failure.
        String filePath = "";


        if (context != null && AppUtils.hasValue(filPath)) {
            try {
                File originalCompressedFile;
                File createdForBitmapFile = new File(filPath);
                String actualFileName = createdForBitmapFile.getName();
                LogUtil.logError("ActualFileName=>" + actualFileName);
                LogUtil.logError("ActualImagePath=>" + filPath);
                logFileSize("ActualImageSize", filPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // decodeFile returns null for a file it cannot decode, so the compress call below
                // throws and the catch leaves the empty result.
                Bitmap bm = BitmapFactory.decodeFile(filPath, options);
                File compressedImage = new File(context.getCacheDir(), actualFileName);
                // createNewFile returns false if the file already exists. The FileOutputStream
                // below truncates it anyway.
                compressedImage.createNewFile();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] imageInByte = byteArrayOutputStream.toByteArray();
                FileOutputStream out = new FileOutputStream(compressedImage);
                out.write(imageInByte);
                out.flush();
                out.close();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                // This is the same file as compressedImage, rebuilt from the cache directory's
                // absolute path.
                originalCompressedFile = new File(context.getCacheDir().getAbsolutePath(), actualFileName);
                filePath = originalCompressedFile.getAbsolutePath();
                LogUtil.logError("CacheFilePath=>(" + "compressedFilePath" + ')' + filePath);
                logFileSize("compressedFilePath", filePath);
            } catch (Exception e) {
                // Exceptions are only printed and never rethrown, so callers must check for the
                // empty string.
                e.printStackTrace();
            }
        }
        return filePath;
    }


    /**
     * The name is RS_ plus a timestamp to the second. createTempFile inserts its own unique
     * characters before the suffix, so two calls in the same second still get different files. If
     * getExternalFilesDir returns null, createTempFile falls back to the system temp directory.
     */
    public final File createTimestampedImageFile(Context context) throws IOException {

        // Create an image file name
        String timestamp = (new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        String imageFileName = "RS_" + timestamp;
        File storageDir =
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    public final Bitmap decodeThumbnail(String mCurrentPhotoPath) {
        LogUtil.logError("mCurrentPhotoPath=>" + mCurrentPhotoPath);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        int REQUESTED_HEIGHT = 150;
        int REQUESTED_WIDTH = 150;
        // Integer division picks the smaller ratio. For example, 4000x3000 gives min(26, 20) = 20,
        // and the decoder rounds that down to a power of two, 16, which yields about 250x187.
        // Images under 150 px on a side give 0, which decodes at full size.
        int scaleFactor = Math.min(photoW / REQUESTED_WIDTH, photoH / REQUESTED_HEIGHT);

        // Decode the image file into a downsampled Bitmap
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        return bitmap;
    }


    /**
     * Works like decodeThumbnail but with a target size from the caller. Note that height comes
     * before width in the parameters. A zero reqWidth or reqHeight makes the integer division
     * throw ArithmeticException, and nothing catches it here.
     */
    public final Bitmap decodeScaled(String path, int reqHeight, int reqWidth) {
        LogUtil.logError("mCurrentPhotoPath=>" + path);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);
        int scaleFactor = Math.min(bmOptions.outWidth / reqWidth, bmOptions.outHeight / reqHeight);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
        return bitmap;
    }

    /**
     * A missing file has length 0, so it is reported as not large.
     */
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

        // True only above 10 × 1024 × 1024 bytes. For example, 12,582,912 bytes is 12 MB, which
        // gives true.
        return (actualMB > 10) ? true : false;
    }

    /**
     * There is no null check. compressToCache calls this inside its try block, so a failure there
     * is caught.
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
