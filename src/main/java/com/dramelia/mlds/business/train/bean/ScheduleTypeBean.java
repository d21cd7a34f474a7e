/*
 * Pairs a date string with a list value that is kept as a single String, not a collection, so any
 * parsing of its contents happens outside this class.
 */
package com.dramelia.mlds.business.train.bean;

import com.dramelia.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 *
 * @descp 一个星期课程实体类及每天的简单介绍
 */
public class ScheduleTypeBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dateStr;
    private String list;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
