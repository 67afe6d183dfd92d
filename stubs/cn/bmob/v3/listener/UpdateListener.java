/*
 * STAND-IN for the Bmob Android SDK's update listener (cn.bmob.v3): null when the update was made, else the error.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {

	public abstract void done(BmobException e);
}
