/*
 * Fire element backed by a Box2D circle in the sensor world: createPhysicsBody builds the body,
 * and act copies the body's position and angle back onto the actor while it is dynamic, launched
 * or landing. Pixels and world units convert at 80 to 1, and an actor that leaves a fixed region
 * is taken out of physics and the stage.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.AnimationManager;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 带有物理效果的火焰元素
 */
public final class PhysicsFireElement extends BoardElement {
    Animation animation;

    public PhysicsFireElement(int x, int y, ElementType type, GameScene context) {
        super(x, y, type, context);
        animation = AnimationManager.getAnimation("animationEleFire");
    }

    //该元素具有物理特性
    @Override
    public final void createPhysicsBody(boolean dynamic) {
        this.dynamic = dynamic;
        BodyDef bd2 = new BodyDef();
        final Vector2 v = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        // Stage pixels times 0.0125 (1/80) give world units, so a stage point (400, 800) becomes
        // (5, 10).
        bd2.position.set(new Vector2(v.x * 0.0125f, v.y * 0.0125f));
        if (dynamic) {
            bd2.type = BodyDef.BodyType.DynamicBody;
        } else {
            bd2.type = BodyDef.BodyType.StaticBody;
        }
        Body body = context.sensorWorld.createBody(bd2);
        CircleShape fireShape = new CircleShape();
        // At 80 pixels per unit a 0.4 radius covers 32 pixels.
        fireShape.setRadius(0.4f);
        FixtureDef circleFd = new FixtureDef();
        circleFd.shape = fireShape;
        circleFd.density = 1f;
        circleFd.friction = 0.f;
        circleFd.restitution = 1f;
        Fixture circleFix = body.createFixture(circleFd);
        // The fixture keeps its own copy of the shape, so the native shape is freed right after.
        fireShape.dispose();
        if (dynamic) {
            // Only dynamic bodies become sensors; static ones keep a solid fixture.
            circleFix.setSensor(true);
        }
        body.setUserData(this);
        this.body = body;
    }

    /**
     * 按物理刚体同步位置和角度
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        if (body != null) {
            Vector2 v = body.getPosition();
            float angle = body.getAngle();
            boolean removed = false;
            if (dynamic || launched || landing) {
                if (this.getParent() != null) {
                    // Multiplying by 80 undoes the 0.0125 scale before converting into the
                    // parent's coordinates.
                    v = getParent().stageToLocalCoordinates(new Vector2(v.x * 80f, v.y * 80f));
                    setPosition(v.x, v.y, Align.center);
                    setRotation(angle);
                    Vector2 or = localToStageCoordinates(new Vector2());
                    //飞出屏幕外的将会被销毁
                    if (or.y > 1380 || or.x > 820 || or.y < -100 || or.x < -100) {
                        removed = true;
                    }
                }
            }
            // While input is locked nothing is removed; removed is recomputed every frame, so the
            // element goes on the first unlocked frame it is still out of bounds.
            if (!board.inputLocked) {
                if (removed) {
                    destroyBody();
                    remove();
                }
            }
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Drawn at a fixed 65 by 90 whatever the actor's own size is.
        batch.draw(getFrame(animation),
                getX(), getY(), getOriginX(), getOriginY(),
                50 + 15, 70 + 20, getScaleX(), getScaleY(),
                getRotation());
    }

}
