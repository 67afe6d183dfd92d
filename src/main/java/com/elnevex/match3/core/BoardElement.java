/*
 * An actor for one cell of an offset grid whose odd rows sit half a cell to the right. It draws
 * its type's image, may carry an ElementEffect, and can own one Box2D body: a board body in
 * sensorWorld, or a falling or launched body in jarWorld. Each act call copies the body's position
 * into the actor at 80 pixels per physics unit. It also retires falling or launched bodies that
 * pass the bottom, or that come to rest after a timeout. onActivate sends elements that floodFill
 * marked visited to delayed removal and makes the rest fall.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

import java.util.List;

/**
 * 位于关卡棋盘某个格子的元素。
 * 
 */
public class BoardElement extends Actor {
	
	/**
	 * These retirement thresholds are read by act and shared by every element. They are the drop
	 * timeout in milliseconds, the stage y at or below which an element counts as gone, and the
	 * vertical speed treated as resting.
	 */
	public static long dropTimeoutMs = 4000L;
	public static long bottomLimitY = -30L;
	public static float restSpeedLimit = 0.05f;
	
	public int column;
	public int row;
	
	public GameScene context;
	public Body body;
	public ElementEffect effect;
	public Board board;
	
	public boolean marked;
	/**
	 * When set, scheduleRemoval shrinks this element into the black hole instead of running the
	 * delayed effect and recycle.
	 */
	public BoardElement blackHole;
	
	/**
	 * Motion state read by act: dynamic comes from createPhysicsBody, launched from launch, and
	 * landing from startFalling. act tests landing first, then launched, then dynamic.
	 */
	protected boolean dynamic;
	protected boolean launched;
	protected boolean landing;
	protected boolean visited;
	protected boolean consumed;
	protected boolean destroyed;
	protected boolean flagged;
	
	protected long spawnTime;
	protected int group;
	public ElementType type;
	protected float stateTime;

	public BoardElement(int column, int row, ElementType type,
			GameScene context) {
		this.column = column;
		this.row = row;
		this.stateTime = 0;

		this.type = type;
		this.context = context;
		this.board = context.state;
		
		// Cells are 65 pixels square. Odd rows shift right by 65 / 2 = 32 under integer division,
		// and rows step 58 pixels with row 0 at the top. With 10 rows, column 2 of row 1 lands at
		// x 162, y 464.
		int size = 65;
		setWidth(size);
		setHeight(size);
		setOrigin(getWidth() / 2, getHeight() / 2);

		float offsetX = (this.row % 2 == 1) ? size / 2 : 0;
		setX(column * size + offsetX);
		setY((board.rows - 1 - this.row) * 58);
	}

	public void recycle() {
		destroyed = false;
		context.boardListener.onElementRemoved(this, true);
		this.remove();
	}

	public final TextureRegion getFrame(Animation<TextureRegion> animation) {
		// Each call adds the frame delta, so two calls in one frame move the looping animation
		// twice as far.
		stateTime += Gdx.graphics.getDeltaTime();
		return animation.getKeyFrame(stateTime, true);
	}

	public final void destroyBody() {
		if (body != null) {
			body.getWorld().destroyBody(body);
			body = null;
		}
	}

	public final void setColumn(int posX) {
		this.column = posX;
	}

	/**
	 * Without a body, creates a dynamic one in sensorWorld first.
	 */
	public final void applyImpulse(Vector2 impulse) {
		if (body == null) {
			createPhysicsBody(true);
		}
		body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
	}

	public final void setEffect(ElementEffect effect) {
		// The effect is attached before it is stored, so it already knows this element. Passing
		// null only drops the reference held here.
		if (effect != null) {
			effect.attach(this);
		}
		this.effect = effect;
	}

	public final void setType(ElementType type) {
		this.type = type;
	}

	public void onActivate(Object order) {
		// Elements that floodFill left unvisited fall, while visited ones are removed after a
		// delay set by order.
		if (!visited) {
			startFalling();
			return;
		}
		scheduleRemoval(order);
	}

