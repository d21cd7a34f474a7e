/*
 * Wraps the shared key/value preference store behind one process-wide object, giving each stored
 * setting a typed setter and getter tied to a fixed key string. Every method forwards straight to
 * PreferencesUtils, so this class holds no values of its own and all data lives in that store.
 * Most getters pass a fallback of "", 0, 0L or false, returned when the key was never written,
 * with a few chosen exceptions. Some pairs of setters write the same key, so whichever call runs
 * last decides the stored value.
 */
package com.dramelia.mlds.component.db.preferences;

import com.dramelia.mlds.common.utils.PreferencesUtils;

/**
 * SharePreferences数据存取
 */
public class PreferencesDB {

    /**
     * Created on the first getInstance call and then reused for the lifetime of the process.
     */
    private static volatile PreferencesDB instance = null;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private PreferencesDB() {}

    /**
     * Double-checked locking: once the object exists, the unlocked first test lets every later
     * call return without entering the synchronized block.
     */
    public static PreferencesDB getInstance() {
        if (instance == null) {
            // 同步加锁,设置volatile可以禁止指令重排序优化避免空指针的出现
            // new PreferencesDB()的执行顺序并不一定是先开辟空间，再初始化对象
            synchronized( PreferencesDB.class) {
                // Tested again inside the lock because a second thread may have passed the outer
                // test and waited here while the first thread created the object; without this
                // test a second instance would be built.
                if (instance == null) {
                    instance = new PreferencesDB();
                }
            }
        }
        return instance;
    }

    /**
     * 保存登陆机构
     */
    public void setUserLoginOrg(String org){
        // Stored under "loginOrg"; getUserLoginOrg reads the same key and returns "" until
        // something has been saved.
        PreferencesUtils.putString("loginOrg", org);
    }

    /**
     * 获取登陆机构
     */
    public String getUserLoginOrg(){
        return PreferencesUtils.getString("loginOrg", "");
    }

    /**
     * 保存要登陆的密码
     */
    public void setUserPassword(String password){
        // Kept under the key "password"; getUserPassword returns "" when nothing was stored.
        PreferencesUtils.putString("password", password);
    }

    /**
     * 获取登陆的密码
     */
    public String getUserPassword(){
        return PreferencesUtils.getString("password", "");
    }

    /**
     * 保存登陆的用户名
     */
    public void setLoginUserName(String loginname){
        PreferencesUtils.putString("loginname", loginname);
    }

    /**
     *获取登陆的用户名
     */
    public String getLoginUserName(){
        return PreferencesUtils.getString("loginname", "");
    }

    /**
     * 保存课程最新时间标志
     */
    public void setCourseNewTime(long time){
        // Saved as a long; getCourseNewTime yields 0L until the first save, so 0 marks a value
        // that was never written.
        PreferencesUtils.putLong("courseNewTime", time);
    }

    /**
     *获取课程最新时间标志
     */
    public long getCourseNewTime(){
        return PreferencesUtils.getLong("courseNewTime", 0L);
    }

    /**
     * 保存课程最热时间标志
     */
    public void setCourseHotTime(long time){
        PreferencesUtils.putLong("courseHotTime", time);
    }

    /**
     * 获取课程最热时间标志
     */
    public long getCourseHotTime(){
        return PreferencesUtils.getLong("courseHotTime", 0L);
    }

    /**
     * 保存我的学习时间标志
     */
    public void setMyCourseStudyTime(long time){
        PreferencesUtils.putLong("studyTime", time);
    }

    /**
     * 获取我的学习时间标志
     */
    public long getMyCourseStudyTime(){
        return PreferencesUtils.getLong("studyTime", 0L);
    }

    /**
     * 保存我的学习结束标志
     */
    public void setMyCourseStudyOverTime(long time){
        PreferencesUtils.putLong("overStudyTime", time);
    }

    /**
     * 获取我的学习结束标志
     */
    public long getMyCourseStudyOverTime(){
        return PreferencesUtils.getLong("overStudyTime", 0L);
    }

