/*
 * Declares an interface with no methods in this package.
 */
package com.dramelia.mlds.component.download.back;

public interface MultiDownloadServiceIBinder {
	
}
