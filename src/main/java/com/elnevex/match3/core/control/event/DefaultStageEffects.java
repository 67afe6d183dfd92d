/*
 * Sets up the game scene's display layers and board tiles from level data, and plays its visual
 * feedback: combo banners, the level-complete banner, the clear sequence and celebration stars.
 * onReady stores the layers on the GameScene and the tile map in model.elements, which other code
 * such as DefaultPhysicsSetup.createElementBodies reads afterwards. removeElements starts the
 * landed tiles falling and, three seconds later, branches on model.judgeResult. Banners are added
 * to the scene's Stage and remove themselves when their action ends.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.scene2d.anim.AnimationSource;
import com.lorrolix.common.scene2d.anim.AnimationSourceActor;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.control.GameFlow;
import com.elnevex.match3.core.factory.ElementFactory;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.ui.actor.DangerLine;
import com.elnevex.match3.core.ui.actor.MagicGoalImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultStageEffects implements GameFlow{
	public GameScene stage;
	public Board model;

	public DefaultStageEffects(GameScene stage) {
		this.stage = stage;
		this.model = stage.state;
	}

	@Override
	public void onReady() {
		// The scene uses a fixed 720 by 1280 layout, and the positions below (1170, 922, 1100) are
		// in this space.
		stage.setSize(720, 1280);
		
		/////////// 创建特效层///////////////
		Group effectLayer = new Group();
		effectLayer.setSize(720f, 1280f);
		// Children are drawn in the order they are added, so this layer lies under the goal layer,
		// danger line and element layer added later.
		stage.addActor(effectLayer);
		stage.frontGroup = effectLayer;
		
		/////////// 创建目标层///////////////
		Group goalLayer = new Group();
		// Each cell is 65 wide and 58 high, and the layer is centred horizontally with its top at
		// y=1170. For 10 columns and 12 rows it is 650 by 696, placed at x = 360 - 325 = 35 and y
		// = 1170 - 696 = 474.
		goalLayer.setWidth(65 * model.columns);
		goalLayer.setHeight(58 * model.rows);
		goalLayer.setPosition(stage.getWidth() / 2f - goalLayer.getWidth() / 2,
				1170 - goalLayer.getHeight());
		stage.addActor(goalLayer);
		stage.backgroundGroup = goalLayer;
		
		// Eleven magic goal images are made only when the pass condition has a target map and is
		// of the collectStar type.
		if (model.passCondition.getTargetMap() != null) {
			if (model.passCondition.getPassConditionType() == PassConditionType.collectStar) {
				// 创建魔法目标
				for (int id = 0; id < 11; id++) {
					MagicGoalImage magicGoalImage = new MagicGoalImage(id,
							stage);
					goalLayer.addActor(magicGoalImage);
				}
			}
		}
		
		if(model.passCondition.isDown()){
			//创建 goalLayer 上的顶线
			Image topLine= UIFactory.createTyped("topLine");
			topLine.setPosition(goalLayer.getWidth()/2-topLine.getWidth()/2, 58*model.rows);
			goalLayer.addActor(topLine);
			//危险线
			DangerLine dLine=new DangerLine();
			// This puts the danger line's top edge at 1280 - 922 = 358 in scene coordinates.
			dLine.setPosition(0, 1280-922-dLine.getHeight());
			stage.addActor(dLine);
			stage.dangerLine=dLine;
		}
		
		/////////// 创建元素层///////////////
		// 创建一个群组来存放创建好的元素
		Group elementLayer = new Group();
		//当前游戏的数据
		String[][] datas = model.levelData.getElementData();

		elementLayer.setWidth(65 * model.columns);
		elementLayer.setHeight(58 * model.rows);
		//将元素层的位置挪到屏幕上方
		elementLayer.setPosition(stage.getWidth() / 2f - elementLayer.getWidth() / 2,
				1170 - elementLayer.getHeight());
		// 创建元素
		Map<String, BoardElement> elements = new HashMap<String, BoardElement>();
		for (int y = 0; y < model.rows; y++) {
			String[] datas2 = datas[y];
			// Row y comes from the level data, and its length, not model.columns, bounds x. Every
			// cell gets a key "x,y", even where the factory returns null, so model.elements can
			// hold null values and readers must check for them.
			for (int x = 0; x < datas2.length; x++) {
				String elementName = datas2[x];
				BoardElement element = ElementFactory.create(x, y, elementName, stage);
				elements.put(x + "," + y, element);
				if (element != null) {
					elementLayer.addActor(element);
				}
			}
		}
		model.elements = elements;
		stage.addActor(elementLayer);
		stage.boardGroup = elementLayer;
	}
	
	@Override
	public final void addBonus(int combo) {
		Image bonus=null;
		// The combo picks the highest threshold it reaches: 7 good, 10 great, 13 excellent, 16
		// amazing, 19 unbelievable. For example, a combo of 14 shows the excellent tip.
		if(combo>=19){
			bonus=ActorUtils.createImage("game/tipUnbelievable");
		}else if(combo>=16){
			bonus=ActorUtils.createImage("game/tipAmazing");
		}else if(combo>=13){
			bonus=ActorUtils.createImage("game/tipExcellent");
		}else if(combo>=10){
			bonus=ActorUtils.createImage("game/tipGreat");
		}else if(combo>=7){
			bonus=ActorUtils.createImage("game/tipGood");
		}
		// Centred horizontally and raised 100 above the vertical centre of the 720 by 1280 space.
		bonus.setPosition(720/2f-bonus.getWidth()/2, 1280/2-bonus.getHeight()/2+100);
		bonus.setOrigin(bonus.getWidth()/2, bonus.getHeight()/2);
		bonus.setScale(0f);
		bonus.setTouchable(Touchable.disabled);
		final Image bonusImage=bonus;
		final Runnable next=null;
		// Stretches to 2 by 0.2, settles at 1.5, holds 0.1s, then shrinks and fades over 0.3s,
		// about 0.75s in all before the image removes itself.
		bonus.addAction(Actions.sequence(Actions.scaleTo(0f,0.2f,0.05f), Actions.scaleTo(2f,0.2f,0.15f),Actions.scaleTo(1.5f, 1.5f,0.15f),
		Actions.delay(.1f),Actions.parallel(Actions.scaleTo(0, 0, 0.3f),Actions.alpha(0f, 0.3f)),
		Actions.run(new Runnable() {
			@Override
			public void run() {
				bonusImage.remove();
				if(next!=null){
					next.run();
				}
			}
		})));
		// Added to the Stage rather than the scene group, so it uses Stage coordinates and draws
		// over actors added to the Stage before it.
		stage.getStage().addActor(bonus);
	}

	@Override
	public final void runAfterAnimation(final Runnable runnable) {
		AudioManager.playSound("sound.popup.open");
		Image completed=ActorUtils.createImage("game/levelCompleted");
		completed.setPosition(720/2f-completed.getWidth()/2, 1280);
		completed.setOrigin(completed.getWidth()/2, completed.getHeight()/2);
		completed.setTouchable(Touchable.disabled);
		completed.addAction(Actions.sequence(
				Actions.moveBy(0, 1280/2-completed.getHeight()/2+100-1280, 0.5f, Interpolation.swingOut),
				Actions.delay(1.2f),
				Actions.moveBy(0, 1280-(1280/2-completed.getHeight()/2+100), 0.5f, Interpolation.swingIn),
				Actions.run(new Runnable() {
			@Override
			public void run() {
				completed.remove();
				if(runnable!=null){
					runnable.run();
				}
			}
		})));
		stage.getStage().addActor(completed);
	}

	@Override
	public final void removeElements(List<BoardElement> landed) {
		AudioManager.playSound("sound.magic.horizontal");
		AnimationActor animationActor=AnimationManager.createDefaultActor("animationClearStage");
		animationActor.setHeight(100);
		// The clear animation is centred horizontally with its bottom at y=1100.
		animationActor.setPosition(stage.getWidth()/2-animationActor.getWidth()/2, 1100);
		stage.addActor(animationActor);
		
		//执行元素掉落动画
		for (BoardElement ele : landed) {
			// Tiles still in the match buffer, already falling or already destroyed are skipped,
			// so a tile that is already falling is not started again.
			if (ele != null && !model.matchBuffer.contains(ele)) {
				if (!ele.isFalling() && !ele.isDestroyed()) {
					ele.startFalling();
				}
			}
		}
		// The result is handled 3s later, after the falls and the clear animation. reward goes to
		// shootRemainingBubbles, success reports the level, and any other result does nothing.
		stage.addAction(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (model.judgeResult == JudgeResult.reward) {
					shootRemainingBubbles();
				} else if (model.judgeResult == JudgeResult.success) {
					System.out.println("cleanStageAndPopLeftBalls() 22222");
					stage.scoreSaver.saveResult(model.progress);
					stage.context.infoPanel.showResult(true);
				}
			}
		})));
	}

	@Override
	public final void playCelebration() {
		Group effectLayer = stage.frontGroup;
		List<Actor> starActors = new ArrayList<Actor>();
		// There are three sets of stars. Large stars form two columns of 20 at x 20 and 660 and
		// two rows of 12 at y 1110 and 120. Small stars form four columns of 20 and then four rows
		// of 20. Every star also goes into starActors for the twinkle loop below.
		Group starGroup1 = createStarGroup("game/star", 20, 40f, 40f, false,
				starActors);
		Group starGroup2 = createStarGroup("game/star", 20, 40f, 40f, false,
				starActors);
		Group starGroup3 = createStarGroup("game/star", 12, 40f, 40f, true,
				starActors);
		Group starGroup4 = createStarGroup("game/star", 12, 40f, 40f, true,
				starActors);
		starGroup1.setPosition(20, 145);
		starGroup2.setPosition(660, 145);
		starGroup3.setPosition(60, 1110);
		starGroup4.setPosition(60, 120);
		effectLayer.addActor(starGroup1);
		effectLayer.addActor(starGroup2);
		effectLayer.addActor(starGroup3);
		effectLayer.addActor(starGroup4);

		starGroup1 = createStarGroup("game/star2", 20, 15f, 15f, false,
				starActors);
		starGroup2 = createStarGroup("game/star2", 20, 15f, 15f, false,
				starActors);
		starGroup3 = createStarGroup("game/star2", 20, 15f, 15f, false,
				starActors);
		starGroup4 = createStarGroup("game/star2", 20, 15f, 15f, false,
				starActors);
		starGroup1.setPosition(20, 135);
		starGroup2.setPosition(50, 170);
		starGroup3.setPosition(660, 135);
		starGroup4.setPosition(690, 170);
		effectLayer.addActor(starGroup1);
		effectLayer.addActor(starGroup2);
		effectLayer.addActor(starGroup3);
		effectLayer.addActor(starGroup4);

		starGroup1 = createStarGroup("game/star2", 20, 15f, 15f, true,
				starActors);
		starGroup2 = createStarGroup("game/star2", 20, 15f, 15f, true,
				starActors);
		starGroup3 = createStarGroup("game/star2", 20, 15f, 15f, true,
				starActors);
		starGroup4 = createStarGroup("game/star2", 20, 15f, 15f, true,
				starActors);
		starGroup1.setPosition(50, 1100);
		starGroup2.setPosition(70, 1135);
		starGroup3.setPosition(50, 110);
		starGroup4.setPosition(70, 145);
		effectLayer.addActor(starGroup1);
		effectLayer.addActor(starGroup2);
		effectLayer.addActor(starGroup3);
		effectLayer.addActor(starGroup4);

		for (Actor starActor : starActors) {
			// Each star waits a random 0 to 1s, then forever shrinks to nothing while turning 180
			// degrees and fading, and grows back while turning another 180, each half taking
			// 0.35s. The random alphas are picked once when the action is built, so a star repeats
			// the same two values on every cycle.
			starActor.addAction(Actions.sequence(
					Actions.delay(MathUtils.random(0f, 1f)),
					Actions.forever(Actions.sequence(
							Actions.parallel(
									Actions.alpha(
											MathUtils.random(0.1f, 0.3f), 0.35f, Interpolation.exp5),
									Actions.scaleTo(0, 0, 0.35f, Interpolation.exp5),
									Actions.rotateBy(180, 0.35f, Interpolation.exp5)),
							Actions.parallel(Actions.alpha(MathUtils.random(0.7f, 1f),
									0.35f, Interpolation.exp5), Actions.scaleTo(1, 1,
									0.35f, Interpolation.exp5), Actions.rotateBy(180,
									0.35f, Interpolation.exp5))))));
		}

		AnimationSourceActor light1 = new AnimationSourceActor(
				new AnimationSource("light1"));
		AnimationSourceActor light2 = new AnimationSourceActor(
				new AnimationSource("light2"));
		AnimationSourceActor light3 = new AnimationSourceActor(
				new AnimationSource("light3"));
		AnimationSourceActor light4 = new AnimationSourceActor(
				new AnimationSource("light4"));
		// Each light sits at a fixed point plus a random offset of up to 50 in x and in y.
		light1.setPosition(300 + MathUtils.random(-50f, 50f), 500
				+ MathUtils.random(-50f, 50f));
		light2.setPosition(520 + MathUtils.random(-50f, 50f), 650
				+ MathUtils.random(-50f, 50f));
		light3.setPosition(200 + MathUtils.random(-50f, 50f), 800
				+ MathUtils.random(-50f, 50f));
		light4.setPosition(550 + MathUtils.random(-50f, 50f), 950
				+ MathUtils.random(-50f, 50f));
		effectLayer.addActor(light1);
		effectLayer.addActor(light2);
		effectLayer.addActor(light3);
		effectLayer.addActor(light4);
	}
	
	private static Group createStarGroup(String image, int size, float iw,
			float ih, boolean horizontal, List<Actor> actors) {
		Group g = new Group();
		// Images are spaced 50 apart from the group's origin, along x when horizontal and along y
		// otherwise. With size 20 the last image sits at 950.
		for (int i = 0; i < size; i++) {
			Image img = ActorUtils.createImage(image, iw, ih);
			ActorUtils.setOriginCenter(img);
			if (horizontal) {
				img.setPosition(i * 50, 0);
			} else {
				img.setPosition(0, i * 50);
			}
			g.addActor(img);
			actors.add(img);
		}
		return g;
	}

	@Override
	public final void shootRemainingBubbles() {
		// The combo has to be taken into the model before shootSequence counts it down.
		model.comboCount=stage.context.shooter.getCount();
		stage.context.shooter.shootSequence();
	}
}
