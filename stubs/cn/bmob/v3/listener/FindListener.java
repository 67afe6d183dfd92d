/*
 * STAND-IN for the Bmob Android SDK's query listener (cn.bmob.v3): the records found, or the error.
 */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {

	public abstract void done(List<T> list, BmobException e);
}
