/*
 * Moves an actor along a curved three-point path from its position at start to a fixed target.
 * curvature and reversed are handed to BezierUtil.controlPoint to place the middle point.
 */
package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorrolix.common.scene2d.utils.BezierUtil;

import java.util.ArrayList;

public final class BezierMoveToAction extends TemporalAction {
	ArrayList<Vector2> points;
	Path<Vector2> path;
	float startX;
	float startY;
	float endX;
	float endY;
	float curvature;
	boolean reversed;
	
	/**
	 * This form lasts 1.2 seconds. The float-and-boolean form and the Vector2-only form last 0.2,
	 * and the Vector2-only form is reversed. The Vector2-and-byte form lasts 0.8. All use
	 * curvature 0.5, and reversed is false unless stated.
	 */
	public BezierMoveToAction(float x,float y){
		this(x,y,1.2f,0.5f,false);
	}
	
	public BezierMoveToAction(float x,float y,float during,float curvature){
		this(x,y,during,curvature,false);
	}
	
	public BezierMoveToAction(float x,float y,float during,float curvature,boolean reversed){
		this(new Vector2(x, y),during,curvature,reversed);
	}
	public BezierMoveToAction(float x,float y,boolean reversed){
		this(x,y,0.2f,0.5f,reversed);
	}
	
	public BezierMoveToAction(Vector2 end){
		this(end,0.2f,0.5f,true);
	}
	
	public BezierMoveToAction(Vector2 end,byte index){
		this(end,0.8f,0.5f,false);
	}
	
	public BezierMoveToAction(Vector2 end,float during,float curvature,boolean reversed){
		this.points=new ArrayList<Vector2>();
		this.endX=end.x;
		this.endY=end.y;
		this.curvature=curvature;
		this.reversed=reversed;
		setDuration(during);
	}

	protected void begin() {
		this.points.clear();
		// 起点与终点
		this.points.add(0,new Vector2(startX=actor.getX(),startY=actor.getY()));
		// 中间点
		Vector2 interPoint=BezierUtil.controlPoint(startX, startY, endX, endY, curvature, reversed);
		// The list ends up holding start, control point and target in that order. begin reruns on
		// each start, so the curve follows the actor's position at that moment.
		this.points.add(interPoint);
		this.points.add(new Vector2(endX,endY));
		Vector2[] va2=new Vector2[this.points.size()];
		for(int i=0;i<this.points.size();i++){
			va2[i]=this.points.get(i);
		}
		path=BezierUtil.createPath(va2);
	}

	/**
	 * percent comes from TemporalAction after the action's interpolation has been applied.
	 */
	protected void update(float percent) {
		Vector2 out=BezierUtil.valueAt(path, percent);
		actor.setPosition(out.x, out.y);
	}

}
