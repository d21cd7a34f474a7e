/*
 * Starts playback of a downloaded course section and records study progress, with or without a
 * network. study marks the section as studied in the local LitePal database and in the list
 * adapter, then takes the online or offline path. Both paths fill the shared mediaPlayBean and
 * pass it to isMediaUrlType, which launches the video, PDF or HTML5 activity for the section type
 * and registers this object as that activity's static callback. Online, the resume point and
 * history id come from the server through studyHander; on server failure or offline they come from
 * the latest cached OfflineItemList row. When the player closes, a playBack overload either posts
 * progress to the server or writes offline history rows, and all of these reads depend on study
 * having set mediaPlayBean first.
 */
package com.dramelia.mlds.business.offline.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dramelia.mlds.business.course.bean.CoursePlayMsgBean;
import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.dramelia.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.dramelia.mlds.business.offline.bean.upload.OfflineChapterString;
import com.dramelia.mlds.business.offline.bean.upload.OfflineHItemList;
import com.dramelia.mlds.business.offline.bean.upload.OfflineHList;
import com.dramelia.mlds.business.offline.bean.upload.OfflineItemList;
import com.dramelia.mlds.business.offline.view.OfflineCourseListActivity;
import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.PhoneUtils;
import com.dramelia.mlds.common.utils.ToastUtils;
import com.dramelia.mlds.component.media.Html5Activity;
import com.dramelia.mlds.component.media.Html5Impl;
import com.dramelia.mlds.component.media.MP4Impl;
import com.dramelia.mlds.component.media.MediaPlayBean;
import com.dramelia.mlds.component.media.PDFActivity;
import com.dramelia.mlds.component.media.PDFImpl;
import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One instance serves one OfflineCourseListActivity and acts as the playBack callback for all
 * three player activities; mediaPlayBean always describes the item most recently started through
 * study.
 */
public class OfflineStudyController implements MP4Impl,Html5Impl,PDFImpl {

    /**
     * Read once in the constructor from the stored user; together with orgName it keys every
     * cached progress row this class writes.
     */
    private String user_id ;
    private MediaPlayBean mediaPlayBean;
    private OfflineCourseListActivity activity;
    private UserBean userBean;
    /**
     * Lesson status written into every OfflineItemList and OfflineHItemList row saved here.
     */
    public static final String BROWSED = "browsed";
    private String orgName ;
    public OfflineStudyController(OfflineCourseListActivity activity){
        this.activity  = activity;
        // findLast returns the most recently saved UserBean; a user must already be stored,
        // because its fields are read directly on the next lines.
        this.userBean = DataSupport.findLast(UserBean.class);
        orgName = userBean.getLogin_org();
        user_id = userBean.getMy_id();
    }

    /**
     * 课程学习
     *
     */
    public boolean study(OfflineCourseChapterBean chapterBean, OfflineCourseSectionBean sectionBean) {
        // Returns true only when the device has no network, meaning playback uses cached progress
        // and no server request is made.
        boolean isTransient = false;
        // The studied mark is set before playback starts, on the bean and on every stored row
        // matching org, user and child id, so it persists even if the player never opens.
        sectionBean.setIsStudy("studyed");
        ContentValues values = new ContentValues();
        values.put("isStudy","studyed");
        DataSupport.updateAll(OfflineCourseSectionBean.class,values,"orgName = ? and user_id = ? and child_id = ?",
                activity.userBean.getLogin_org(),activity.userBean.getMy_id(),sectionBean.getChild_id());
        // Keeps the visible list in step with the database update above.
        activity.getAdapter().setIsStudy(sectionBean.getChild_id());
        if (PhoneUtils.isNetworkOk(activity)) {
            play_ConnectNet(chapterBean,sectionBean);
        } else {
            isTransient = true;
            play_DisConnectNet(chapterBean, sectionBean);
        }
        return isTransient;
    }

