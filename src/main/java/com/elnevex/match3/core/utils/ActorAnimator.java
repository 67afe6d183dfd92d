/*
 * Starts named ActionManager actions on scene2d actors. Each method first centres the actor's
 * origin, so scale and rotation actions pivot around its middle instead of its bottom-left corner.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.lorrolix.common.uiediter.ActionManager;

public final class ActorAnimator {

	public static void playButtonActive(Actor actor){
		actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
		actor.addAction(ActionManager.loadAction("buttonActive"));
	}
	
	public static void playActorAction(Actor actor,String actionName){
		actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
		actor.addAction(ActionManager.loadAction(actionName));
	}
	
	public static void playButtonAction(Button button,String actionName){
		button.setOrigin(button.getWidth()/2, button.getHeight()/2);
		// In libGDX, a button's own scale and rotation are only drawn when transform is on, so
		// without this the action would not show.
		button.setTransform(true);
		button.addAction(ActionManager.loadAction(actionName));
	}
}
