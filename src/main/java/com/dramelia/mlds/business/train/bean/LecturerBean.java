/*
 * Carries one lecturer's id, title, phone, email, name, photo and description for display. Several
 * text accessors route values through helpers inherited from BaseBean. Title and phone go through
 * isEmpty only when read, while email and name go through it both when stored and when read.
 * Description passes through emptyField with the lecturer empty-introduction string resource on
 * both paths. The id and photo pass through untouched.
 */
package com.dramelia.mlds.business.train.bean;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 *
 * @descp 讲师信息实体
 */
public class LecturerBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String my_id;
    /**头衔*/
    private String title;
    /**电话*/
    private String phone;
    /**电子邮箱*/
    private String email;
    /**姓名*/
    private String name;
    /**相片*/
    private String photo;
    /**相关介绍信息*/
    private String description;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getTitle() {
        return isEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return isEmpty(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return isEmpty(email);
    }

    public void setEmail(String email) {
        this.email = isEmpty(email);
    }

    public String getName() {
        return isEmpty(name);
    }

    public void setName(String name) {
        this.name = isEmpty(name);
    }

    /**
     * Photo is returned as stored with no helper applied, so a missing photo reads back as null.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return emptyField(description, R.string.train_lecturer_empty_introduction);
    }

    public void setDescription(String description) {
        this.description = emptyField(description, R.string.train_lecturer_empty_introduction);
    }
}
