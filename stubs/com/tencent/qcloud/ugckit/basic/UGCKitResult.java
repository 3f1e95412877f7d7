// Stand-in for the Tencent UGCKit module (basic.UGCKitResult): the outcome of a record or edit.
package com.tencent.qcloud.ugckit.basic;

public class UGCKitResult {
    public int errorCode;
    public String descMsg;
    public String outputPath;
    public String coverPath;
}
