/*
 * Shows a ToastGroup centred in a given group, keeps it for one second, fades it out over half a
 * second and then removes it.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Toast相关辅助方法
 */
public final class ToastHelper {
	/**
	 * 小弹框显示消息文本(message)，文本位于容器中央，1秒后淡出并移除
	 * 
	 * @param fontName
	 *            字体名称
	 */
	public static void showToast(String fontName, String message, Color color, Group group) {
		final ToastGroup toast = new ToastGroup(fontName, message, color);
		toast.addAction(Actions.sequence(Actions.delay(1), Actions.alpha(0, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Removal runs after the fade, so the toast stays in the group for 1.5 seconds in
				// all.
				toast.remove();
			}
		})));
		toast.setPosition(group.getWidth() / 2 - toast.getWidth() / 2, group.getHeight() / 2 - toast.getHeight() / 2);
		group.addActor(toast);
	}

}