    /**
     * 有网播放
     */
    private void play_ConnectNet(OfflineCourseChapterBean chapterBean, OfflineCourseSectionBean sectionBean) {
        mediaPlayBean = new MediaPlayBean();
        String parent_type = chapterBean.getType();
        String child_type = sectionBean.getType();
        int fileSize = sectionBean.getSize();
        String offering_id = chapterBean.getOffering_id();
        String regist_id = chapterBean.getRegist_id();
        String scorm_id = chapterBean.getParent_id();
        String item_id = sectionBean.getChild_id();
        String mediaTitle = sectionBean.getName();
        String mideaUrl = null;
        // Video ("m") and PDF ("p") sections play from the downloaded local file, HTML5 ("h") from
        // its download URL; any other type leaves the URL null.
        if(child_type.equals("m") || child_type.equals("p")){
            mideaUrl = sectionBean.getSavelocalUrl();
        }else if(child_type.equals("h")){
            mideaUrl = sectionBean.getDown_url();
        }
        mediaPlayBean.setOffering_id(offering_id);
        mediaPlayBean.setRegist_id(regist_id);
        mediaPlayBean.setScorm_id(scorm_id);
        mediaPlayBean.setItem_id(item_id);
        mediaPlayBean.setMideaUrl(mideaUrl);
        mediaPlayBean.setMediaTitle(mediaTitle);
        mediaPlayBean.setUrlType(child_type);
        mediaPlayBean.setTime(sectionBean.getTotal_time());
        mediaPlayBean.setMediaSize(fileSize);
        // Chapter types "1" and "4" request server study data for m, h and p sections and show the
        // unfit message for "f"; chapter type "5" only goes on for PDF sections; any other chapter
        // type only shows the unfit message.
        if(parent_type.equals("1") || parent_type.equals("4")){
            // Playback is not started here: requestCourseStudy answers through studyHander, which
            // launches the player once the server reply is in.
            if(child_type.equals("m") || child_type.equals("h")  || child_type.equals("p")){
                ((OfflineCourseController)activity.getController()).requestCourseStudy(offering_id,scorm_id,
                        regist_id, item_id, studyHander);
            }
            if(child_type.equals("f")){
                ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
            }
        }else if(parent_type.equals("5")){
            if(child_type.equals("p")){
                if(child_type.equals("m") || child_type.equals("h")  || child_type.equals("p")){
                    ((OfflineCourseController)activity.getController()).requestCourseStudy(offering_id,scorm_id, regist_id, item_id, studyHander);
                }
                if(child_type.equals("f")){
                    ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
                }
            }
        }else{
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
        }
    }

