/*
 * Receives the type of the prompt the user tapped, so the caller can reload to match.
 */
package com.dramelia.mlds.common.base.view.prompt;

public interface PromptOnclickCallBack{
  	public void refresh(int type);
}
