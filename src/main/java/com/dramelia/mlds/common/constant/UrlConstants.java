/*
 * Defines the server addresses and the relative method paths of the server's interface. SERVER is
 * read once from the system property mlds.server when the class initializes, and DOMAIN_NAME, the
 * config file address and the update check address are all built from it at that same moment, so
 * setting the property afterwards changes none of them. DOMAIN_NAME is the only field that is not
 * final and can be reassigned at runtime; doing so leaves SERVER and the two app file addresses
 * unchanged. Every other entry is a plain string literal, nearly all of them method paths grouped
 * by area such as course, doc, exam, train, ask and subject.
 */
package com.dramelia.mlds.common.constant;

/**
 * Only static fields live here. The final string literals are compile-time constants that Java
 * copies into every class that uses them, so editing one means recompiling those classes, while
 * SERVER and the addresses built from it come from a method call and are read at run time. Method
 * paths have no leading slash and DOMAIN_NAME has no trailing one: with mlds.server set to S,
 * DOMAIN_NAME is S/mlds, and a method such as user/login needs a slash between the two. Names do
 * not always mirror paths, for example METHOD_COURSE_DIR holds course/category, so match a server
 * method by the path value.
 */
public class UrlConstants {
	/** 服务器：系统属性 mlds.server 可把应用指向别的服务器（如测试用的替身服务器），其余地址都由它得出 */
	public static final String SERVER = System.getProperty("mlds.server", "http://portal.example");
	/** 服务器地址 */
	public static String DOMAIN_NAME = SERVER + "/mlds";
	/** 配置文件地址 */
	public static final String SERVER_ORGS_URL = SERVER + "/app/android-config.json";
	/** 检查升级地址 */
    public static final String SERVER_UPDATE_DATE_URL = SERVER + "/app/update-date.json";


