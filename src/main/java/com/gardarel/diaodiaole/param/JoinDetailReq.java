/*
 * Combines a list of join records and a list of images into a two-entry map, where each value is a
 * JSON array string built from the items' own JSON methods.
 */
package com.gardarel.diaodiaole.param;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinDetailReq {
    private List<AddGoodsGalleryReq> galleries;
    private List<JoinInfo2> joinInfos;

    /**
     * Commas go only between items, so nothing needs removing afterwards. A null or empty list
     * gives "" rather than [], unlike the goods arrays.
     */
    private String buildJoinImgJson(){
        StringBuilder builder = new StringBuilder();
        if (galleries != null && galleries.size() > 0){
            builder.append("[");
            for (int i = 0; i < galleries.size(); i++) {
                builder.append(galleries.get(i).getJoinGallery());
                if (i != galleries.size() - 1){
                    builder.append(",");
                }
            }
            builder.append("]");
        }
        return builder.toString();
    }

    /**
     * Same pattern over JoinInfo2.toJson; two records give [{...},{...}], and none gives "".
     */
    private String buildJoinInfoJson(){
        StringBuilder builder = new StringBuilder();
        if (joinInfos != null && joinInfos.size() > 0){
            builder.append("[");
            for (int i = 0; i < joinInfos.size(); i++) {
                builder.append(joinInfos.get(i).toJson());
                if (i != joinInfos.size() - 1){
                    builder.append(",");
                }
            }
            builder.append("]");
        }
        return builder.toString();
    }

    public Map<String, String> buildJoinMap(){
        Map<String, String> map = new HashMap<>();
        map.put("userjoin_info_json", buildJoinInfoJson());
        map.put("userjoin_img_json", buildJoinImgJson());
        return map;
    }

    public void setGalleries(List<AddGoodsGalleryReq> galleries) {
        this.galleries = galleries;
    }

    public void setJoinInfos(List<JoinInfo2> joinInfos) {
        this.joinInfos = joinInfos;
    }
}
