/*
 * Holds integer and string codes for request stages, callback tags, prompt types, sign-up and
 * class states, user identity and sign-in results.
 */
package com.dramelia.mlds.common.constant;

/** 各种状态常量 */
public class StatusConstants {
	/** 1开始，2进行中，3数据请求成功，把请求到的数据传递给Handler，4失败，5完成，6取消 */
	public static final int REQUEST_WHAT_START = 1;
	public static final int REQUEST_WHAT_PROGRESS = 2;
	public static final int REQUEST_WHAT_SUCCESS = 3;
	public static final int REQUEST_WHAT_FAILURE = 4;
	public static final int REQUEST_WHAT_FINISH = 5;
	public static final int REQUEST_WHAT_CANCEL = 6;
	public static final int REQUEST_WHAT_SERVICE_ERROR = 7;
	public static final int REQUEST_WHAT_TIMEOUT_ERROR = 8;
	/**
	 * Callback tags reuse the numbers 1 to 5 of the REQUEST_WHAT codes, so the two sets cannot be
	 * told apart by value and must not share one switch.
	 */
	public static final int CALLBACK_TAG_ONE = 1;
	public static final int CALLBACK_TAG_TWO = 2;
	public static final int CALLBACK_TAG_THREE = 3;
	public static final int CALLBACK_TAG_FOUR = 4;
	public static final int CALLBACK_TAG_FIVE = 5;

	/** 正在请求中、网络失败、数据空，服务器异常 */
	public static int PROMPT_LOADING = 0x1;
	/**
	 * Unlike the rest these are not final, so any code can reassign them and change what every
	 * later comparison sees.
	 */
	public static int PROMPT_NETWORK_ERROR = 0x2;
	public static int PROMPT_EMPTY = 0x3;
	public static int PROMPT_SERVICE_ERROR = 0x4;

	/** 未报名 */
	public static final int USER_IS_NOT_SIGN_UP = 0x0;
	/** 等待确认 */
	public static final int USER_IS_SIGN_UP_WAIT_CONFIRM = 0x1;
	/** 报名审核通过 */
	public static final int USER_IS_SIGN_UP_CHECK = 0x2;
	/** 报名通过 */
	public static final int USER_IS_SIGN_UP_PASS = 0x3;
	/** 报名拒绝 */
	public static final int USER_IS_SIGN_UP_REFUSAL = 0x4;
	/** 报名放弃 */
	public static final int USER_IS_SIGN_UP_GIVE_UP = 0x5;

	/** 班级状态：已结业、开班中、报名中 */
	public static final String CLASS_END = "4";
	/**
	 * Class state codes count down as the class moves back in its life: 4 ended, 3 running, 2
	 * signing up.
	 */
	public static final String CLASS_STARTING = "3";
	public static final String CLASS_SIGN_UP_ING = "2";

	/** 身份：学员1、讲师2、班级管理员3 */
	public static final String IDENTITY_STUDENT = "1";
	public static final String IDENTITY_LECTURER = "2";
	public static final String IDENTITY_CLASS_ADMINISTRATOR = "3";

	// 请求成功后，是否已经签到
	public static final String SIGN_IN_TRUE = "1";
	/**
	 * Signed in and not signed in are "1" and "2"; no value here is "0".
	 */
	public static final String SIGN_IN_FALSE = "2";
}
