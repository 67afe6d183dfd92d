/*
 * Turns a parsed ActionDefine tree into a scene2d Action by recursion. sequence and parallel build
 * every child in order. repeat and forever wrap only the first child. Leaf types read their
 * numbers from the define's attributes and hand the resulting TemporalAction to
 * applyInterpolation. A type that matches no branch, including a null type, returns null.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorrolix.common.scene2d.actions.BezierMoveByAction;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.uiediter.entry.ActionDefine;
import com.lorrolix.common.uiediter.entry.ActionDefine.ActionType;
import com.lorrolix.common.utils.StringUtils;

import java.util.List;

/**
 * 动作工厂，根据解析得到的ActionDefine创建动作实例
 *
 */
public final class ActionBuilder {

    /**
     * Each call builds a new Action, so the same define can be built again for another actor.
     * Children are read only by the container branches.
     */
    public static Action createAction(ActionDefine ad){
        Action action = null;
        List<ActionDefine> cds = ad.getChildren();
        if(ad.getType() == ActionType.sequence){
            action = Actions.sequence();
            for(int i=0;i<cds.size();i++){
                ActionDefine cd = cds.get(i);
                Action ca = createAction(cd);
                ((SequenceAction)action).addAction(ca);
            }
        }else if(ad.getType() == ActionType.parallel){
            action = new ParallelAction();
            for(int i=0;i<cds.size();i++){
                ActionDefine cd = cds.get(i);
                Action ca = createAction(cd);
                ((ParallelAction)action).addAction(ca);
            }
        }else if(ad.getType() == ActionType.repeat){
            // repeatTimes is read as text and parsed as an int, so "3" runs the child three times.
            // Absent, it is 0, as getFloat gives for an absent number.
            Object o = ad.getValue("repeatTimes");
            // A value that is not a whole number, such as "2.5", makes parseInt throw
            // NumberFormatException. cds.get(0) needs at least one child.
            Integer times = o==null ? 0 : Integer.parseInt(o.toString());
            action = Actions.repeat(times,createAction(cds.get(0)));
        }else if(ad.getType() == ActionType.scaleBy){
            // Every timed leaf below follows this pattern. Values come from getFloat, duration is
            // passed last, and the interpolation is set only if the define names one.
            action = Actions.scaleBy(ad.getFloat("scaleX"),ad.getFloat("scaleY"), ad.getFloat("duration"));
            applyInterpolation((TemporalAction)action,ad);
        }else if(ad.getType() == ActionType.scaleTo){
            action = Actions.scaleTo(ad.getFloat("scaleX"),ad.getFloat("scaleY"), ad.getFloat("duration"));
            applyInterpolation((TemporalAction)action,ad);
        }else if(ad.getType() == ActionType.moveTo){
            action = Actions.moveTo(ad.getFloat("x"), ad.getFloat("y"), ad.getFloat("duration"));
            applyInterpolation((TemporalAction)action,ad);
        }else if(ad.getType() == ActionType.moveBy){
            action = Actions.moveBy(ad.getFloat("x"), ad.getFloat("y"), ad.getFloat("duration"));
            applyInterpolation((TemporalAction)action,ad);
        }else if(ad.getType() == ActionType.rotateTo){
            action = Actions.rotateTo(ad.getFloat("rotation"), ad.getFloat("duration"));
            applyInterpolation((TemporalAction)action,ad);
        }else if(ad.getType() == ActionType.rotateBy){
            action = Actions.rotateBy(ad.getFloat("rotation"), ad.getFloat("duration"));
            applyInterpolation((TemporalAction)action,ad);
        }else if(ad.getType() == ActionType.alpha){
            action = Actions.alpha(ad.getFloat("alpha"), ad.getFloat("duration"));
            applyInterpolation((TemporalAction)action,ad);
        }else if(ad.getType() == ActionType.delay){
            // delay is not a TemporalAction here, so it takes no interpolation attribute.
            action = Actions.delay(ad.getFloat("duration"));
        }else if(ad.getType() == ActionType.forever){
            // Like repeat, this uses only the first child and ignores any others. An empty child
            // list throws.
            action = Actions.forever(createAction(cds.get(0)));
        }else if(ad.getType() == ActionType.visible){
            // Absent, it is false, as Boolean.parseBoolean gives for no text.
            Object o = ad.getValue("visible");
            Boolean visible = o==null ? false : Boolean.parseBoolean(o.toString());
            action = Actions.visible(visible);
        }else if(ad.getType() == ActionType.removeActor){
            // With no target set, the action removes the actor it is attached to when it runs.
            action = new RemoveActorAction();
        }else if(ad.getType() == ActionType.bezinerMoveTo){
            // Unlike the plain moves, "up" and "ratio" are read as text so that an absent value
            // keeps a default. up defaults to false and ratio to 0.5f, and "0.3" gives 0.3f. Text
            // that is not a number throws NumberFormatException.
            float duration = ad.getFloat("duration");
            float x = ad.getFloat("x");
            float y = ad.getFloat("y");
            String up = ad.getString("up");
            boolean upBoolean = false;
            if(StringUtils.isNotEmpty(up)){
                upBoolean = Boolean.parseBoolean(up);
            }
            String ratio = ad.getString("ratio");
            float ratioF = 0.5f;
            if(StringUtils.isNotEmpty(ratio)){
                ratioF = Float.parseFloat(ratio);
            }
    		BezierMoveToAction aa = new BezierMoveToAction(x, y, duration, ratioF,upBoolean);
    		action = aa;
            applyInterpolation(aa, ad);
        }else if(ad.getType() == ActionType.bezinerMoveBy){
            // Same reading and defaults as bezinerMoveTo, but it builds the relative
            // BezierMoveByAction.
            float duration = ad.getFloat("duration");
            float x = ad.getFloat("x");
            float y = ad.getFloat("y");
            String up = ad.getString("up");
            boolean upBoolean = false;
            if(StringUtils.isNotEmpty(up)){
                upBoolean = Boolean.parseBoolean(up);
            }
            String ratio = ad.getString("ratio");
            float ratioF = 0.5f;
            if(StringUtils.isNotEmpty(ratio)){
                ratioF = Float.parseFloat(ratio);
            }
            BezierMoveByAction aa = new BezierMoveByAction(x, y, duration, ratioF,upBoolean);
            action = aa;
            applyInterpolation(aa, ad);
        }else if(ad.getType() == ActionType.runnable){
            RunnableAction ra = new RunnableAction();
            // Only an object that really is a Runnable is used. Anything else, including text,
            // gets a no-op, so the action still finishes and the sequence moves on.
            Object ro = ad.getValue("runnable");
            if(ro!=null && ro instanceof Runnable){
                ra.setRunnable((Runnable)ro);
            }else{
                ra.setRunnable(new Runnable() {
                    
                    @Override
                    public void run() {
                        //use empty action by default
                    }
                });
            }
            action = ra;
        }
        return action;
    }
    
