/*
 * Declares the single share operation that ShareHandler implements.
 */
package com.lorrolix.common.platform;

import com.lorrolix.common.Callback;

/**
 * 分享服务。
 *
 */
public interface ShareService {

	void share(String text, String filePath,
			Callback callback);
	
}
