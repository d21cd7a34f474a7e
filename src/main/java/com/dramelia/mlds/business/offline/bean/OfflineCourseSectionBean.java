/*
 * Holds one downloaded course section as a LitePal model that can also be passed around as
 * Serializable. It covers download progress, local save paths, crypt state, study state and fields
 * for display size. Most accessors are plain. getIsStudy, getTotal_time, getCryptState and
 * getSavelocalUrlEncrpit fill in a default when the field is empty and write it back, so calling
 * them changes the bean. setType turns null into an empty string. The string constants supply
 * crypt and study state values alongside download status words and one-letter type codes.
 */
package com.dramelia.mlds.business.offline.bean;

import android.text.TextUtils;

import com.dramelia.mlds.common.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 离线Bean
 */
public class OfflineCourseSectionBean extends DataSupport implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * ENCRYPT and DECRYPT are values of cryptState; getCryptState returns DECRYPT when nothing is
	 * stored.
	 */
	public static final String ENCRYPT="encrypt";//已加密
	public static final String DECRYPT="decrypt";//已解密

	public static final String DOWNLONG="download";//下载完成
	public static final String STARTDOWN="startdown";//开始下载
	public static final String PAUSE="pause";//暂停下载
	public static final String WAITTING="waitting";//等待下载
	public static final String FINISH="finish";//解压完成
	public static final String DELETE="delete";//删除



	
	public static final String FLV="f";//flv
	public static final String MP4="m";//mp4类型
	public static final String PDF="p";//pdf类型
	public static final String HTML="h";//h类型
	/**
	 * STUDYED and NOSTUDY are values of isStudy; getIsStudy falls back to NOSTUDY.
	 */
	public static final String STUDYED="studyed";//已经开始学习
	public static final String NOSTUDY="nostudy";//还未学习
	
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName( String orgName ) {
        this.orgName = orgName;
    }

    private String user_id;//用户id
    private String orgName;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id( String user_id ) {
        this.user_id = user_id;
    }

    private String down_url;//下载地址

	private String child_id;//课程id

    /**
     * Null or empty is read as DECRYPT by getCryptState.
     */
    private String cryptState;

    public String getChild_id() {
		return child_id;
	}

	public void setChild_id( String child_id ) {
		this.child_id = child_id;
	}

	private String course_id;//课程id

	private String name;//章节名称
	private int size;//大小
	private String parent_id;//父id
	private String control_no;

	/**
	 * Null or empty is read as NOSTUDY by getIsStudy.
	 */
	private String isStudy;

	/**
	 * Never set to null through setType, which swaps null for an empty string.
	 */
	private String type;

	private String savelocalUrl;//本地保存地址
    /**
     * Read back through its getter as an empty string rather than null.
     */
    private String savelocalUrlEncrpit;//本地保存地址
	private int compeleteSize;//已下载大小


	private String down_state;//下载状状态

	private int sortId;//下载排序
 	
	private int downSortId;//下载排序


	
	
	public String getCompleteSizeUnit() {
		return completeSizeUnit;
	}

	public void setCompleteSizeUnit(String completeSizeUnit) {
		this.completeSizeUnit = completeSizeUnit;
	}

	/**
	 * showSize, sizeUnit and completeSizeUnit are set from outside; nothing in this class derives
	 * them from size or compeleteSize.
	 */
	private float showSize;//显示文件大小

	private String sizeUnit;//显示文件大小单位

	private String completeSizeUnit;//完成显示文件大小单位
	
	
	public String getSizeUnit() {
		return sizeUnit;
	}

	public void setSizeUnit(String sizeUnit) {
		this.sizeUnit = sizeUnit;
	}

	public float getShowSize() {
		return showSize;
	}

	public void setShowSize(float showSize) {
		this.showSize = showSize;
	}

	private boolean  isSelectDelete;

	public boolean isSelectDelete() {
		return isSelectDelete;
	}

	public void setSelectDelete(boolean isSelectDelete) {
		this.isSelectDelete = isSelectDelete;
	}
	
	

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	private String course_name;//课程名

/**
 * Read through getTotal_time, which fills it in when it is null and trims any fractional part.
 */
private String total_time;//总时长

	public String getIsStudy() {
	// Null or empty becomes NOSTUDY and is kept in the field.
	if(TextUtils.isEmpty(isStudy)){
		isStudy=NOSTUDY;
	}
	return isStudy;
}

public void setIsStudy(String isStudy) {
	this.isStudy = isStudy;
}


	public int getDownSortId() {
		return downSortId;
	}

	public void setDownSortId(int downSortId) {
		this.downSortId = downSortId;
	}
	
	
/**
 * Null becomes "00:00:00"; otherwise everything from the first '.' on is dropped, so "01:02:03.45"
 * becomes "01:02:03". The result replaces the field.
 */
public String getTotal_time() {
		if(total_time==null){
            total_time = "00:00:00";
        }else if (total_time.contains(".")) {
            int index = total_time.indexOf(".");
            total_time = total_time.substring(0, index);
        }
            return total_time;

	}

	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}


    public String getDown_state() {
		return down_state;
	}

	public void setDown_state(String down_state) {
		this.down_state = down_state;
	}

	


	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}




	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}




	public String getSavelocalUrl() {
		return savelocalUrl;
	}

	public void setSavelocalUrl(String savelocalUrl) {
		this.savelocalUrl = savelocalUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getControl_no() {
		return control_no;
	}

	public void setControl_no(String control_no) {
		this.control_no = control_no;
	}


	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getType() {

		return type;
	}

	public void setType(String rtype) {
		// Null is replaced by an empty string, so getType does not return null once this setter
		// has run.
		if(rtype==null){
			rtype="";
		}
		this.type = rtype;
	}

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id( String course_id ) {
        this.course_id = course_id;
    }

    public String getCryptState() {
        // An empty or null state becomes DECRYPT and is stored in the field.
        if (StringUtils.isEmpty(cryptState)) {
            cryptState = DECRYPT;
        }
        return cryptState;
    }

    public void setCryptState( String cryptState ) {
        this.cryptState = cryptState;
    }

    public String getSavelocalUrlEncrpit() {
        // Null becomes an empty string and is stored, so callers can use the result without a null
        // check.
        if (TextUtils.isEmpty(savelocalUrlEncrpit)) {
            savelocalUrlEncrpit = "";
        }
        return savelocalUrlEncrpit;
    }

    public void setSavelocalUrlEncrpit( String savelocalUrlEncrpit ) {
        this.savelocalUrlEncrpit = savelocalUrlEncrpit;
    }
}
