/*
 * Holds one failed entry from the upload response. uId and oId can only be written here; rId alone
 * can be read back, through getrId.
 */
package com.dramelia.mlds.business.offline.bean.upload;

/**
 * 批量上传离线学习记录时，服务器返回的上传失败项
 */
public class OfflineFail
{
    private String uId;
    private String oId;
    private String rId;

    public void setuId( String uId )
    {
        this.uId = uId;
    }

    public void setoId( String oId )
    {
        this.oId = oId;
    }

    public String getrId()
    {
        return rId;
    }

    public void setrId( String rId )
    {
        this.rId = rId;
    }
}
