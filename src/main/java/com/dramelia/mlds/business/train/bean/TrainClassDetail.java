/*
 * Holds the full detail of one training class: name, dates, places, images, enrollment numbers,
 * sign-in and audit flags, enrollment status, the applying organization, the enrollment window and
 * a list of LecturerBean entries. Most getters replace a missing value with a default instead of
 * returning null, but the default differs by field. Display text mostly falls back to the
 * R.string.empty resource, image and time fields to an empty string, counts to 0, and status and
 * flag fields to fixed codes. The enrollment window times, id, lecturer list and identity field
 * are returned as stored.
 */
package com.dramelia.mlds.business.train.bean;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.BaseBean;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @descp 班级培训详情实体
 */
public class TrainClassDetail extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String my_id;
    /**班级培训名称*/
    private String name;
    /**开始时间*/
    private String begin_time;
    /**结束时间*/
    private String end_time;
    /**地点*/
    private String location;
    /**培训封面图像*/
    private String image_url;
    /**位置图片*/
    private String location_img;
    /**是否已报名*/
    private Integer is_applied;
    /**招生数*/
    private Integer upper_limit_count;
    /**培训简介*/
    private String description;
    /** 签到标识 0:不需要签到；1:需要签到；*/
    private String sign_in_flag;
    /**签到二维码图片地址*/
    private String qr_img;
    /** 报名状态（1：待审核 2：审核通过 3：审核不通过） */
    private String audit_flag;
    /**讲师表*/
    private List<LecturerBean> lecturerList;
    /** 报名状态  1机构初审未通过；2机构初审通过； 3已报名待培训；4待报名；5已报名未开始 6申请待初审机构未通过；7申请待初审机构通过；8候补待报名；
     * 9候补待初审机构未通过；10候补待初审机构已通过；11报名待初审机构未通过；12报名待初审机构通过；*/
    private String status;
    /** 申报机构名*/
    private String org_name;
    /** 报名开始时间 */
    private String apply_begin_time;
    /** 报名结束时间 */
    private String apply_end_time;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public List<LecturerBean> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<LecturerBean> lecturerList) {
        this.lecturerList = lecturerList;
    }

    /**
     * A null name becomes the string resource R.string.empty fetched through ResourceUtils, so the
     * text comes from app resources at call time; an empty string is kept as is, since only null
     * is checked.
     */
    public String getName() {
        return name==null?ResourceUtils.getString(R.string.empty):name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike name and location, a missing time falls back to an empty string rather than a
     * resource text.
     */
    public String getBegin_time() {
        return begin_time==null?"":begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time==null?"":end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLocation() {
        return location==null?ResourceUtils.getString(R.string.empty):location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage_url() {
        return image_url==null?"":image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Returns Integer but never null: a missing limit reads as 0.
     */
    public Integer getUpper_limit_count() {
        return upper_limit_count==null?0:upper_limit_count;
    }

    public void setUpper_limit_count(Integer upper_limit_count) {
        this.upper_limit_count = upper_limit_count;
    }

    /**
     * Unboxes to int, with null read as 0, so callers cannot distinguish a missing flag from a
     * stored 0.
     */
    public int getIs_applied() {
        return is_applied == null?0:is_applied;
    }

    /**申请联系人*/
    private String contact_person;
    /**详细地址*/
    private String particular_address;
    /**报名描述*/
    private String train_description;
    /**候补人数*/
    private Integer alternate_count;
    /**报名对象描述*/
    private String train_object;
    /**培训目的*/
    private String train_goal;
    /**身份标识*/
    private String identity_identity;
    private String train_help;

    public String getContact_person() {
        return contact_person==null?ResourceUtils.getString(R.string.empty):contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getParticular_address() {
        return particular_address==null?ResourceUtils.getString(R.string.empty):particular_address;
    }

    public void setParticular_address(String particular_address) {
        this.particular_address = particular_address;
    }

    public String getTrain_description() {
        return train_description==null?ResourceUtils.getString(R.string.empty):train_description;
    }

    public void setTrain_description(String train_description) {
        this.train_description = train_description;
    }

    public Integer getAlternate_count() {
        return alternate_count==null?0:alternate_count;
    }

    public void setAlternate_count(Integer alternate_count) {
        this.alternate_count = alternate_count;
    }

    public String getTrain_object() {
        return train_object==null?ResourceUtils.getString(R.string.empty):train_object;
    }

    public void setTrain_object(String train_object) {
        this.train_object = train_object;
    }

    public String getLocation_img() {
        return location_img==null?"":location_img;
    }

    public void setLocation_img(String location_img) {
        this.location_img = location_img;
    }

    public String getTrain_goal() {
        return train_goal==null?ResourceUtils.getString(R.string.empty):train_goal;
    }

    public void setTrain_goal(String train_goal) {
        this.train_goal = train_goal;
    }

    public String getDescription() {
        return description==null?ResourceUtils.getString(R.string.empty):description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A missing status reads as "4", the code the field comment lists as 待报名, so a class with no
     * status falls in that state.
     */
    public String getStatus() {
        return status==null?"4":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Goes through BaseBean's isEmpty helper rather than the null-to-resource pattern the
     * neighbouring text getters use.
     */
    public String getTrain_help() {
        return isEmpty(train_help);
    }

    public void setTrain_help(String train_help) {
        this.train_help = train_help;
    }

    public String getIdentity_identity() {
        return identity_identity;
    }

    public void setIdentity_identity(String identity_identity) {
        this.identity_identity = identity_identity;
    }

    public String getQr_img() {
        return qr_img==null?"":qr_img;
    }

    public void setQr_img(String qr_img) {
        this.qr_img = qr_img;
    }

    /**
     * A missing sign-in flag reads as "1", which the field comment gives as needing sign-in, so an
     * unset flag defaults to requiring it.
     */
    public String getSign_in_flag() {
        return sign_in_flag==null?"1":sign_in_flag;
    }

    public void setSign_in_flag(String sign_in_flag) {
        this.sign_in_flag = sign_in_flag;
    }

    public void setIs_applied(Integer is_applied) {
        this.is_applied = is_applied;
    }

    /**
     * Unlike most getters here, this checks with StringUtils.isEmpty rather than only null, and
     * returns "-1", outside the documented codes 1 to 3, so an absent audit state never matches a
     * real one.
     */
    public String getAudit_flag() {
        return StringUtils.isEmpty(audit_flag) ? "-1" : audit_flag;
    }

    public void setAudit_flag(String audit_flag) {
        this.audit_flag = audit_flag;
    }

    /**
     * Same isEmpty check as the audit flag, but the fallback is the fixed literal 暂无 rather than
     * the R.string.empty resource, so it does not change with app resources.
     */
    public String getOrg_name() {
        return StringUtils.isEmpty(org_name)? "暂无" : org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    /**
     * Returned as stored with no default, so a missing enrollment start reads as null, unlike
     * begin_time.
     */
    public String getApply_begin_time() {
        return apply_begin_time;
    }

    public void setApply_begin_time(String apply_begin_time) {
        this.apply_begin_time = apply_begin_time;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(String apply_end_time) {
        this.apply_end_time = apply_end_time;
    }
}