    /**
     * Runs only when the "interpolation" attribute is non-empty. Otherwise the action keeps the
     * interpolation the Actions factory gave it.
     */
    private static void applyInterpolation(TemporalAction action,ActionDefine ad){
        String si = ad.getString("interpolation");
        if(StringUtils.isNotEmpty(si)){
        	// The text is trimmed and then compared by exact, case-sensitive name. " bounceOut "
        	// selects bounceOut, but "BounceOut" or an unknown name falls through to linear.
        	Interpolation i = Interpolation.linear;
            if("fade".equals(si.trim())){
            	i = Interpolation.fade;
            }else if("pow2".equals(si.trim())){
            	i = Interpolation.pow2;
            }else if("pow2In".equals(si.trim())){
            	i = Interpolation.pow2In;
            }else if("pow2Out".equals(si.trim())){
            	i = Interpolation.pow2Out;
            }else if("pow3".equals(si.trim())){
            	i = Interpolation.pow3;
            }else if("pow3In".equals(si.trim())){
            	i = Interpolation.pow3In;
            }else if("pow3Out".equals(si.trim())){
            	i = Interpolation.pow3Out;
            }else if("pow4".equals(si.trim())){
            	i = Interpolation.pow4;
            }else if("pow4In".equals(si.trim())){
            	i = Interpolation.pow4In;
            }else if("pow4Out".equals(si.trim())){
            	i = Interpolation.pow4Out;
            }else if("pow5".equals(si.trim())){
            	i = Interpolation.pow5;
            }else if("pow5In".equals(si.trim())){
            	i = Interpolation.pow5In;
            }else if("pow5Out".equals(si.trim())){
            	i = Interpolation.pow5Out;
            }else if("sine".equals(si.trim())){
            	i = Interpolation.sine;
            }else if("sineIn".equals(si.trim())){
            	i = Interpolation.sineIn;
            }else if("sineOut".equals(si.trim())){
            	i = Interpolation.sineOut;
            }else if("exp10".equals(si.trim())){
            	i = Interpolation.exp10;
            }else if("exp10In".equals(si.trim())){
            	i = Interpolation.exp10In;
            }else if("exp10Out".equals(si.trim())){
            	i = Interpolation.exp10Out;
            }else if("exp5".equals(si.trim())){
            	i = Interpolation.exp5;
            }else if("exp5In".equals(si.trim())){
            	i = Interpolation.exp5In;
            }else if("exp5Out".equals(si.trim())){
            	i = Interpolation.exp5Out;
            }else if("circle".equals(si.trim())){
            	i = Interpolation.circle;
            }else if("circleIn".equals(si.trim())){
            	i = Interpolation.circleIn;
            }else if("circleOut".equals(si.trim())){
            	i = Interpolation.circleOut;
            }else if("elastic".equals(si.trim())){
            	i = Interpolation.elastic;
            }else if("elasticIn".equals(si.trim())){
            	i = Interpolation.elasticIn;
            }else if("elasticIn".equals(si.trim())){
            	i = Interpolation.elasticIn;
            }else if("elasticOut".equals(si.trim())){
            	i = Interpolation.elasticOut;
            }else if("swing".equals(si.trim())){
            	i = Interpolation.swing;
            }else if("swingIn".equals(si.trim())){
            	i = Interpolation.swingIn;
            }else if("swingOut".equals(si.trim())){
            	i = Interpolation.swingOut;
            }else if("bounce".equals(si.trim())){
            	i = Interpolation.bounce;
            }else if("bounceIn".equals(si.trim())){
            	i = Interpolation.bounceIn;
            }else if("bounceOut".equals(si.trim())){
            	i = Interpolation.bounceOut;
            }
            // This replaces whatever interpolation the action had. A name that is present but
            // unknown therefore forces linear.
            action.setInterpolation(i);
        }
    }
}
