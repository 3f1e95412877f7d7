/*
 * Describes one file of a resumable upload: its local path, the name under which it is stored in
 * OSS, an upload flag, a task id and three spare fields, all kept as Strings. The class only
 * stores and returns these values; it does no file access, upload or state tracking itself, so
 * whoever drives the upload must update is_upload and the paths.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 断点续传文件
 */

public class UserResuambleUploadFileModel {

    /**
     * id : 编号
     * task_id : 任务ID
     * local_file_path : 本地文件路径
     * oss_save_file_path : 上传到OSS中的文件名称
     * is_upload : 是否上传成功
     * spare_first : 备用字段1
     * spare_second : 备用字段2
     * spare_third : 备用字段3
     */

    private String id;
    /**
     * task_id is plain text; this class does not check it against any task record.
     */
    private String task_id;
    private String local_file_path;
    private String oss_save_file_path;
    /**
     * is_upload is a String flag, not a boolean, so callers must compare its text, and it reads
     * null until set.
     */
    private String is_upload;
    private String spare_first;
    private String spare_second;
    private String spare_third;

    public String getId() {
        return id;
    }

    public String getIs_upload() {
        return is_upload;
    }

    public String getLocal_file_path() {
        return local_file_path;
    }

    public String getOss_save_file_path() {
        return oss_save_file_path;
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

    public String getTask_id() {
        return task_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_upload(String is_upload) {
        this.is_upload = is_upload;
    }

    public void setLocal_file_path(String local_file_path) {
        this.local_file_path = local_file_path;
    }

    public void setOss_save_file_path(String oss_save_file_path) {
        this.oss_save_file_path = oss_save_file_path;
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

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
