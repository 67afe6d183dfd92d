/*
 * STAND-IN for the Bmob Android SDK (cn.bmob.v3, not used here: BmobHelper speaks Bmob's REST API):
 * the error its listeners are given, as the chat screen uses it.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {

	public BmobException(String message) {
		super(message);
	}
}
