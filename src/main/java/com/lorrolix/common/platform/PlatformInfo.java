package com.lorrolix.common.platform;

/**
 * 平台信息提供方接口。
 *
 */
public interface PlatformInfo {
	/**
	 * true：网络可用。
	 * false：网络不可用。
	 */
	boolean isNetworkAvailable();
	
	/**
	 * 检查包是否安装。
	 */
	boolean isPackageInstalled(String packageName);
	
	/**
	 * 文件路径。
	 */
	String getFilesPath();
}
