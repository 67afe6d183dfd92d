/*
 * STAND-IN for ShareSDK (cn.sharesdk, served only from its maker's repository): a share target.
 * The stand-in's OnekeyShare hands the target to the system, so its listener gets none (null).
 */
package cn.sharesdk.framework;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;
}