	/**
	 * destroy runs first, so the cell and the board body are cleared before any animation. order
	 * must be an Integer, or the cast throws; the delay is 0.02 s per unit, so order 5 waits 0.1
	 * s.
	 */
	protected void scheduleRemoval(Object order) {
		destroy();
		if (blackHole != null) {
			absorbIntoBlackHole();
		} else {
			addAction(Actions.sequence(Actions.delay(0.02f * ((Integer)order)), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					// The effect is cleared after it fires, so it cannot fire a second time.
					if (effect != null) {
						effect.activate();
						setEffect(null);
					}
					recycle();
				}
			})));
		}
	}

	public void startFalling() {
		// Without a board body, or while already falling, this does nothing, so repeated calls
		// make only one falling body.
		if(this.body == null || this.landing) {
			return;
		}
		
		// The cell is cleared and the board body destroyed before a new body is made in jarWorld;
		// the element keeps its column and row.
		board.putElement(this.column, this.row, null);
		
		destroyBody();
		this.landing = true;
		
		//在当前位置创建下落刚体，并给予随机冲量
		BodyDef def = new BodyDef();
		// Stage pixels are scaled by 0.0125, one eightieth, into physics units, matching the
		// factor of 80 that act uses to map back. The 0.40 radius is therefore 32 pixels.
		Vector2 stageCenter = this.localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
		def.position.set(new Vector2(stageCenter.x*0.0125f, stageCenter.y*0.0125f));
		def.type = BodyDef.BodyType.DynamicBody;
		
		Body body = context.jarWorld.createBody(def);
		
		CircleShape circle = new CircleShape();
		circle.setRadius(0.40f);
		
		// Create a fixture definition to apply our shape to
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 1f; 
		fixtureDef.friction = 0.0f;
		fixtureDef.restitution = 0.6f; // Make it bounce a little bit
		// Create our fixture and attach it to the body
		body.createFixture(fixtureDef);
		circle.dispose();
		
		body.setUserData(this);
		this.body = body;
		
		// The push is up to 3 units sideways in either direction and 0 to 3 units upward, plus a
		// spin of 10 to 30.
		Vector2 impulse = new Vector2(MathUtils.random(-1f, 1f)*3, MathUtils.random(0f, 1f)*3);
		this.body.applyLinearImpulse(impulse, this.body.getWorldCenter(), true);
		body.applyAngularImpulse(MathUtils.random(10, 30), true);
		
		this.spawnTime = System.currentTimeMillis();
		
		if(effect != null) {
			effect.activate();
			setEffect(null);
		}
	}

	protected final void absorbIntoBlackHole() {
		AudioManager.playSound("sound.blackhole");

		// The black hole reference is cleared first, so the pull runs once. The origin moves to
		// the black hole's centre, 32.5 being half the 65-pixel cell, so scaling and rotation
		// pivot there.
		float targetAbsX = blackHole.getX();
		float targetAbsY = blackHole.getY();
		blackHole = null;
		
		setOrigin(targetAbsX - getX() + 32.5f, targetAbsY - getY() + 32.5f);

		// Over one second the element shrinks to 0.2 and turns once, then leaves the stage without
		// recycle, so onElementRemoved is not called on this path.
		addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(0.2f, 0.2f, 1), Actions.rotateBy(-360, 1)),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						remove();
					}
				})));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (body == null) {
			return;
		}
		//------动态对象状态处理----------
		//根据刚体位置和角度同步元素显示
		if(this.dynamic || this.launched || this.landing) {
			if(this.getParent() != null) {
				Vector2 pos = body.getPosition();
				final float angle = body.getAngle();
				// The body position is multiplied by 80 into stage pixels, converted to the
				// parent's coordinates, and the actor is centred on it.
				Vector2 p = this.getParent().stageToLocalCoordinates(new Vector2(pos.x * 80.0f, pos.y * 80.0f));
				this.setPosition(p.x, p.y, Align.center);
				this.setRotation(angle);
			}
		}
		//--------------------------------
		
		if(board.inputLocked) {
			// While input is locked the actor still follows its body, but nothing is retired.
			return;
		}
		//处理动态下落物体Y轴边界检测
		if(this.landing) {
			Vector2 pos = localToStageCoordinates(new Vector2(0,0));
			boolean outOfScreen = pos.y<=bottomLimitY;
			boolean exceedMaxDropMs = System.currentTimeMillis()-this.spawnTime>=dropTimeoutMs;
			boolean exceedRestSpeed = Math.abs(body.getLinearVelocity().y)<=restSpeedLimit;
			// && binds before ||, so the element retires at once below bottomLimitY, or once it is
			// both resting and at least 4000 ms old. An element resting at 3000 ms waits another
			// second.
			boolean needFix = outOfScreen||exceedRestSpeed&&exceedMaxDropMs;
			if(needFix) {
				AudioManager.playSound("sound.dropin.jar");
				//停止动量后，取消刚体，然后取消显示
				onLanded();
				destroyBody();
				this.remove();
				// landing is cleared only after removal, so isFalling stays true until the element
				// has left the stage.
				this.landing = false;
			}
		} 
		//处理投射物体Y轴碰撞检测
		else if(this.launched) {
			Vector2 pos = localToStageCoordinates(new Vector2(0,0));
			boolean outOfScreen = pos.y<=bottomLimitY;
			boolean exceedMaxDropMs = System.currentTimeMillis()-this.spawnTime>=dropTimeoutMs;
			boolean exceedRestSpeed = Math.abs(body.getLinearVelocity().y)<=restSpeedLimit;
			boolean needFix = outOfScreen||exceedRestSpeed&&exceedMaxDropMs;
			if(needFix) {
				AudioManager.playSound("sound.dropin.jar");
				//停止动量后，取消刚体，然后取消显示
				onLanded();
				destroyBody();
				this.remove();
				//取消飞行抛物线状态
				this.launched = false;
				// Unlike a falling element, a launched one also reports its landing to the board
				// listener.
				context.boardListener.onThrowLanded();
			}
		} else if(this.dynamic) {
			//动态物体到达最低处时移除
			Vector2 pos = localToStageCoordinates(new Vector2(0,0));
			// Dynamic board bodies have no timeout and are retired only when they pass below
			// bottomLimitY.
			boolean needFix = pos.y<=bottomLimitY;
			if(needFix) {
				//取消刚体，然后取消显示
				destroyBody();
				this.remove();
			}
		}
	}

	protected void destroy() {
		// The cell is cleared even when there was no body, so the board drops the element at once.
		destroyed = true;
		if (body != null) {
			destroyBody();
		}
		board.putElement(this.column, this.row, null);
	}

	public final boolean sameTypeAs(BoardElement other) {
		return other.type == this.type;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	/**
	 * Board bodies live in sensorWorld; dynamic ones use bullet mode for continuous collision and
	 * may sleep. Restitution 1 keeps full bounce.
	 */
	public void createPhysicsBody(boolean dynamic) {
		// This does not destroy an existing body, so callers destroy it first, as makeStatic does,
		// and makeStatic's call also clears dynamic.
		this.dynamic = dynamic;

		BodyDef def = new BodyDef();
		Vector2 stageCenter = this.localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
		def.position.set(new Vector2(stageCenter.x*0.0125f, stageCenter.y*0.0125f));
		if (dynamic) {
			def.type = BodyDef.BodyType.DynamicBody;
			def.bullet = true;
			def.allowSleep = true;
		} else {
			def.type = BodyDef.BodyType.StaticBody;
		}

		Body body = context.sensorWorld.createBody(def);

		CircleShape circle = new CircleShape();
		// 0.32500002 units is 26 pixels at 80 per unit, smaller than the 32-pixel circle used in
		// jarWorld.
		circle.setRadius(0.32500002f);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.0f;
		fixtureDef.restitution = 1f;
		body.createFixture(fixtureDef);
		circle.dispose();

		body.setUserData(this);
		this.body = body;
	}

	public final void launch(Vector2 velocity) {
		// 把动态对象设为射击状态
		launched = true;

		// Like startFalling, this makes a new jarWorld body without destroying any body the
		// element already has.
		BodyDef def = new BodyDef();
		Vector2 stageCenter = this.localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
		def.position.set(new Vector2(stageCenter.x*0.0125f, stageCenter.y*0.0125f));
		def.type = BodyDef.BodyType.DynamicBody;

		Body body = context.jarWorld.createBody(def);

		CircleShape circle = new CircleShape();
		//通过调整该半径，控制球体实际发射碰撞范围。
		circle.setRadius(0.40f);

		// Create a fixture definition to apply our shape to
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.0f;
		fixtureDef.restitution = 0.60f; // Make it bounce a little bit
		// Create our fixture and attach it to the body
		body.createFixture(fixtureDef);
		circle.dispose();

		body.setUserData(this);
		this.body = body;
		this.spawnTime = System.currentTimeMillis();
		// The vector is applied as an impulse. With density 1 and radius 0.40 the mass is about
		// 0.50, so the speed gained is about twice the vector's length.
		this.body.applyLinearImpulse(velocity, this.body.getWorldCenter(), true);
		this.body.applyAngularImpulse(MathUtils.random(10, 30), true);
	}

	public final void floodFill(List<BoardElement> dest) {
		// Marks every element reachable through occupied, unvisited neighbour cells as visited.
		// visited is never cleared here, so it must be reset before another fill. Neighbours
		// follow the constructor's offset: an odd row touches columns c and c+1 above and below,
		// and an even row touches c-1 and c. The last neighbour becomes the loop's next seed
		// instead of a recursive call, which saves stack depth along downward chains. The loop
		// also ends if the seed is already in dest.
		BoardElement seed = this;
		while (!dest.contains(seed)) {
			seed.visited = true;
			if (seed.row % 2 != 0) {
				if (seed.board.getElement(seed.column, seed.row - 1) != null
						&& !seed.board.getElement(seed.column, seed.row - 1).visited) {
					seed.board.getElement(seed.column, seed.row - 1).floodFill(dest);
				}
				if (seed.board.getElement(seed.column + 1, seed.row - 1) != null
						&& !seed.board.getElement(seed.column + 1, seed.row - 1).visited) {
					seed.board.getElement(seed.column + 1, seed.row - 1).floodFill(dest);
				}
				if (seed.board.getElement(seed.column - 1, seed.row) != null
						&& !seed.board.getElement(seed.column - 1, seed.row).visited) {
					seed.board.getElement(seed.column - 1, seed.row).floodFill(dest);
				}
				if (seed.board.getElement(seed.column + 1, seed.row) != null
						&& !seed.board.getElement(seed.column + 1, seed.row).visited) {
					seed.board.getElement(seed.column + 1, seed.row).floodFill(dest);
				}
				if (seed.board.getElement(seed.column, seed.row + 1) != null
						&& !seed.board.getElement(seed.column, seed.row + 1).visited) {
					seed.board.getElement(seed.column, seed.row + 1).floodFill(dest);
				}
				if (seed.board.getElement(seed.column + 1, seed.row + 1) != null
						&& !seed.board.getElement(seed.column + 1, seed.row + 1).visited) {
					seed = seed.board.getElement(seed.column + 1, seed.row + 1);
				} else {
					break;
				}
			} else {
				if (seed.board.getElement(seed.column - 1, seed.row - 1) != null
						&& !seed.board.getElement(seed.column - 1, seed.row - 1).visited) {
					seed.board.getElement(seed.column - 1, seed.row - 1).floodFill(dest);
				}
				if (seed.board.getElement(seed.column, seed.row - 1) != null
						&& !seed.board.getElement(seed.column, seed.row - 1).visited) {
					seed.board.getElement(seed.column, seed.row - 1).floodFill(dest);
				}
				if (seed.board.getElement(seed.column - 1, seed.row) != null
						&& !seed.board.getElement(seed.column - 1, seed.row).visited) {
					seed.board.getElement(seed.column - 1, seed.row).floodFill(dest);
				}
				if (seed.board.getElement(seed.column + 1, seed.row) != null
						&& !seed.board.getElement(seed.column + 1, seed.row).visited) {
					seed.board.getElement(seed.column + 1, seed.row).floodFill(dest);
				}
				if (seed.board.getElement(seed.column - 1, seed.row + 1) != null
						&& !seed.board.getElement(seed.column - 1, seed.row + 1).visited) {
					seed.board.getElement(seed.column - 1, seed.row + 1).floodFill(dest);
				}
				if (seed.board.getElement(seed.column, seed.row + 1) != null
						&& !seed.board.getElement(seed.column, seed.row + 1).visited) {
					seed = seed.board.getElement(seed.column, seed.row + 1);
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Hook run just before a falling or launched body is retired; it does nothing here.
	 */
	protected void onLanded() {}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// The batch colour takes the actor's tint with its alpha multiplied by the parent's, and
		// the region is looked up by the type's image name on every draw.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(ActorUtils.getRegion(this.type.getImageName()), getX(), getY(), getOriginX(),
				getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	/**
	 * Turns the body static and snaps it to the actor's centre with angle 0; without a body this
	 * does nothing. The body is made anew, since destroying it reports the end of its contacts
	 * (which unlocks input), while a type change would end them unreported.
	 */
	public final void makeStatic() {
		if (body != null) {
			destroyBody();
			createPhysicsBody(false);
		}
	}

	public final int getColumn() {
		return column;
	}

	public final int getRow() {
		return row;
	}

	public final ElementType getType() {
		return type;
	}

	public final boolean isDynamic() {
		return dynamic;
	}

	public final void clearDynamic() {
		dynamic = false;
	}

	public final boolean isVisited() {
		return visited;
	}

	public final void setVisited(boolean visited) {
		this.visited = visited;
	}

	public final ElementEffect getEffect() {
		return effect;
	}

	public final void setGroup(int group) {
		this.group = group;
	}

	public final boolean isFalling() {
		return landing;
	}
	
	public final boolean isDestroyed() {
		return destroyed;
	}
	
	public final boolean isConsumed() {
		return consumed;
	}

	public final void consume() {
		this.consumed = true;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public final void flag() {
		this.flagged = true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Element [posX=").append(this.column);
		builder.append(", posY=").append(this.row);
		builder.append(", elementType=").append(type);
		builder.append(", dynamic=").append(dynamic);
		builder.append("]");
		return builder.toString();
	}
}
