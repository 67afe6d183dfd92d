/*
 * Builds the two Box2D worlds the scene uses and gives board tiles their bodies. createWorlds
 * makes a gravity-free sensor world, bounded by side walls and a top edge and wired to
 * BallContactListener. It also makes a world with downward gravity that holds walls, a ceiling and
 * five static jars tagged with group numbers for JarHitSoundListener. The worlds, the top edge
 * body and the jar bodies are stored on the GameScene, where the listeners and other code read
 * them. createElementBodies walks model.elements, so that map must be filled first, as
 * DefaultStageEffects.onReady does.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.control.StateCallback;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.utils.BodyLoader;

public final class DefaultPhysicsSetup implements StateCallback{
	public GameScene stage;
	public Board model;
	public DefaultPhysicsSetup(GameScene stage) {
		this.stage=stage;
		this.model=stage.state;
	}
	@Override
	public void createWorlds() {
		{
			/////////////////方块世界////////////////////////
			World world = new World(new Vector2(0,0), true);
			BodyDef bd = new BodyDef();
			bd.type = BodyType.StaticBody;
			bd.position.set(0, 0);
			Body edgeHouse = world.createBody(bd);
			EdgeShape edgeShape = new EdgeShape();
			FixtureDef houseFixtureDef = new FixtureDef();
			houseFixtureDef.shape=edgeShape;
			// One EdgeShape is reset and reused because Box2D copies the shape into each fixture
			// when it is created, so changing or disposing it afterwards leaves existing fixtures
			// intact. The side walls run from y 0 to 16 at x 0 and x 9, and get no user data.
			edgeShape.set(new Vector2(0,0), new Vector2(0,16));
			edgeHouse.createFixture(houseFixtureDef);
			edgeShape.set(new Vector2(9,0), new Vector2(9,16));
			edgeHouse.createFixture(houseFixtureDef);
			edgeShape.dispose();
			BodyDef bd2 = new BodyDef();
			bd2.type = BodyType.StaticBody;
			bd2.position.set(0, 0);
			Body edgeHouse2 = world.createBody(bd2);
			EdgeShape edgeShape2 = new EdgeShape();
			FixtureDef houseFixtureDef2 = new FixtureDef();
			houseFixtureDef2.shape=edgeShape2;
			// Top edge at y=14.625. Its non-null user data lets BallContactListener's null check
			// pass, and the listener matches it through stage.topEdgeBody.
			edgeShape2.set(new Vector2(0,14.625f), new Vector2(9,14.625f));
			edgeHouse2.createFixture(houseFixtureDef2);
			edgeShape2.dispose();
			edgeHouse2.setUserData("top");
			stage.topEdgeBody = edgeHouse2;
			stage.sensorWorld=world;
			stage.sensorWorld.setContactListener(new BallContactListener(stage));
		}
		
		{
			/////////////////接球杯世界////////////////////////
			World world = new World(new Vector2(0,-10), true);
			BodyDef bd = new BodyDef();
			bd.type = BodyType.StaticBody;
			bd.position.set(0, 0);
			Body edgeHouse = world.createBody(bd);
			EdgeShape edgeShape = new EdgeShape();
			FixtureDef houseFixtureDef = new FixtureDef();
			houseFixtureDef.shape=edgeShape;
			edgeShape.set(new Vector2(0,0), new Vector2(0,16));
			edgeHouse.createFixture(houseFixtureDef);//左墙壁
			edgeShape.set(new Vector2(9,0), new Vector2(9,16));
			edgeHouse.createFixture(houseFixtureDef);//右墙壁
			// The ceiling at y=16 matches the height of the side walls, closing the box at the top
			// and sides.
			edgeShape.set(new Vector2(0,16), new Vector2(9,16));
			edgeHouse.createFixture(houseFixtureDef);//顶部墙壁
			edgeShape.dispose();
			stage.jarWorld = world;
			stage.jarWorld.setContactListener(new JarHitSoundListener(stage));

			BodyLoader loader = new BodyLoader(Gdx.files.internal("body/bodies"));
			BodyDef jarBodyDef = new BodyDef();
			jarBodyDef.type = BodyType.StaticBody;
			FixtureDef jarFixtureDef = new FixtureDef();
			jarFixtureDef.density = 1;
			jarFixtureDef.friction = 0.5f;
			jarFixtureDef.restitution = 0f;

			// The five jars sit at y about -1 and are spread across x 0 to 7. Their user data 1,
			// 2, 3, 2, 1 is symmetric about the middle jar, and JarHitSoundListener copies it into
			// a tile's group on contact.
			jarBodyDef.position.set(0, -1);
			Body com = stage.jarWorld.createBody(jarBodyDef);
			loader.loadBody(com, "jar100", jarFixtureDef, 2f);
			com.setUserData(1);
			jarBodyDef.position.set(1.95f, -1f);
			Body com2 = stage.jarWorld.createBody(jarBodyDef);
			loader.loadBody(com2, "jar500", jarFixtureDef, 1.8f);
			com2.setUserData(2);
			jarBodyDef.position.set(3.6f, -1.1f);
			Body com3 = stage.jarWorld.createBody(jarBodyDef);
			loader.loadBody(com3, "jar1000", jarFixtureDef, 1.8f);
			com3.setUserData(3);
			jarBodyDef.position.set(5.35f, -1f);
			Body com4 = stage.jarWorld.createBody(jarBodyDef);
			loader.loadBody(com4, "jar500", jarFixtureDef, 1.8f);
			com4.setUserData(2);
			jarBodyDef.position.set(7f, -1f);
			Body com5 = stage.jarWorld.createBody(jarBodyDef);
			loader.loadBody(com5, "jar100", jarFixtureDef, 2f);
			com5.setUserData(1);
			stage.jar1Body = com;
			stage.jar2Body = com2;
			stage.jar3Body = com3;
			stage.jar4Body = com4;
			stage.jar5Body = com5;
		}
	}
	@Override
	public void createElementBodies() {
		// Null cells are skipped. createPhysicsBody(false) gives each remaining tile a static body.
		for (String key : model.elements.keySet()) {
			BoardElement ele = model.elements.get(key);
			if (ele != null) {
				ele.createPhysicsBody(false);// 去除元素物理属性
			}
		}
	}
}
