/*
 * Gathers app-wide constants: keys for device info, intent extras and callback data, paging
 * defaults, integer codes for download and update states, exam state strings, class names of
 * detail tab views, action strings, and builders for per-user storage folders. Every member is
 * static, and CURRENT_FRAGMENT_MANE is the only field that is not final, so any code can change it
 * at runtime and the change is seen everywhere.
 */
package com.dramelia.mlds.common.constant;

import android.os.Environment;

import com.dramelia.mlds.common.base.bean.UserBean;

public class GlobalConstants {

	public static final String PWD_DES_KEY = "YOUR_KEY";// 修改密码所添加的私钥
	public static final String ENCRYPTSEED = "YOUR_SEED";
	public static final String PHONE_SCREEN_HEIGHT = "phone_screen_height";
	public static final String PHONE_SCREEN_WIDTH = "phone_screen_width";
	public static final String PHONE_DENSITY = "phone_density";
	public static final String PHONE_MODEL = "phone_model";
	public static final String PHONE_VENDOR = "phone_vendor";
	public static final String PHONE_WLAN_MAC = "phone_wlan_mac";
	public static final String PHONE_BT_MAC = "phone_bt_mac";
	public static final String PHONE_IMEI = "phone_imei";
	public static final String COURSE_DETAIL_ISSEARCH = "course_detail_issearch";// 课程详情是否需要学习记录
	/** Intent传递序列化实体 */
	public static final String INTENT_SERIALIZE = "serializeEntity";

	public static final String CALLBACK_OBJ = "obj";

	/** 获取view中child的位置 */
	public static final String CALLBACK_CHILD_POS = "child_pos";

	public static final String CALLBACK_POS = "pos";

	public static final String CALLBACK_TAG = "tag";

	/** 课程的eventBus的tag */
	public static final String COURSE_DIR = "COURSE_DIR";
	/** 文档的eventBus的tag */
	public static final String DOC_DIR = "DOC_DIR";

	/** 分页 */
	public static final int PAGE_SIZE = 10;
	/**
	 * Page numbering starts at 1 with PAGE_SIZE items per page, so page 2 covers items 11 to 20.
	 */
	public static final int PAGE_NUMBER = 1;

	/** 开始下载 */
	public static final int DOWNLOAD_START = 0x11111;
	/** 正在下载 */
	public static final int DOWNLOAD_LOADING = 0x11112;
	/** 下载完成 */
	public static final int DOWNLOAD_FINISH = 0x11113;
	/** 暂停下载 */
	public static final int DOWNLOAD_PAUSE = 0x11114;
	/**
	 * The download codes are distinct hex values, but 0x11120 is not 0x11119 plus one (that would
	 * be 0x1111A), so codes cannot be derived by adding to one another.
	 */
	public static final int DOWNLOAD_SEC = 0x11115;
	public static final int DOWNLOAD_DEC = 0x11116;
	public static final int DOWNLOAD_SIZE_SUCCESS = 0x11117;
	public static final int DOWNLOAD_SIZE_FAIL = 0x11118;
	public static final int DOWNLOAD_FRONT_SUCCESS = 0x11119;
	public static final int DOWNLOAD_FRONT_FAIL = 0x11120;
	
	/** 检查更新：前更新，后不更新 */
	public static final int UPDATE = 0x1001;
	public static final int NO_UPDATE = 0x1002;
	public static final int AFTER_UPDATE = 0x1003;

	/** 考试状态 */
	public static final String EXAM_STATE_NO_START = "0";
	public static final String EXAM_STATE_ENJOY = "1";
	public static final String EXAM_STATE_EXIT = "2";
	public static final String EXAM_STATE_AGAINENJOY = "3";
	public static final String EXAM_STATE_START = "4";
	public static final String EXAM_STATE_LOOKPAGER = "5";
	public static final String EXAM_STATE_TIMEOVER = "6";
	public static final String EXAM_STATE_WAITSCORE = "7";
	/**
	 * These reuse the values of EXAM_STATE_ENJOY and EXAM_STATE_EXIT, so a string compare alone
	 * cannot tell which set a value belongs to.
	 */
	public static final String EXAM_STATE_START_NOW = "1";
	public static final String EXAM_STATE_START_OVER = "2";

	/**
	 * Shared static state with no initial value, so it reads as null until some code sets it.
	 */
	public static String CURRENT_FRAGMENT_MANE;// 跳转到登录刷新指定view简称
	public static final String MAIN_SCREEN = "MainScreen";

	public static final int CARCHCOURSECODE = 50009;
	/** 文档：详情简介tab界面 */
	public static final String DOC_DETAIL_BRIEFVIEW = "com.dramelia.mlds.business.doc.view.DetailBriefView";
	/** 课程：简介 */
	public static final String COURSE_DETAIL_BRIEFVIEW = "com.dramelia.mlds.business.course.view.DetailBriefView";
	/** 课程：目录 */
	public static final String COURSE_DETAIL_DIRVIEW = "com.dramelia.mlds.business.course.view.DetailDirView";
	/** 课程：考试 */
	public static final String COURSE_DETAIL_EXAMVIEW = "com.dramelia.mlds.business.course.view.DetailExamView";
	/** 课程：笔记 */
	public static final String COURSE_DETAIL_NOTEVIEW = "com.dramelia.mlds.business.course.view.DetailNoteView";

	/** 公共详情评论界面 */
	public static final String COMMON_DETAIL_DISVIEW = "com.dramelia.mlds.common.base.view.tabview.TabDisView";

	/** 未登录全静态fragment */
	public static final String UNLOGIN_ACTION = "com.zxy.mlds.business.unlogin";

	/** 消息 */
	public static final String ACTION_MESSAGE = "com.zxy.mlds.business.action.message";

	/** 保存课程下载目录 */
	public static String saveDownedCourseDir(UserBean userBean) {
		// Builds external storage root + /ltzm/zxy/<login org>/<user id>/course/ with a trailing
		// slash, so a file name can be appended directly; for org A and user 7 it ends in
		// /ltzm/zxy/A/7/course/. A null userBean throws, and a null getter result appears in the
		// path as the text null.
		return Environment.getExternalStorageDirectory() + "/ltzm" + "/zxy" + "/" + userBean.getLogin_org() + "/"
				+ userBean.getMy_id() + "/" + "course" + "/";
	}

	/** 保存文档下载文件目录 */
	public static String saveDocDowningFileDir(UserBean userBean) {
		// Same root and user folder as the course path, but under doc/downloading/, which keeps it
		// apart from the doc/downloaded/ folder built below.
		return Environment.getExternalStorageDirectory() + "/ltzm" + "/zxy" + "/" + userBean.getLogin_org() + "/"
				+ userBean.getMy_id() + "/" + "doc" + "/" + "downloading" + "/";
	}

	/** 保存文档下载文件目录 */
	public static String saveDocDownedFileDir(UserBean userBean) {
		return Environment.getExternalStorageDirectory() + "/ltzm" + "/zxy" + "/" + userBean.getLogin_org() + "/"
				+ userBean.getMy_id() + "/" + "doc" + "/" + "downloaded" + "/";
	}

	/** 保存文档收藏文件目录 */
	public static String saveDocCarchFileDir(UserBean userBean) {
		return Environment.getExternalStorageDirectory() + "/ltzm" + "/zxy" + "/" + userBean.getLogin_org() + "/"
				+ userBean.getMy_id() + "/" + "doc" + "/" + "carch" + "/";
	}
}