    /**
     * 下载目录时间戳
     */
    public void setCourseDirLoadTime(long dirTime){
        // Written under "dirTime"; the matching getter, getCourseDirLoadTime, is declared further
        // down and reads the same key with a 0L fallback.
        PreferencesUtils.putLong("dirTime", dirTime);
    }
    /**
     * 百度推送之ChannelId
     */
    public String getChannelId(){
        // Uses the one-argument getString, so an unset key yields whatever default
        // PreferencesUtils applies, not the "" that most getters here pass.
        return PreferencesUtils.getString("channelId");
    }
    public void setChannelId(String channelId){
        // Writes "channelId", the same key that setBaiduPushChannelId writes, so the later call
        // from either method replaces the earlier value.
        PreferencesUtils.putString("channelId",channelId);
    }
    /**
     * 百度推送之UserId
     */
    public String getUserId(){
        return PreferencesUtils.getString("userId");
    }
    public void setUserId(String userId){
        // Uses the same "userId" key as setBaiduPushUserId, and both feed getUserId.
        PreferencesUtils.putString("userId", userId);
    }
    /**
     * 下载目录时间戳
     */
    public long getCourseDirLoadTime(){
        return PreferencesUtils.getLong("dirTime", 0L);
    }

    //箴言
    public void setMaxim(String maxim){
        PreferencesUtils.putString("maxim",maxim);
    }
    public String getMaxim(){
        return PreferencesUtils.getString("maxim","");
    }

    //首页背景
    public void setHomeBackground(int homeBackground){
        // Stored as an int; getHomeBackground returns 0 when nothing has been saved.
        PreferencesUtils.putInt("homeBackground",homeBackground);
    }
    public int  getHomeBackground(){
       return PreferencesUtils.getInt("homeBackground",0);
    }

    //保存首页统计信息
    public void setCourseCount(int course_count){
        // Each home statistic below has its own key and reads back 0 until first saved, e.g.
        // getCourseCount() returns 0 before any call and 12 after setCourseCount(12).
        PreferencesUtils.putInt("course_count",course_count);
    }
    public int  getCourseCount(){
        return PreferencesUtils.getInt("course_count",0);
    }

    public void setClassCount(int class_count){
        PreferencesUtils.putInt("class_count", class_count);
    }
    public int  getClassCount(){
        return PreferencesUtils.getInt("class_count",0);
    }
    public void setDocCount(int doc_count){
        PreferencesUtils.putInt("doc_count",doc_count);
    }
    public int  getDocCount(){
        return PreferencesUtils.getInt("doc_count",0);
    }

    public void setAskCount(int ask_count){
        PreferencesUtils.putInt("ask_count",ask_count);
    }
    public int  getAskCount(){
        return PreferencesUtils.getInt("ask_count",0);
    }
    public void setCommunityCount(int community_count){
        PreferencesUtils.putInt("community_count", community_count);
    }
    /**
     * Pairs with getSubject_count below; both use the key "subject_count".
     */
    public void setSubjectCount(int subject_count){
            PreferencesUtils.putInt("subject_count", subject_count);
        }
    public int  getCommunityCount(){
        return PreferencesUtils.getInt("community_count",0);
    }
    public int getSubject_count(){
        return PreferencesUtils.getInt("subject_count",0);
    }

    public void setExamCount(int exam_count){
        PreferencesUtils.putInt("exam_count", exam_count);
    }
    public int  getExamCount(){
        return PreferencesUtils.getInt("exam_count",0);
    }

    //个人空间统计信息
    public void setMyFinishedCourseCount(int my_finished_course_count){
        // Personal-space counts, one key per value, each defaulting to 0 when never written.
        PreferencesUtils.putInt("my_finished_course_count",my_finished_course_count);
    }
    public int  getMyFinishedCourseCount(){
        return PreferencesUtils.getInt("my_finished_course_count",0);
    }

    public void setMyUnfinishedCourseCount(int my_unfinished_course_count){
        PreferencesUtils.putInt("my_unfinished_course_count", my_unfinished_course_count);
    }
    public int  getMyUnfinishedCourseCount(){
        return PreferencesUtils.getInt("my_unfinished_course_count",0);
    }

