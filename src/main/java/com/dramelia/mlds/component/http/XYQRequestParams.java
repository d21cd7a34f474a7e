/*
 * Builds request parameters for the discussion feature: plain maps from sidParams or keyParams for
 * most calls, and a multipart loopj RequestParams for the photo upload. sendTalk, uploadTalkPhoto
 * and getPath all read the shared static UploadBitmap.bmp list. That list must therefore hold the
 * chosen images when they run, and img_count and photo_count match only if the list is unchanged
 * between the two calls.
 */
package com.dramelia.mlds.component.http;

import com.dramelia.mlds.business.xyq.controller.UploadBitmap;
import com.dramelia.mlds.common.base.bean.UserBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class XYQRequestParams extends BaseRequestParams{

    public static Map<String,Object> delTalkReply(String id){
        return keyParams("reply_id",id);
    }

    public static Map<String,Object> delTalk(String id){
        return keyParams("msg_id",id);
    }

    public static Map<String,Object> praise(String id){
        return keyParams("msg_id",id);
    }

    public static Map<String,Object> replyTalk(String msg_id,String replyto_id,String content){
        Map<String,Object> params=sidParams();
        params.put("replyto_id",replyto_id);
        params.put("content",content);
        params.put("msg_id",msg_id);
        return params;
    }

    public static Map<String,Object> userInfo(String id){
        return keyParams("user_id",id);
    }

    /**
     * Like forwardingList, it changes the caller's map in place and returns it.
     */
    public static Map<String,Object> talkList(Map<String,Object> params,String id){
        params.put("train_id", id);
        return params;
    }

    public static Map<String,Object> forwardingList(Map<String,Object> params,String id){
        params.put("train_id", id);
        return params;
    }

    public static Map<String,Object> forward(String id,String json){
        Map<String,Object> params=sidParams();
        params.put("msg_id",id);
        params.put("project_ids",json);
        return params;
    }

    public static Map<String,Object> userList(Map<String,Object> params,String id){
        // Uses a fixed large page size that replaces any page size already in the caller's map.
        params.put("pageSize",10000);
        params.put("train_id", id);
        return params;
    }

    public static Map<String,Object> sendTalk(String trainId,String content){
        Map<String,Object> params=sidParams();
        params.put("train_id", trainId);
        params.put("content",content);
        params.put("img_count", UploadBitmap.bmp.size());
        return params;
    }

    public static com.loopj.android.http.RequestParams uploadTalkPhoto(String msg_id){
        com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
        // The sid comes from the last UserBean stored through LitePal; if none is stored, findLast
        // returns null and this line throws.
        params.put("sid", DataSupport.findLast(UserBean.class).getSid());
        params.put("msg_id",msg_id);
        params.put("photo_count",UploadBitmap.bmp.size());
        File file;
        // Files are sent as photo0, photo1 and so on; with two images that gives photo_count 2,
        // photo0 and photo1. A missing file is printed and skipped, which leaves a gap in the
        // numbering while photo_count still counts it.
        for(int i=0;i<UploadBitmap.bmp.size();i++){
            file=new File(UploadBitmap.bmp.get(i).getLocalPath());
            try {
                params.put("photo"+i,file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
    /**
     * The index must be within UploadBitmap.bmp, or get throws.
     */
    public static  String getPath(int i){
        return UploadBitmap.bmp.get(i).getLocalPath();
    }




}
