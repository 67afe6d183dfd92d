/*
 * STAND-IN for the Bmob Android SDK's save listener (cn.bmob.v3): the new record's objectId, or the error.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

	public abstract void done(T result, BmobException e);
}