    /**
     * The method names in this group keep the spelling of their keys, e.g. setmy_publish_doc_count
     * writes "my_publish_doc_count".
     */
    public void setmy_publish_doc_count(int my_publish_doc_count){
        PreferencesUtils.putInt("my_publish_doc_count",my_publish_doc_count);
    }
    public int getmy_publish_doc_count(){
        return PreferencesUtils.getInt("my_publish_doc_count",0);
    }

    public void setmy_favorite_doc_count(int my_favorite_doc_count){
        PreferencesUtils.putInt("my_favorite_doc_count",my_favorite_doc_count);
    }
    public int getmy_favorite_doc_count(){
        return PreferencesUtils.getInt("my_favorite_doc_count",0);
    }

    public void setmy_answer_ask_count(int my_answer_ask_count){
        PreferencesUtils.putInt("my_answer_ask_count",my_answer_ask_count);
    }
    public int getmy_answer_ask_count(){
        return PreferencesUtils.getInt("my_answer_ask_count",0);
    }

    public void setmy_question_ask_count(int my_question_ask_count){
        PreferencesUtils.putInt("my_question_ask_count",my_question_ask_count);
    }
    public int getmy_question_ask_count(){
        return PreferencesUtils.getInt("my_question_ask_count",0);
    }

    public void setmy_community_count(int my_community_count){
        PreferencesUtils.putInt("my_community_count",my_community_count);
    }
    public int getmy_community_count(){
        return PreferencesUtils.getInt("my_community_count",0);
    }

    public void setmy_finished_class_count(int my_finished_class_count){
        PreferencesUtils.putInt("my_finished_class_count",my_finished_class_count);
    }
    public int getmy_finished_class_count(){
        return PreferencesUtils.getInt("my_finished_class_count",0);
    }

    public void setmy_unfinished_class_count(int my_unfinished_class_count){
        PreferencesUtils.putInt("my_unfinished_class_count",my_unfinished_class_count);
    }
    public int getmy_unfinished_class_count(){
        return PreferencesUtils.getInt("my_unfinished_class_count",0);
    }

    //APKsize
    public void setApkSize(int apkSize){
        PreferencesUtils.putInt("apkSize",apkSize);
    }
    public int getApkSize(){
        // The fallback is -1 rather than 0, so an unset size can be told apart from a stored size
        // of 0.
        return PreferencesUtils.getInt("apkSize",-1);
    }
    public void setAPKUrl(String apkUrl){
        PreferencesUtils.putString("apkUrl",apkUrl);
    }
    public String getAPKUrl(){
        return PreferencesUtils.getString("apkUrl","");
    }

    //had New Answer
    public void setIsNewAswer(int isNewAnswer){
        // Int flag under "isNewAnswer"; it reads 0 when never set.
        PreferencesUtils.putInt("isNewAnswer",isNewAnswer);
    }
    public int getIsNewAswer(){
        return PreferencesUtils.getInt("isNewAnswer",0);
    }

    //最近联系人时间戳
    public void setLoadFriendTime(long friendTime){
        PreferencesUtils.putLong("friendTime",friendTime);
    }
    public long getLoadFriendTime(){
        // The int literal 0 widens to long, giving the same 0L fallback as the other time getters.
        return PreferencesUtils.getLong("friendTime",0);
    }



    //缓存最新动态的Json Url
    public void setLoadUrl(String loadUrl){
        PreferencesUtils.putString("loadUrl",loadUrl);
    }
    public String getLoadUrl(){
       return PreferencesUtils.getString("loadUrl","");
    }