	/** 方法 */
	/** 登录 */
	public static final String METHOD_LOGIN = "user/login";
	/** 用户自己的总学习逻辑信息 */
	public static final String METHOD_USER_TOTALROWINFO = "user/totalRowinfo";
	/** 首页信息 */
	public static final String METHOD_SYS_INDEXINFO = "sys/indexinfo";
	/** 最新课程 */
	public static final String METHOD_NEW_COURSE = "course/newest";
	/** 热门课程 */
	public static final String METHOD_HOT_COURSE = "course/hotest";
	/** 我的课程 */
	public static final String METHOD_MY_COURSE = "course/my";
	/** 借鉴动态 */
	public static final String METHOD_DOC_NEWEST = "doc/newest";
	/** 借鉴热门 */
	public static final String METHOD_DOC_HOTEST = "doc/hotest";
	/** 我发布的 */
	public static final String METHOD_DOC_MYPUBLISH = "doc/mypublish";
	/** 我收藏的 */
	public static final String METHOD_DOC_MYFAVORITE = "doc/myfavorite";
	/** 课程分类 */
	public static final String METHOD_COURSE_DIR = "course/category";
	/** 文档分类 */
	public static final String METHOD_DOC_CATEGORY = "doc/category";
	/** 考试列表 */
	public static final String METHOD_EXAM_LIST = "exam/list";
	/** 我已结束的考试 */
	public static final String METHOD_EXAM_MYFINISHLIST = "exam/myfinishlist";
	/** 我进行中的考试 */
	public static final String METHOD_EXAM_MYSTARTINGLIST = "exam/mystartinglist";
	/** 我未开始的考试 */
	public static final String METHOD_EXAM_MYUNSTARTLIST = "exam/myunstartlist";
	/** 广告 */
	public static final String METHOD_SYS_AD = "sys/ad";
	/** 课程报名 */
	public static final String METHOD_COURSE_APPLY = "course/apply";
	/** 课程详情 */
	public static final String METHOD_COURSE_DETAIL = "course/detail";
	/** 课程评论 */
	public static final String METHOD_COURSE_COMMENT = "course/comment";
	/** 课程评论发表 */
	public static final String METHOD_COURSE_COMMENT_PUBLISH = "course/comment/publish";
	/** 课程评论回复列表 */
	public static final String METHOD_COURSE_COMMENT_REPLYLIST = "course/comment/replylist";
	/** 课程评论回复 */
	public static final String METHOD_COURSE_COMMENT_REPLY = "course/comment/reply";
	/** 课程笔记列表 */
	public static final String METHOD_COURSE_NOTE_LIST = "course/note/list";
	/** 课程笔记编辑 */
	public static final String METHOD_COURSE_NOTE_EDIT = "course/note/edit";
	/** 课程笔记添加 */
	public static final String METHOD_COURSE_NOTE_ADD = "course/note/add";
	/** 课程笔记删除 */
	public static final String METHOD_COURSE_NOTE_DELETE = "course/note/delete";
	/** 课程评估 */
	public static final String METHOD_COURSE_SCOM = "course/scom";
	/** 课程评分 */
	public static final String METHOD_COURSE_SCORE = "course/score";
	/** 课程播放信息 */
	public static final String METHOD_COURSE_SCORM_PLAYINFO = "course/scorm/playinfo";
	/** 保存课程播放信息 */
	public static final String METHOD_COURSE_SCORM_SAVEPLAYINFO = "course/scorm/savePlayinfo";
	/** 批量保存课程播放信息 */
	public static final String METHOD_COURSE_SCORM_BATCHSAVEPLAYINFO = "course/scorm/batchSavePlayinfo";
	/** 绑定百度推送通道 */
	public static final String METHOD_BINDBAIDUCHANNEL = "user/bindBaiduChannel";
	/** 文档详情 */
	public static final String METHOD_DOC_DETAIL = "doc/detail";
	/** 修改用户密码 */
	public static final String METHOD_UPDATEPASSWORD = "user/updatePassword";
	/** 文件上传 */
	public static final String METHOD_UPLOAD = "user/upload";
	/** 对文档分数评分 */
	public static final String METHOD_DOC_SCORE = "doc/score";
	/** 文档评论 */
	public static final String METHOD_DOC_COMMENT = "doc/comment";
	/** 文档评论发表 */
	public static final String METHOD_DOC_COMMENT_PUBLISH = "doc/comment/publish";
	/** 文档评论回复列表 */
	public static final String METHOD_DOC_COMMENT_REPLYLIST = "doc/comment/replylist";
	/** 文档评论回复 */
	public static final String METHOD_DOC_COMMENT_REPLY = "doc/comment/reply";
	/** 文档收藏 */
	public static final String METHOD_DOC_COLLECT = "doc/collect";
	/** 取消文档收藏 */
	public static final String METHOD_DOC_CANCELCOLLECT = "doc/cancelCollect";
	/** 反馈 */
	public static final String METHOD_SYS_FEEDBACK = "sys/feedback";
	/** 消息 */
	public static final String METHOD_MESSAGE = "user/message";
	/** 标题搜索 */
	public static final String METHOD_SYS_SEARCH = "sys/search";
	/** 课程是否可以考试 */
	public static final String METHOD_COURSE_CANEXAM = "course/canExam";
	/** 是否可以观看文档 */
	public static final String METHOD_DOC_CANVIEW = "doc/canView";
	/** 是否可以查看课程详情 */
	public static final String METHOD_COURSE_CANVIEWCOURSEDETAIL = "course/canViewCourseDetail";
	/** 班级信息列表 */
	public static final String METHOD_TRAIN_CLASS_NEWEST = "train/class/newest";
	/**
	 * The class list paths below share the train/class prefix with the class actions further down,
	 * such as apply, detail, sign and the two cancel paths train/class/cancelApply and
	 * train/class/cancelSignUp, which carry the same cancel sign-up comment yet are different
	 * methods.
	 */
	public static final String METHOD_TRAIN_CLASS_HOTEST = "train/class/hotest";
	/**
	 * Despite its name this path requests the user's unfinished classes, not a sign-up; the
	 * sign-up call is METHOD_TRAIN_CLASS_APPLY, and METHOD_TRAIN_CLASS_MYEND requests the finished
	 * ones.
	 */
	public static final String METHOD_TRAIN_CLASS_MYAPPLY = "train/class/myunfinished";
	/**
	 * Requests the user's finished classes, the counterpart of the myunfinished path above.
	 */
	public static final String METHOD_TRAIN_CLASS_MYEND = "train/class/myfinished";
	/**
	 * Requests the user's classes whose sign-up is under audit; the path string is used exactly as
	 * written.
	 */
	public static final String METHOD_TRAIN_CLASS_AUDIT = "train/class/myauditting";
	/** 班级报名 */
	public static final String METHOD_TRAIN_CLASS_APPLY = "train/class/apply";
	/** 同学会列表 */
	public static final String METHOD_TRAIN_ALUMNI_LIST = "train/alumni/list";
	/** 该班级学员列表信息 */
	public static final String METHOD_TRAIN_ALUMNI_USER = "train/alumni/user";
	/** 获取该班级学员信息 */
	public static final String METHOD_TRAIN_ALUMNI_USERLIST = "train/alumni/userList";
	/** 获取我参加的班级 */
	public static final String METHOD_TRAIN_ALUMNI_MYATTEND = "train/alumni/myAttend";
	/** 将照片上传到该班级照片目录里 */
	public static final String METHOD_TRAIN_ALUMNI_UPLOADPHOTO = "train/alumni/uploadPhoto";
	/** 点击拍一拍、赞实现的方法 */
	public static final String METHOD_TRAIN_ALUMNI_PRAISE = "train/alumni/praise";
	/** 增加拍一拍、赞的回复 */
	public static final String METHOD_TRAIN_ALUMNI_REPLY = "train/alumni/reply";
	/** 删除拍一拍、赞的回复 */
	public static final String METHOD_TRAIN_ALUMNI_DELETEREPLY = "train/alumni/deleteReply";
	/** 最新消息列表 */
	public static final String METHOD_TRAIN_ALUMNI_NEWMSGLIST = "train/alumni/newMsgList";
	/** 评论发布 */
	public static final String METHOD_TRAIN_ALUMNI_SEND = "train/alumni/send";
	/** 转发评论 */
	public static final String METHOD_TRAIN_ALUMNI_FORWARD = "train/alumni/forward";
	/** 删除评论 */
	public static final String METHOD_TRAIN_ALUMNI_DELETE = "train/alumni/delete";
	/** 调查问卷列表 */
	public static final String METHOD_TRAIN_RESEARCH_LIST = "train/research/list";
	/** 该学员的数据库中是否已有对应班级的调查问卷规则信息 */
	public static final String METHOD_TRAIN_RESEARCH_CANSURVEY = "train/research/canSurvey";
	/** 调查问卷统计数据 */
	public static final String METHOD_TRAIN_RESEARCH_CANASSESSMENT = "train/research/canAssessment";
	/** 查询效果评估结果 */
	public static final String METHOD_TRAIN_RESEARCH_CANASSESSMENTACTIVITY = "train/research/canAssessmentActivity";
	/** 城市 */
	public static final String METHOD_TRAIN_CITY = "train/city";
	/** 取消报名 */
	public static final String METHOD_TRAIN_CANCEL_APPLY = "train/class/cancelApply";
	/** 提交请假原因 */
	public static final String METHOD_TRAIN_SAVE_ASK_LEAVE = "train/class/saveAskLeave";
	/** 请假 */
	public static final String METHOD_TRAIN_TO_ASK_LEAVE = "train/class/toAskLeave";
	/** 计算缺勤时长 */
	public static final String METHOD_TRAIN_CALC_ABSENCE_HOURS = "train/class/calcAbsenceHours";
	/** 改期 */
	public static final String METHOD_TRAIN_TO_ASK_CHANGE_PERIODS = "train/class/changePeriods";
	/** 取消报名 */
	public static final String METHOD_TRAIN_TO_ASK_QUXIAO = "train/class/cancelSignUp";
	/** 学员签到 */
	public static final String METHOD_TRAIN_CLASS_SIGN = "train/class/sign";
	/** 改期信息 */
	public static final String METHOD_TRAIN_GAIQI_INFO = "train/class/getGaiQiInfo";
	/** 课程考试详情 */
	public static final String METHOD_COURSE_EXAM_DETAIL = "course/examDetail";
	/** 确认报名 */
	public static final String METHOD_TRAIN_CONFIRM_APPLY = "train/class/confirmApply";
	/** 班级详情 */
	public static final String METHOD_TRAIN_CLASS_DETAIL = "train/class/detail";
	/** 问答发表问题 */
	public static final String METHOD_ASK_QUESTION = "ask/question";
	/** 最新问答 */
	public static final String METHOD_ASK_NEWEST = "ask/newest";
	/** 推荐的问答 */
	public static final String METHOD_ASK_RESPOND = "ask/respond";
	/** 最佳问答人 */
	public static final String METHOD_ASK_BESTANSWER = "ask/bestanswer";
	/** 我的问答、(全部、我擅长、最新、最热、已关闭) */
	public static final String METHOD_ASK_MY = "ask/my";
	/** 最新回答信息列表 */
	public static final String METHOD_ASK_NEWANSWER = "ask/newanswer";
	/** 点击问答信息获取的详情数据 */
	public static final String METHOD_ASK_DETAIL = "ask/detail";
	/** 问答回复添加 */
	public static final String METHOD_ASK_ANSWER_REPLY = "ask/answer/reply";
	/** 点击对问题的回答获取 */
	public static final String METHOD_ASK_ANSWER_LIST = "ask/answer/list";
	/** 最热话题列表 */
	public static final String METHOD_ASK_HOTEST = "ask/hotest";
	/** 最新回复 */
	public static final String METHOD_ASK_NEWANSWER_REPLYLIST = "ask/answer/replylist";
	/** 我的问答、2.我的回答 */
	public static final String METHOD_ASK_MYANSWER = "ask/myanswer";
	/** 推荐专题列表 */
	public static final String METHOD_SYS_RECOMMEND_TOPIC = "sys/recommendSubjectList";
	/** 专题最新列表 */
	public static final String SUBJECT_NEWEST_LIST = "subject/newestList";
	/** 专题最热列表 */
	public static final String SUBJECT_HOTEST_LIST = "subject/hotestList";
	/** 专题详情列表 */
	public static final String SUBJECT_DETAIL_LIST = "subject/subjectDetail";
	/** 消息详情列表 */
	public static final String METHOD_MESSAGEDETAIL = "user/messageDetail";
	/** 消息删除列表 */
	public static final String METHOD_MESSAGEDELETE = "user/deleteMsg";
	/** 考试报名 */
	public static final String METHOD_EXAM_APPLY = "exam/apply";
	/** 考试主界面 */
	public static final String METHOD_EXAM_DETAIL = "exam/detail";
	/** 取消考试报名 */
	public static final String METHOD_EXAM_UNAPPLY = "exam/unapply";
	/** 讲师详情 */
	public static final String METHOD_TRAIN_TEACHER_DETAIL = "train/teacher/detail";
	/** 讲师列表 */
	public static final String METHOD_TRAIN_TEACHER_LIST = "train/teacher/list";
	/** 解绑百度推送 */
	public static final String METHOD_UNBAINDBAIDUCHANNEL = "user/unBindBaiduChannel";
	/** 模拟考试部分 */
	/** 模拟考试查询接口 */
	public static final String METHOD_SIMULATE_EXAM_DETAIL = "exam/simulate/detail";
	/** 考试 */
	public static final String METHOD_EXAM_ISBEGIN = "exam/isbegin";
	/** 考试 */
	public static final String METHOD_EXAM_ISFINISH = "exam/isfinish";
	/** 进行中的集合 */
	public static final String METHOD_SIMULATE_EXAM_MYSTARTINGLIST = "exam/simulate/mystartinglist";
	/** 结束的集合 */
	public static final String METHOD_SIMULATE_EXAM_MYFINISHLIST = "exam/simulate/myfinishlist";
	/** 未开始的集合 */
	public static final String METHOD_SIMULATE_EXAM_MYUNSTARTLIST = "exam/simulate/myunstartlist";
	/** 讲师圈的活动 */
	/** 活动列表界面 */
	public static final String METHOD_TRAIN_ACTIVITY_LIST = "train/activity/list";
	/** 活动详情界面 */
	public static final String METHOD_TRAIN_ACTIVITY_DETAIL = "train/activity/detail";
	
	/**
	 * Unlike every other value here this is neither an address nor a server method path, just a
	 * bare name with no slash, and since it is not built from SERVER the mlds.server property has
	 * no effect on it.
	 */
	public static final String FILE_URI = "AppFiles";

}
