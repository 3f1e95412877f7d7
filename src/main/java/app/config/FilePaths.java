/*
 * Builds directory path strings for pictures and downloads, chosen by an integer type code passed
 * to pathFor. The static fields call pathFor once, when their class is initialized, so they keep
 * whatever storage state held at that moment. PictureDir is a separate nested class, so its path
 * is computed only when PictureDir is first used.
 */
package app.config;

import android.os.Environment;

import com.zenvirix.hhsoftsdkkit.picture.util.PictureDirUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.gardarel.diaodiaole.base.HuahanApplication;

public class FilePaths {

    /**
     * 根路径
     */
    public static final String rootPath = pathFor(0);

    /**
     * 基础路径
     */
    public static final String basePath = pathFor(0);

    /**
     * Every returned path ends with a slash, so callers can append a file name directly; type 0
     * and any unlisted code fall to the last branch and give the same path as type 2.
     */
    public static String pathFor(int type) {
        if (HHSoftFileUtils.isExternalStorageAvailable()) {
            if (1 == type) {
                if (PictureDirUtils.usePicturesRoot()) {
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
                } else {
                    // 图片文件夹
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/DiaoDiaoLe/";
                }
            } else if (2 == type) {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/DiaoDiaoLe/";
            } else if (3 == type) {
                return HuahanApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
            } else if (4 == type) {
                return HuahanApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/";
            } else {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/DiaoDiaoLe/";
            }
        }
        // When external storage is unavailable, the type code is ignored and this one fixed path
        // is returned.
        return "/data/data/com.gardarel.diaodiaole/Pictures/";
    }

    public static class PictureDir {
        // 图片目录
        public static final String picturesDir = FilePaths.pathFor(1);
    }
}
