/*
 * Groups Android manifest permission names into string arrays, one array for each feature that
 * needs a set of permissions at once.
 */
package app.config;

import android.Manifest;

/**
 * The arrays overlap: camera appears in the storage, camera and media sets, and media is the
 * storage set with RECORD_AUDIO added.
 */
public class Permissions {
    // 电话权限
    public static String[] phoneStatePerms = new String[]{Manifest.permission.READ_PHONE_STATE};

    // 相机和读写存储权限
    public static String[] storagePerms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 位置权限
    public static String[] locationPerms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    // 照相机权限
    public static String[] cameraPerms = new String[]{Manifest.permission.CAMERA};

    // 相机、录音和读写存储权限
    public static String[] mediaPerms = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 通讯录读写权限
    public static String[] contactsPerms = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
}
