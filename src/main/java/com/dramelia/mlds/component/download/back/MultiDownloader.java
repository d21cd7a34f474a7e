/*
 * Declares a class with no fields or methods.
 */
package com.dramelia.mlds.component.download.back;

public class MultiDownloader {

}
