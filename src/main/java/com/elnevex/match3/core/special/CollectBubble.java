/*
 * A collectible bubble that never falls: activating it clears its board cell, plays a burst effect
 * and flies it to the matching item in the top bar, where its removal is reported. onActivate
 * leads to startFalling, which runs playCollectEffect and then flyToBar. Subclasses change the
 * look and landing point by overriding loadAnimation, drawAnimation, drawBubble, getFlyOffset and
 * playCollectEffect. The flying flag is shared between flyToBar and draw.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.ui.actor.TargetItemActor;

/**
 * 收集气泡
 * <p/>
 * 消除后飞向顶部目标栏
 */
public class CollectBubble extends BoardElement {
    /**
     * Set by loadAnimation, which the constructor calls, so a subclass override decides which
     * animation is used.
     */
    Animation animation;
    /**
     * True while the bubble flies to the top bar; draw then shows only the animation.
     */
    boolean flying;

    public CollectBubble(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
        loadAnimation();
    }

    protected static void playRescueSound() {
        // MathUtils.random(1, 5) includes both ends, so one of five numbered sound keys is picked
        // each time.
        AudioManager.playSound("sound.rescue." + MathUtils.random(1, 5));
    }

    protected void drawAnimation(Batch batch) {
        batch.draw(getFrame(animation),
                getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }

    @Override
    public void onActivate(Object arg) {
        startFalling();
    }

    protected void drawBubble(Batch batch) {
        batch.draw(ActorUtils.getRegion("elements/bubbleCollectA"),
                getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The animation is drawn first so the bubble sprite sits on top of it.
        drawAnimation(batch);
        if (!flying) {//飞行过程中不画气泡
            drawBubble(batch);
        }
    }

    @Override
    public void startFalling() {
        //气泡不会下落，而是飞向顶部目标栏
        if (body != null) {
            // The cell is cleared and the body destroyed only while a body exists, so a second
            // call skips this step but still replays the effect and the flight.
            context.state.putElement(column, row, null);
            destroyBody();
        }

        playCollectEffect();
        flyToBar();
    }

    protected void loadAnimation() {
        animation = AnimationManager.getAnimation("animationEleCollectA");
    }

    protected Vector2 getFlyOffset() {
        return new Vector2(5, 30);
    }

    /**
     * 播放收集动画
     */
    protected void playCollectEffect() {
        AudioManager.playSound("sound.magic.horizontal");
        //播放收集动画
        AnimationActor animationActor = AnimationManager.createDefaultActor("animationCollect");
        animationActor.setSize(195, 195);
        animationActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        context.frontGroup.addActor(animationActor);
    }

    /**
     * 飞到顶部bar
     */
    protected void flyToBar() {
        flying = true;
        //找到落点
		TargetItemActor targetItemActor = context.context.topBar.getTargetItems().get(type.getCode());
        if (targetItemActor != null) {
            // Stage and stage position are read before remove(), since a detached actor has no
            // stage or parent to convert through; re-adding it at v on the stage root keeps it
            // visually in place.
            Stage stage = getStage();
            Vector2 v = localToStageCoordinates(new Vector2());
            remove();
            this.setPosition(v.x, v.y);
            stage.addActor(this);
            Vector2 offset = getFlyOffset();
            Vector2 targetPos = targetItemActor.localToStageCoordinates(new Vector2(offset.x, offset.y));
            float d = Vector2.dst(v.x, v.y, targetPos.x, targetPos.y);
            //按每秒500的速度计算飞行时长
            float duration = d / 500;
            if (duration < 0.8f) {
                duration = 0.8f;
            } else if (duration > 1.4f) {
                duration = 1.4f;
            }
            BezierMoveToAction moveToA = new BezierMoveToAction(targetPos.x, targetPos.y, duration, 0.25f);
            moveToA.setInterpolation(Interpolation.pow3In);
            //往顶部飞的时候，有个飞行音效
            AudioManager.playSound("sound.element.flytopbar");
            addAction(Actions.sequence(
                    Actions.parallel(
                            //追踪目标
                            moveToA,
                            Actions.sequence(
                                    Actions.delay(duration),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRescueSound();
                                            //通知收集完成
                                            context.boardListener.onElementRemoved(CollectBubble.this, true);
                                        }
                                    })
                            ),
                            Actions.sequence(
                                    Actions.scaleTo(1.8f, 1.8f, duration / 4f),
                                    Actions.scaleTo(0.7f, 0.7f, duration * 3f / 4f)
                            )
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Runs only after every parallel branch has ended, which is when the
                            // longest one reaches duration.
                            flying = false;
                            remove();
                        }
                    })
            ));
        }
    }
}
