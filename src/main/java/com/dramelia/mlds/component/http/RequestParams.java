/*
 * Builds one HashMap of request parameters per server call, covering login, messages, courses,
 * notes, discussions, documents, exams and search. Every builder except the two get_LOGIN
 * overloads reads the session id from the last UserBean row through LitePal's findLast and calls
 * getSid on it directly, so a user must already be saved before they are called. The rest of each
 * map is the caller's arguments stored under the server's field names, which often differ from the
 * parameter names. Each call returns a new map that the caller owns.
 */
package com.dramelia.mlds.component.http;

import com.dramelia.mlds.common.base.bean.UserBean;
import com.dramelia.mlds.common.utils.DESUtils;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class RequestParams {


    /**
     * A map holding only sid; get_SYS_AD, get_USER_TOTALROWINFO, get_Dir_COURSE and get_Dir_DOC
     * build the same single-entry shape.
     */
    public static Map<String, Object> get_SYS_INDEXINFO() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    public static Map<String, Object> get_SYS_AD() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    public static Map<String, Object> get_USER_TOTALROWINFO() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }

    public static Map<String, Object> get_METHOD_UPLOAD(String img) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // img is stored exactly as passed, so any encoding of the image must happen before this
        // call.
        map.put("img", img);
        return map;
    }

    /**
     * No sid is sent because this call is made before a session exists. The password is encrypted
     * with DESUtils under a fixed key string before it goes into the map, and client_type is sent
     * as the integer 6.
     */
    public static Map<String, Object> get_LOGIN(String number, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("login_id", number);
        map.put("password", DESUtils.encryptStr(password, "XXXXXXXX"));
        map.put("login_type", "normal");
        map.put("client_type", 6);
        return map;
    }

    /**
     * This overload logs in by sso: the sid goes under login_id, and no password is sent.
     */
    public static Map<String, Object> get_LOGIN(String sid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("login_id", sid);
        map.put("login_type", "sso");
        map.put("client_type", 6);
        return map;

    }

    public static Map<String, Object> get_SYSFEEDBACK(String content, String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("content", content);
        // The type argument is sent under the key flag, not type.
        map.put("flag", type);
        return map;
    }

    public static Map<String, Object> get_UPDATEPWD(String oldPassword, String newPassword) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // Both passwords are stored as given; unlike get_LOGIN, no DESUtils step is applied here.
        map.put("old_password", oldPassword);
        map.put("new_password", newPassword);
        return map;
    }

    /**
     * 获取消息详情
     *
     * @param msg_id 消息id
     */
    public static Map<String, Object> sendMsgDetailRequest(String msg_id, String type) {
        // msg_id is sent under the generic key id, together with the caller's type;
        // sendMsgDeleteRequest below uses the same id key without a type.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", msg_id);
        map.put("type", type);
        return map;
    }

    public static Map<String, Object> sendMsgDeleteRequest(String msg_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", msg_id);
        return map;
    }

    public static Map<String, Object> get_ALL_COURSE(int pageNumber, String rule_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // Page size is fixed at 10 and pageNumber is passed through unchanged, so the first-page
        // value is whatever the caller and server agree on.
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        map.put("rule_id", rule_id);
        return map;
    }

    public static Map<String, Object> get_MY_COURSE(int pageNumber, String rule_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        // The rule_id argument is sent under status here, whereas get_ALL_COURSE sends it as
        // rule_id.
        map.put("status", rule_id);
        return map;
    }

    public static Map<String, Object> get_COURSE_DETAIL(String course_id, boolean isRegistration) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // isRegistration picks the key for the same id: ("42", true) gives {sid, offering_id:
        // "42"}, and ("42", false) gives {sid, course_id: "42"}.
        map.put(isRegistration ? "offering_id" : "course_id", course_id);
        return map;
    }

    public static Map<String, Object> get_Dir_COURSE() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }


    public static Map<String, Object> get_Course_Scorm_Dir(String course_id, boolean isRegistration) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // The same key choice as get_COURSE_DETAIL, so a caller must pass the id that matches the
        // flag.
        map.put(isRegistration ? "offering_id" : "course_id", course_id);
        return map;
    }

    public static Map<String, Object> get_Course_Exam_Detail(String course_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // Although the parameter is named course_id, it is always sent as offering_id.
        map.put("offering_id", course_id);
        return map;
    }

    public static Map<String, Object> get_User_Info(String user_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("user_id", user_id);
        return map;
    }

    public static Map<String, Object> get_Course_Start_Exam(String exam_id, String exam_status, String course_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("exam_id", exam_id);
        map.put("exam_status", exam_status);
        // course_id again travels as offering_id, alongside the exam id and the caller-supplied
        // exam_status string.
        map.put("offering_id", course_id);
        return map;
    }

    public static Map<String, Object> get_Course_Send_Discuss(String course_id, int star, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", course_id);
        // The star count is sent as the integer score and keyed by course_id;
        // get_Course_Send_Score keys the same kind of rating by offering_id.
        map.put("score", star);
        map.put("content", content);
        return map;
    }

    public static Map<String, Object> get_Course_Send_Score(String course_id, int star) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("offering_id", course_id);
        map.put("score", star);
        return map;
    }

    public static Map<String, Object> get_Course_Send_Note(String register_id, String scorm_id, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // A note is tied to a registration and a scorm item. Deleting or updating it later needs
        // only the note's own id, as in the next two builders.
        map.put("register_id", register_id);
        map.put("scorm_id", scorm_id);
        map.put("content", content);
        return map;
    }


    public static Map<String, Object> get_Course_Delete_Note(String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", id);
        return map;
    }

    public static Map<String, Object> get_Course_Update_Note(String id, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", id);
        map.put("content", content);
        return map;
    }


    public static Map<String, Object> get_Course_Study(String course_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", course_id);
        return map;
    }

    public static Map<String, Object> get_Course_Dis_List(String course_id, int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", course_id);
        // A discussion list is paged by course, with the page size fixed at 10.
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;

    }

    public static Map<String, Object> get_Course_Dis_Replay_List(String course_id, String comment_id, int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("course_id", course_id);
        // Replies are fetched for one comment inside a course, so both ids are required.
        map.put("comment_id", comment_id);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;

    }


    public static Map<String, Object> get_Course_Dis_Replay(String comment_id, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // The comment being answered goes under relating_id; get_Doc_Dis_Replay uses the same key.
        map.put("relating_id", comment_id);
        map.put("content", content);
        return map;
    }

    public static Map<String, Object> get_Course_Note_List(String register_id, int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // Notes are paged by registration rather than by course.
        map.put("register_id", register_id);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }

    public static Map<String, Object> get_Course_Study_Section(String offering_id, String scorm_id, String regist_id, String item_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("offering_id", offering_id);
        map.put("scorm_id", scorm_id);
        // The server key is spelled regist_id here, not register_id as in the note builders.
        map.put("regist_id", regist_id);
        map.put("item_id", item_id);
        return map;
    }

    /**
     * Carries a study progress record. All nine arguments, including sessionTimeInt, are strings
     * put in unchanged, so with sid the map always has ten entries, and any formatting of time or
     * status must be done by the caller.
     */
    public static Map<String, Object> get_Course_Study_Online(String offering_id, String scorm_id, String regist_id, String item_id, String itemHistoryId, String suspenddata, String lesson_status, String sessionTimeInt, String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("offering_id", offering_id);
        map.put("scorm_id", scorm_id);
        map.put("regist_id", regist_id);
        map.put("item_id", item_id);
        map.put("itemHistoryId", itemHistoryId);
        map.put("suspenddata", suspenddata);
        map.put("lesson_status", lesson_status);
        map.put("sessionTimeInt", sessionTimeInt);
        map.put("type", type);
        return map;
    }
    public static Map<String, Object> get_Offline_Update(Object offLineJsonString) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // The value is stored as the given Object, so its type and its serialization depend on the
        // caller and the HTTP layer.
        map.put("offLineJsonString", offLineJsonString);
        return map;
    }
    public static Map<String, Object> get_ALL_DOC(int pageNumber, String rule_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        map.put("rule_id", rule_id);
        return map;
    }

    /**
     * Here doc_id is sent under id, while the other document builders use the key doc_id.
     */
    public static Map<String, Object> get_Doc_Dis_List(String doc_id, int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", doc_id);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }
    public static Map<String, Object> get_Doc_Send_Dis(String doc_id, int score, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("doc_id", doc_id);
        // score is an int, and content is sent as given.
        map.put("content", content);
        map.put("score", score);
        return map;
    }

    public static Map<String, Object> get_Doc_Permissions(String doc_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("doc_id", doc_id);
        return map;
    }
    public static Map<String, Object> get_Doc_Send_Score(String doc_id,int score) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("doc_id", doc_id);
        map.put("score", score);
        return map;
    }
    public static Map<String, Object> get_Doc_Dis_Replay_List(String doc_id, String dis_id,int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("doc_id", doc_id);
        // dis_id is sent as comment_id, matching the key used by get_Course_Dis_Replay_List.
        map.put("comment_id", dis_id);
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;

    }
    public static Map<String, Object> get_Doc_Dis_Replay(String doc_id, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // Despite its name, the doc_id argument is sent as relating_id, the id of the item being
        // replied to.
        map.put("relating_id", doc_id);
        map.put("content", content);
        return map;
    }
    public static Map<String, Object> get_Dir_DOC() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        return map;
    }
    public static Map<String, Object> get_Doc_Detail(String doc_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // The document id goes under the generic key id.
        map.put("id", doc_id);
        return map;
    }
    public static Map<String, Object> get_ALL_EXAM(int pageNumber) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // Exams are paged with no filter, so the only inputs are the fixed size of 10 and the page
        // number.
        map.put("pageSize", 10);
        map.put("pageNumber", pageNumber);
        return map;
    }



    public static Map<String, Object> get_Exam_Detail(String exam_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        // get_Exam_Aply_Start_UnAply builds the identical {sid, id} map, so the two calls differ
        // only in the endpoint that receives it.
        map.put("id", exam_id);
        return map;
    }

    public static Map<String, Object> get_Exam_Aply_Start_UnAply(String exam_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("id", exam_id);
        return map;
    }

    /**
     * 全局搜索消息
     *
     * @param pageSize  每页条数
     * @param content 搜索条件
     */
    public static Map<String, Object> sendSearchMsgRequest(int pageSize, int pageNumber, String type, String content) {
        // Unlike the other list builders, this one takes pageSize from the caller, and the search
        // text goes under search_content.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", DataSupport.findLast(UserBean.class).getSid());
        map.put("pageSize", pageSize);
        map.put("pageNumber", pageNumber);
        map.put("type", type);
        map.put("search_content", content);
        return map;
    }
    public static Map<String, Object> setRequestParams(String articleId) {
        Map<String,Object> map = new HashMap<>();
        map.put("sid",DataSupport.findLast(UserBean.class).getSid());
        // articleId is sent under the generic key id beside sid.
        map.put("id", articleId);
        return map;
    }
}
