/*
 * Gives subclasses two helpers that replace a null or empty string with resource text: either the
 * shared empty placeholder or a resource id the caller picks.
 */
package com.dramelia.mlds.common.base.bean;

import com.dramelia.mlds.business.main.R;
import com.dramelia.mlds.common.utils.ResourceUtils;
import com.dramelia.mlds.common.utils.StringUtils;

public class BaseBean {
	
	protected String isEmpty(String str){
        return StringUtils.isEmpty(str)?ResourceUtils.getString(R.string.empty):str;
    }
    
    protected String emptyField(String str,int resId){
        return StringUtils.isEmpty(str)?ResourceUtils.getString(resId):str;
    }
}
