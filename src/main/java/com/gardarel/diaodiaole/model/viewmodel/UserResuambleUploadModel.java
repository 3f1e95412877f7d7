/*
 * Describes one video upload task: title, add time, duration, uploading and sync flags, owning
 * user, three spare fields, and the UserResuambleUploadFileModel entries that belong to it. Every
 * scalar value is a String and every accessor stores or returns values as given, so flags, times
 * and durations need parsing by callers. The task and its files are linked only through the list
 * reference held here.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.ArrayList;

/**
 * 影片上传模型
 */
public class UserResuambleUploadModel {

    /**
     * id : 任务ID
     * title : 影片名称
     * add_time : 添加时间
     * video_duration : 影片时长
     * is_uploading : 正在上传的标识
     * is_sync : 本地影片是否已同步
     * spare_first : 备用字段1
     * spare_second : 备用字段2
     * spare_third : 备用字段3
     * user_id : 用户ID
     */

    private String id;
    private String title;
    private String add_time;
    private String video_duration;
    /**
     * is_uploading and is_sync are text flags, not booleans; this class never sets or changes
     * them, so keeping them current falls to whoever updates the task.
     */
    private String is_uploading;
    private String is_sync;
    private String spare_first;
    private String spare_second;
    private String spare_third;
    private String user_id;
    /**
     * Declared as ArrayList rather than List, so setFileList accepts only an ArrayList; the getter
     * returns that same list, so adding or removing files through it changes this task directly.
     */
    private ArrayList<UserResuambleUploadFileModel> fileList;

    public String getAdd_time() {
        return add_time;
    }

    public ArrayList<UserResuambleUploadFileModel> getFileList() {
        return fileList;
    }

    public String getId() {
        return id;
    }

    public String getIs_sync() {
        return is_sync;
    }

    public String getIs_uploading() {
        return is_uploading;
    }

    public String getSpare_first() {
        return spare_first;
    }

    public String getSpare_second() {
        return spare_second;
    }

    public String getSpare_third() {
        return spare_third;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Duration is returned as stored text; no unit or format is enforced here.
     */
    public String getVideo_duration() {
        return video_duration;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setFileList(ArrayList<UserResuambleUploadFileModel> fileList) {
        this.fileList = fileList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_sync(String is_sync) {
        this.is_sync = is_sync;
    }

    public void setIs_uploading(String is_uploading) {
        this.is_uploading = is_uploading;
    }

    public void setSpare_first(String spare_first) {
        this.spare_first = spare_first;
    }

    public void setSpare_second(String spare_second) {
        this.spare_second = spare_second;
    }

    public void setSpare_third(String spare_third) {
        this.spare_third = spare_third;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }
}
