/*
 * Builds a fixed 200 by 80 group holding one progress bar whose maximum is the third star score.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.scene2d.ui.actors.ProgressBar;
import com.lorrolix.common.utils.ActorUtils;

/**
 * 多星进度条
 *
 */
public final class StarProgressBar extends Group{
	int[] starScores;
	ProgressBar progressBar;
	
	public StarProgressBar(int[] starScores) {
		super();

		this.starScores=starScores;
		
		this.setSize(200, 80);
		
		//-创建进度条
		TextureRegion bg=ActorUtils.getRegion("game/scoreProgressBg");
		TextureRegion progress=ActorUtils.getRegion("game/scoreProgress");
		// Reads index 2, so starScores needs at least three entries; the bar fills the whole
		// group.
		progressBar=new ProgressBar(this.starScores[2],bg,progress,getWidth(),getHeight());
		addActor(progressBar);
	}
}
