/*
 * Runs a Box2D world whose dynamic bodies drive scene2d actors. addBody creates a body at the
 * actor's position with the velocity set on the PhysicsActor; update, called each frame, steps the
 * world, copies body positions back to the actors in pixels, and removes bodies whose actor fell
 * below its minY. pixelsPerMeter converts between pixels and metres in both directions. The world
 * is created on first use with the gravity in gravityY at that moment; dispose destroys it and the
 * next call builds a new one.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要配合Libgdx的Box2d-gdx库文件使用，本类对其进行包装<br>
 * <strong>停止本类的使用只需调用</strong>dispose()
 */
public final class Box2dHelper {
	private static Box2dHelper instance;
	/**
	 * 缩放比例，一米=多少个像素
	 */
	public static float pixelsPerMeter = 40f;
	/**
	 * 重力Y值，在创建Box2dHelper前设置
	 */
	public static float gravityY = -32f;
	private List<PhysicsActor> bodies = new ArrayList<PhysicsActor>();
	private World world;

	private Box2dHelper() {
		// gravityY is read only here, so useLowGravity or a new gravityY takes effect only for a
		// world created after dispose.
		world = new World(new Vector2(0f, gravityY), true);
	}

	/**
	 * 此方法应在渲染循环中调用
	 */
	public static void update() {
		Box2dHelper bh = getInstance();
		// With no bodies the world is not stepped.
		if (bh.bodies == null || bh.bodies.isEmpty()) {
			return;
		}
		// 速度迭代数，加大它可以提升精确度
		int velocityIterations = 3;
		// 位置迭代数，加大它可以提升精确度
		int positionIterations = 3;

		// Steps by the frame's delta time, so the simulation follows real time rather than a fixed
		// step.
		bh.world.step(Gdx.app.getGraphics().getDeltaTime(), velocityIterations, positionIterations);
		int count = bh.bodies.size();
		for (int i = 0; i < count; i++) {
			PhysicsActor pa = bh.bodies.get(i);
			Actor actor = pa.actor;
			Body body = pa.body;
			// Metres to pixels: with 40 pixels per metre, a body at (5, 2.5) puts the actor at
			// (200, 100).
			actor.setPosition(body.getPosition().x * pixelsPerMeter, body.getPosition().y * pixelsPerMeter);
			if (pa.angularSpeed != 0) {
				actor.setOriginX(actor.getWidth() / 2);
				actor.setOriginY(actor.getHeight() / 2);
				// rotateBy with only an amount finishes at once, so the actor turns by
				// angularSpeed degrees on every update, apart from the body's own rotation.
				actor.addAction(Actions.rotateBy(pa.angularSpeed));
			}
		}
		for (int i = 0; i < bh.bodies.size(); i++) {
			PhysicsActor pa = bh.bodies.get(i);
			Actor actor = pa.actor;
			Body body = pa.body;
			float minY = pa.minY;
			if (actor.getY() < minY) {
				if (pa.destroyCallback != null) {
					pa.destroyCallback.onFinish();
				}
				bh.world.destroyBody(body);
				// Stepping i back keeps the loop on the element that moved into slot i; the list
				// size is read again on every pass.
				bh.bodies.remove(i--);
			}
		}
	}

	/**
	 * 根据actor的坐标为其建立依附的物理体，actor的最小Y坐标受制于minY属性
	 *
	 * @param phActor
	 *            物理actor
	 */
	public static void addBody(PhysicsActor phActor) {
		Box2dHelper helper = getInstance();
		BodyDef bd = new BodyDef();
		Actor actor = phActor.actor;
		// 以actor坐标作为物理体初始位置
		bd.position.set(actor.getX() / pixelsPerMeter, actor.getY() / pixelsPerMeter);
		bd.type = BodyType.DynamicBody;
		Body body = helper.world.createBody(bd);
		// The velocity values are used as given, in metres per second.
		body.setLinearVelocity(phActor.velocityX, phActor.velocityY);
		phActor.body = body;
		helper.bodies.add(phActor);
	}

	/**
	 * 清理Box2d资源
	 */
	public static void dispose() {
		Gdx.app.log("examplestudio-common", "Box2dHelper.dispose()");

		if (instance != null) {
			Box2dHelper helper = instance;

			Gdx.app.log("examplestudio-common", "Box2dHelper.innerDispose()");

			if (helper.world != null) {
				helper.world.dispose();
				helper.world = null;
			}

			instance = null;
		}
	}

	/**
	 * 使用大尺度设置
	 */
	public static void useLargeScale() {
		// Changes the scale for all later conversions, including those for bodies already added.
		pixelsPerMeter = 80;
	}

	/**
	 * 使用小重力
	 */
	public static void useLowGravity() {
		gravityY = -15;
	}

	private static synchronized Box2dHelper getInstance() {
		if (Box2dHelper.instance == null) {
			Box2dHelper.instance = new Box2dHelper();
		}
		return Box2dHelper.instance;
	}
}
