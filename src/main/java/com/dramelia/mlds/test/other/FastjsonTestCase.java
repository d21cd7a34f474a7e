/*
 * Reads base_json.txt from the assets, parses it into a BaseJson with JsonUtils and logs it.
 * Nothing is asserted, so the test fails only if reading, parsing or toString throws.
 */
package com.dramelia.mlds.test.other;

import android.test.AndroidTestCase;

import com.dramelia.mlds.common.base.bean.BaseJson;
import com.dramelia.mlds.common.utils.JsonUtils;
import com.dramelia.mlds.common.utils.LogUtils;
import com.dramelia.mlds.common.utils.ResourceUtils;

public class FastjsonTestCase extends AndroidTestCase {
	private static final String TAG = "junit test Fastjson";

	public void testBaseJson() {
		String json = ResourceUtils.getFileFromAssets("base_json.txt");
		BaseJson bj = JsonUtils.parseToObjectBean(json, BaseJson.class);
		LogUtils.getLogger().i(TAG, bj.toString() + "");
	}
}
