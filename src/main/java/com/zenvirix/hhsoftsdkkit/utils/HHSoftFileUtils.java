package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Files on the device: directories, existence, size, copy, delete, saving a bitmap, file type.
 */
public class HHSoftFileUtils {
    /** What a file holds, from its first bytes or its name. */
    public enum FileType {
        IMAGE_GIF,
        IMAGE,
        VIDEO,
        OTHER
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Creates the directory and its parents; true if it exists afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Size in bytes, 0 when the file is missing. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static boolean copyFile(String fromPath, String toPath) {
        File to = new File(toPath);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(to)) {
            byte[] buff = new byte[8192];
            int length;
            while ((length = in.read(buff)) != -1) {
                out.write(buff, 0, length);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap to path, PNG for a ".png" name and JPEG otherwise, at the given quality.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A local file is typed by its first bytes (GIF8 = gif); otherwise, and for URLs, by the
     * extension of its name.
     */
    public static FileType getFileType(Context context, String path) {
        if (path == null) {
            return FileType.OTHER;
        }
        File file = new File(path);
        if (file.isFile()) {
            byte[] head = new byte[4];
            try (InputStream in = new FileInputStream(file)) {
                if (in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                    return FileType.IMAGE_GIF;
                }
            } catch (IOException e) {
                return FileType.OTHER;
            }
        }
        String name = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        String mime = URLConnection.guessContentTypeFromName(name.toLowerCase());
        if ("image/gif".equals(mime)) {
            return FileType.IMAGE_GIF;
        }
        if (mime != null && mime.startsWith("image/")) {
            return FileType.IMAGE;
        }
        if (mime != null && mime.startsWith("video/")) {
            return FileType.VIDEO;
        }
        return FileType.OTHER;
    }
}
