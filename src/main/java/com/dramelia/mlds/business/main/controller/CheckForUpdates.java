/*
 * Decides whether an app update should be offered by comparing a server version string with the
 * local one. getVersion only acts as a gate that needs some nonzero digit in each string, and
 * compareSegments decides by comparing the numeric runs in order.
 */
package com.dramelia.mlds.business.main.controller;

/**
 * APP更新检测接口
 *
 */
public class CheckForUpdates {

	/**
	 * 判断是否允许升级，约束：servieVersion可以为url、versionName或buildNum
	 * 
	 * @param servieVersion
	 *            服务器的url、versionName或buildNum
	 * @param localVersionName
	 *            本地的versionName或buildNum
	 * @return 返回是否可升级
	 */
	public boolean checkApkVersion(String servieVersion,String localVersionName) {
		boolean bUpdata = false;
		int nSerVer = this.getVersion(servieVersion);
		if (nSerVer != -1) {
			int nLocVer = this.getVersion(localVersionName);
			if (nLocVer != -1) {
				// Only a strictly newer server version returns true; equal versions, such as 1.2.0
				// against 1.2, compare as 0.
				if (this.compareSegments(servieVersion, localVersionName) > 0) {
					bUpdata = true;
				}
			}
		}
		return bUpdata;
	}

	/**
	 * 通过字符串，解析版本号，如String = name_v1.02.apk，依次取出其中的数字，通过下面的算法可以得到102，这样就可以去比较版本号了。
	 * 没有数字时返回-1。
	 */
	private int getVersion(String ver) {
		int sum = 0;
		int temp = 0;
		for (int i = 0, length = ver.length(); i < length; i++) {
			temp = ver.charAt(i) - '0';
			if (temp <= 9 && temp >= 0) {// 只采用在0~9的数字
				sum = sum * 10 + temp;
			}
		}
		if (sum == 0) {
			sum = -1;
		}
		return sum;
	}

	private int compareSegments(String a, String b) {
		String[] pa = a.replaceAll("^\\D+", "").split("\\D+");
		String[] pb = b.replaceAll("^\\D+", "").split("\\D+");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].replaceFirst("^0+", "") : "";
			String sb = i < pb.length ? pb[i].replaceFirst("^0+", "") : "";
			if (sa.length() != sb.length()) {
				// A run without leading zeros that is longer is the bigger number, so 10 beats 9
				// even though "10" sorts first as text; a missing run counts as empty, so 1.2.1 is
				// newer than 1.2.
				return sa.length() - sb.length();
			}
			int c = sa.compareTo(sb);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
