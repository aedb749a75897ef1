/*
 * Volley image cache that stores bitmaps as PNG files in an "images" subdirectory of the app cache
 * directory. Each URL maps to a file named by its SHA-1 hex digest. Reads treat files older than
 * one day as misses and delete them, so ImageLoader fetches the image again and putBitmap rewrites
 * the file.
 */
package at.elravo.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.elravo.events.core.app.EventApp;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageDiskCache implements ImageLoader.ImageCache {

    private static final String TAG = ImageDiskCache.class.getSimpleName();
    private final File cacheDir;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; an image written 25 hours ago is deleted on its next read.
     */
    private long maxAgeMillis = 24 * 3600 * 1000; // default one day

    public ImageDiskCache(final EventApp app) {
        cacheDir = new File(app.getCacheDir(), "images");
        // Creates only the last directory level; if it already exists the call has no effect.
        cacheDir.mkdir();
    }

    @Override
    public final Bitmap getBitmap(String url) {
        final File file = new File(cacheDir, hashKey(url));

        if (!file.exists()) {
            return null;
        }

        // Age is measured from the file's last write, so rewriting an image restarts its one-day
        // lifetime.
        final long ageMillis = System.currentTimeMillis() - file.lastModified();
        final boolean ttlExceeded = ageMillis > maxAgeMillis;

        if (ttlExceeded) {
            file.delete();
            return null;
        }

        // Can still return null if the file cannot be decoded, which ImageLoader treats as a miss.
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        final File file = new File(cacheDir, hashKey(url));

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (FileNotFoundException e) {
            // bitmap is not cached
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Turns a URL into a filesystem-friendly name: the 20-byte SHA-1 digest written as 40
     * uppercase hex characters, two per byte.
     */
    private static String hashKey(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            final byte[] keyBytes = key.getBytes("UTF-8");
            digest.update(keyBytes, 0, keyBytes.length);
            byte[] bytes = digest.digest();

            final StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02X prints a negative byte as its unsigned value, for example the byte -1
                // becomes "FF", so each byte yields exactly two characters.
                sb.append(String.format("%02X", b));
            }

            cacheKey = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without SHA-1 or UTF-8 the raw URL is used as the file name.
            return key;
        } catch (UnsupportedEncodingException e) {
            return key;
        }

        return cacheKey;
    }
}