    /**
     * Receives the reply to requestCourseStudy on the thread that created this controller; every
     * handled case dismisses the loading dialog, and the message is always reported as handled.
     */
    private Handler studyHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 3 carries the server's study record as a string; its history id and suspend data
                // become the resume state before the player is launched.
                case 3:
                    CoursePlayMsgBean courseMediaBean = ((OfflineCourseController)activity.getController()).parseCoursePlayBean((String) msg.obj);
                    mediaPlayBean.setItemHistoryId(courseMediaBean.getItemHistoryId());
                    mediaPlayBean.setSuspenddata(courseMediaBean.getSuspenddata());
                    isMediaUrlType(mediaPlayBean,1);
                    activity.loadDialog.loadDialogDismiss();
                    break;
                // 4 and 7 both fall back to cached progress, so playback still starts when the
                // server request fails.
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    failSerive();
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    failSerive();
                    break;
            }
            return true;
        }
    });

    /**
     * Uses the last matching cached row as the newest resume point and clears the history id,
     * since no server record exists; with no rows the item resumes from "0". The query filters on
     * user, scorm and item id only, not org.
     */
    private void failSerive() {
        List<OfflineItemList> allMsgBeans = DataSupport.where("user_id = ? and scromId = ? and itemId = ? ",activity.userBean.getMy_id(),mediaPlayBean.getScorm_id(),mediaPlayBean.getItem_id()).find(OfflineItemList.class);
        if(allMsgBeans.size()>0){
            OfflineItemList lastMsgBean = allMsgBeans.get(allMsgBeans.size()-1);
            mediaPlayBean.setItemHistoryId("");
            mediaPlayBean.setSuspenddata(lastMsgBean.getSuspenddata());
        }else{
            mediaPlayBean.setItemHistoryId("");
            mediaPlayBean.setSuspenddata("0");
        }
        isMediaUrlType(mediaPlayBean,0);
    }

    /**
     * 无网播放
     */
    private void play_DisConnectNet(OfflineCourseChapterBean chapterBean, OfflineCourseSectionBean sectionBean){
        // Same bean setup as the online path, but the resume state is read straight from the cache
        // and no server request is made.
        mediaPlayBean = new MediaPlayBean();
        String child_type = sectionBean.getType();
        String offering_id = chapterBean.getOffering_id();
        String regist_id = chapterBean.getRegist_id();
        String scorm_id = chapterBean.getParent_id();
        String item_id = sectionBean.getChild_id();
        String mediaTitle = sectionBean.getName();
        String mideaUrl = null;
        if(sectionBean.getType().equals("m") || sectionBean.getType().equals("p")){
            mideaUrl = sectionBean.getSavelocalUrl();
        }else if(sectionBean.getType().equals("h")){
            mideaUrl = sectionBean.getDown_url();
        }
        mediaPlayBean.setOffering_id(offering_id);
        mediaPlayBean.setRegist_id(regist_id);
        mediaPlayBean.setScorm_id(scorm_id);
        mediaPlayBean.setItem_id(item_id);
        mediaPlayBean.setMideaUrl(mideaUrl);
        mediaPlayBean.setMediaTitle(mediaTitle);
        mediaPlayBean.setUrlType(child_type);
        mediaPlayBean.setTime(sectionBean.getTotal_time());
        mediaPlayBean.setMediaSize(sectionBean.getSize());
        // Identical fallback to failSerive: the last cached row wins, otherwise resume from "0"
        // with an empty history id.
        List<OfflineItemList> allMsgBeans = DataSupport.where("user_id = ? and scromId = ? and itemId = ? ",
                                                    activity.userBean.getMy_id(), scorm_id, item_id).find(OfflineItemList.class);
        if(allMsgBeans.size()>0){
            OfflineItemList lastMsgBean = allMsgBeans.get(allMsgBeans.size()-1);
            mediaPlayBean.setItemHistoryId("");
            mediaPlayBean.setSuspenddata(lastMsgBean.getSuspenddata());
        }else{
            mediaPlayBean.setItemHistoryId("");
            mediaPlayBean.setSuspenddata("0");
        }
        isMediaUrlType(mediaPlayBean,0);
        // The dialog is dismissed here because no handler reply will arrive on this path.
        activity.loadDialog.loadDialogDismiss();
    }

    /**
     * Dispatches on urlType: each branch stores this controller in the target activity's static
     * field before starting it, so that activity can call playBack when it closes. The bean
     * travels as a Serializable extra under "serializeEntity". A non-null type other than m, p or
     * h opens nothing; a null type shows the unfit message.
     */
    private void isMediaUrlType(MediaPlayBean mediaPlayBean,int netType){
        Intent MP4Intent;
        Intent HTML5Intent ;
        Intent PDFIntent ;
        String urlType = mediaPlayBean.getUrlType();
        if(urlType != null){
            if(urlType.equals("m")){
                // When isCancleCrypt returns true the video is not opened.
                if(activity.isCancleCrypt()){
                    return;
                }
                VitamioPlayActivity.mp4Impl = this;
                MP4Intent = new Intent(activity, VitamioPlayActivity.class);
                MP4Intent.putExtra("hasLoadPup",false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializeEntity", mediaPlayBean);
                MP4Intent.putExtras(bundle);
                activity.startActivity(MP4Intent);
            }else if(urlType.equals("p")){
                PDFActivity.pdfImpl = this;
                PDFIntent = new Intent(activity, PDFActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializeEntity", mediaPlayBean);
                PDFIntent.putExtras(bundle);
                PDFIntent.setAction("android.intent.action.VIEW");
                activity.startActivity(PDFIntent);
            }else if(urlType.equals("h")){
                Html5Activity.html5Impl = this;
                HTML5Intent = new Intent(activity, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializeEntity",mediaPlayBean);
                HTML5Intent.putExtras(bundle);
                activity.startActivity(HTML5Intent);
            }
        }else{
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
        }
    }

    /**
     * Called by the video player when it finishes. Online, progress is saved to the server and the
     * local media file is then deleted; offline, the session goes to the cached history tables
     * instead.
     */
    @Override
    public void playBack(VitamioPlayActivity activity) {
        if (PhoneUtils.isNetworkOk(activity)) {
            saveStudyProgress(activity.getMediaPlayBean(), activity.getVideoViewCurrentPosition(), activity.getInTime());
            File file = new File(activity.getMediaPlayBean().getMideaUrl());
            if(file!=null){
                if(file.exists()){
                    file.delete();
                }
            }
        } else {
            disConnectSave(activity.getInTime(), activity.getVideoViewCurrentPosition());
        }
    }



    /**
     * Same split as the video callback, but the downloaded PDF is kept.
     */
    @Override
    public void playBack(PDFActivity activity) {
        if (PhoneUtils.isNetworkOk(activity)) {
            saveStudyProgress(activity.getMediaPlayBean(), activity.getVideoViewCurrentPosition(), activity.getInTime());
        } else {
            disConnectSave(activity.getInTime(), activity.getVideoViewCurrentPosition());
        }
    }

    /**
     * Same split as the video callback, but nothing is deleted.
     */
    @Override
    public void playBack(Html5Activity activity) {
        if (PhoneUtils.isNetworkOk(activity)) {
            saveStudyProgress(activity.getMediaPlayBean(), activity.getVideoViewCurrentPosition(), activity.getInTime());
        } else {
            disConnectSave(activity.getInTime(), activity.getVideoViewCurrentPosition());
        }
    }
    /**
     *  调用服务接口保存学习时间与位置
     */
    private void saveStudyProgress(MediaPlayBean mediaBean, int currentPostion,long intTime) {
        // Marks the list activity's result as OK so the activity that started it sees that
        // progress changed.
        activity.setResult(Activity.RESULT_OK);
        // The player position becomes the suspend data as a decimal string; the session time is
        // milliseconds since inTime, e.g. inTime 1000 and now 61000 gives "60000".
        String suspenddata = String.valueOf(currentPostion);
        String sessionTimeInt = String.valueOf(System.currentTimeMillis() - intTime);
        // The local cache is updated before the server request, so a later offline play resumes
        // from this position too.
        saveLastPlay(suspenddata,sessionTimeInt);
        ((OfflineCourseController)activity.getController()).requestStudyOnlineProgress(mediaBean,suspenddata,sessionTimeInt,new Handler());
    }

	/**
	 * Upserts the resume position for the current item: inserts a row when none matches org, user
	 * and item id, otherwise updates every row matching org, user and the first match's scorm and
	 * item ids with the new suspend data and BROWSED status.
	 */
	private void saveLastPlay(String suspenddata, String sessionTimeInt) {
        List<OfflineItemList> carchItemLists = DataSupport.where("orgName = ? and user_id = ? and itemId = ?", orgName, user_id, mediaPlayBean.getItem_id()).find(OfflineItemList.class);
        if(carchItemLists.size() == 0){
            OfflineItemList carchItemList = new OfflineItemList(orgName,user_id,mediaPlayBean.getScorm_id(),mediaPlayBean.getItem_id(),suspenddata, BROWSED);
            carchItemList.save();

        }else{
            OfflineItemList carchItemList =  carchItemLists.get(0);
            ContentValues values = new ContentValues();
            values.put("suspenddata", suspenddata);
            values.put("lessonStatus", BROWSED);
            DataSupport.updateAll(OfflineItemList.class, values, "orgName = ? and user_id = ? and scromId = ? and itemId = ?",
                                            orgName, user_id, carchItemList.getScromId(), carchItemList.getItemId());
        }
    }

    /**
     *  无网缓存保存学习时间与位置
     * 
     */
    private void disConnectSave(long inTime, int currentPostion) {
        // Appends one OfflineHItemList per offline session, holding its duration and end time;
        // e.g. inTime 1000 and now 61000 store longTime 60000 and nowTime 61000.
        long nowTime = System.currentTimeMillis();
        long longTime = nowTime - inTime;
        String sessionTimeInt = String.valueOf(nowTime);
        OfflineHItemList carchHItemList = new OfflineHItemList(orgName,
                                                            user_id, mediaPlayBean.getRegist_id(),
                                                            mediaPlayBean.getScorm_id(),
                                                            mediaPlayBean.getItem_id(),
                                                            BROWSED,
                                                            longTime, nowTime);
        carchHItemList.save();
        // Keeps one OfflineHList per org, user, scorm and item, created only when absent, so
        // repeated sessions on the same item add no duplicate header rows.
        List<OfflineHList> carchHLists = DataSupport.where("orgName = ? and user_id = ? and scromId = ? and itemId = ?",orgName,user_id,mediaPlayBean.getScorm_id(),mediaPlayBean.getItem_id()).find(OfflineHList.class);
        if(carchHLists.size() == 0){
            OfflineHList carchHList = new OfflineHList(orgName,user_id, mediaPlayBean.getRegist_id(),mediaPlayBean.getScorm_id(),mediaPlayBean.getItem_id(),null);
            carchHList.save();
        }
        // The position is also saved as the item's resume point, so the next play starts where
        // this one stopped.
        String suspenddata = String.valueOf(currentPostion);
        saveLastPlay(suspenddata,sessionTimeInt);
        // Keeps one OfflineChapterString per org, user and scorm id, created only on the first
        // offline session for that chapter.
        List<OfflineChapterString> carchOffLineStrings = DataSupport.where("orgName = ? and uId = ? and sId = ?",orgName,user_id,mediaPlayBean.getScorm_id()).find(OfflineChapterString.class);
        if(carchOffLineStrings.size() == 0){
            OfflineChapterString carchOffLineString = new OfflineChapterString(orgName, mediaPlayBean.getRegist_id(), mediaPlayBean.getOffering_id(), user_id, mediaPlayBean.getScorm_id(), null, null);
            carchOffLineString.save();
        }
    }
}