    //服务器更新时间
    //saveUpdateInfo
    public void setServerUpdate(String date){
        // Update information from the server is stored as seven separate string keys (date,
        // version, durl, dsite, description, vdesc, qrUrl), each read back with a "" fallback;
        // each setter updates only its own key.
        PreferencesUtils.putString("date",date);
    }
    public String getServerUpdate(){
        return PreferencesUtils.getString("date","");
    }
    public void setServerVersion(String version){
        PreferencesUtils.putString("version",version);
    }
    public String getServerVersion(){
       return PreferencesUtils.getString("version","");
    }
    public void setServerDurl(String durl){
        PreferencesUtils.putString("durl",durl);
    }
    public String getServerDurl(){
        return PreferencesUtils.getString("durl","");
    }
    public void setServerDsite(String dsite){
        PreferencesUtils.putString("dsite",dsite);
    }
    public String getServerDsite(){
        return PreferencesUtils.getString("dsite","");
    }
    public void setServerDescription(String description){
        PreferencesUtils.putString("description",description);
    }
    public String getServerDescription(){
        return PreferencesUtils.getString("description","");
    }
    public void setServerVDesc(String vdesc){
        PreferencesUtils.putString("vdesc",vdesc);
    }
    public  String getServerVDesc(){
        return PreferencesUtils.getString("vdesc","");
    }
    public void setServerQrUrl(String   qrUrl){
        PreferencesUtils.putString("qrUrl",qrUrl);
    }
    public String  getServerQrUrl(){
        return  PreferencesUtils.getString("qrUrl","");
    }

    //saveUpdateTime
    public void setIsUpdata(Boolean isUpdata){
        // The Boolean flags in this part use false as their fallback, so an unset flag reads as
        // false.
        PreferencesUtils.putBoolean("isUpdata",isUpdata);
    }
    public Boolean getIsUpdata(){
        return PreferencesUtils.getBoolean("isUpdata",false);
    }

    //自动登陆
    public void setIsAutoLogin(Boolean isAutoLogin){
        PreferencesUtils.putBoolean("isAutoLogin",isAutoLogin);
    }
    public Boolean getIsAutoLogin(){
        return PreferencesUtils.getBoolean("isAutoLogin",false);
    }

    //保存当前版本
    public void setCurrentVesion(String  currentvesion){
        PreferencesUtils.putString("currentvesion",currentvesion);
    }
    public String getCurrentVesion(){
       // The fallback is "0" instead of "", so a version that was never saved reads as "0".
       return PreferencesUtils.getString("currentvesion", "0");
    }

    //是否退出APP
    public void setIsExitAPP(Boolean isExitApp){
        PreferencesUtils.putBoolean("isExitApp",isExitApp);
    }
    public Boolean getIsExitApp(){
        return PreferencesUtils.getBoolean("isExitApp",false);
    }

   //是否支持百度推送
    public void setBaiduPush(boolean isBaidupushRegister){
        // Stores only the registration flag; the two setters below save the ids under the shared
        // "channelId" and "userId" keys.
        PreferencesUtils.putBoolean("isBaidupushRegister", isBaidupushRegister);
    }
    public void setBaiduPushChannelId(String channelId){
        PreferencesUtils.putString("channelId",channelId);
    }
    public void setBaiduPushUserId(String userId){
        PreferencesUtils.putString("userId",userId);
    }
    public boolean getBaiduPush(){
        return PreferencesUtils.getBoolean("isBaidupushRegister",false);
    }

    //是否第一次打开APP
    public boolean getFirstOppen(){
        // Defaults to true: until setFirstOppen is first called, the app reports that it is being
        // opened for the first time.
        return PreferencesUtils.getBoolean("isFirstOppenApp",true);
    }
    public boolean setFirstOppen(boolean org){
        // Unlike the other setters, this one hands the boolean result of
        // PreferencesUtils.putBoolean back to the caller.
        return PreferencesUtils.putBoolean("isFirstOppenApp",org);
    }

    /**
     * 第三方用户登陆
     */
    public boolean getThirdOppen(){
        // Reads false until setThirdOppen(true) has been stored.
        return PreferencesUtils.getBoolean("isThirdOppenApp",false);
    }
    public void setThirdOppen(boolean isThirdOppenApp){
        PreferencesUtils.putBoolean("isThirdOppenApp",isThirdOppenApp);
    }
    public String getThirdUserName(){
        // Again the one-argument getString, so an unset name yields the default of
        // PreferencesUtils rather than "".
        return PreferencesUtils.getString("thirdUserName");
    }
    public void setThirdUserName(String  thirdUserName){
        PreferencesUtils.putString("thirdUserName",thirdUserName);
    }

}
