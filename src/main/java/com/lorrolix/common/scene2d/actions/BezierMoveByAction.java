/*
 * Moves an actor along a curved three-point path to a point offset from wherever it stands when
 * the action starts. begin builds the path once per run, and update samples it with
 * TemporalAction's progress.
 */
package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorrolix.common.scene2d.utils.BezierUtil;

import java.util.ArrayList;

public final class BezierMoveByAction extends TemporalAction {
	ArrayList<Vector2> points;
	Path<Vector2> path;
	float startX;
	float startY;
	float offsetX;
	float offsetY;
	float curvature;
	boolean reversed;
	
	public BezierMoveByAction(float disX,float disY,float during,float curvature,boolean reversed){
		this(new Vector2(disX, disY),during,curvature,reversed);
	}
	
	private BezierMoveByAction(Vector2 delta,float during,float curvature,boolean reversed){
		this.points=new ArrayList<Vector2>();
		this.offsetX=delta.x;
		this.offsetY=delta.y;
		this.curvature=curvature;
		this.reversed=reversed;
		setDuration(during);
	}

	/**
	 * Runs at the start of each run, so the start is re-read from the actor and a restarted action
	 * moves relative to its new position. For example, an actor at (10,20) with offset (100,-40)
	 * ends at (110,-20).
	 */
	protected void begin() {
		this.points.clear();
		// 起点与终点
		this.points.add(0,new Vector2(startX=actor.getX(),startY=actor.getY()));
		float x=startX+offsetX;
		float y=startY+offsetY;
		// 中间点
		Vector2 interPoint=BezierUtil.controlPoint(startX, startY, x, y, curvature, reversed);
		this.points.add(interPoint);
		this.points.add(new Vector2(x,y));
		Vector2[] va2=new Vector2[this.points.size()];
		for(int i=0;i<this.points.size();i++){
			va2[i]=this.points.get(i);
		}
		path=BezierUtil.createPath(va2);
	}

	protected void update(float percent) {
		Vector2 out=BezierUtil.valueAt(path, percent);
		actor.setPosition(out.x, out.y);
	}

}
