package com.dramelia.mlds.component.media;

/**
 * Callback for leaving the HTML5 view; it receives the closing activity.
 */
public interface Html5Impl {
    /**
     * 返回上一页
     */
    public void playBack(Html5Activity html5Activity);
}
