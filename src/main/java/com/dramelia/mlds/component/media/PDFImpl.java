/*
 * Callback contract for returning from a PDFActivity to the previous page.
 */
package com.dramelia.mlds.component.media;

public interface PDFImpl {
    /**
     * 返回上一页
     */
    public void playBack(PDFActivity pdfActivity);
}
