/*
 * Callback contract for leaving the video player, given the VitamioPlayActivity instance.
 */
package com.dramelia.mlds.component.media;

import com.dramelia.mlds.component.media.vitamio.VitamioPlayActivity;

public interface MP4Impl {
    /**
     * 返回上一页
     */
    public void playBack(VitamioPlayActivity vitamioPlayActivity);
}
