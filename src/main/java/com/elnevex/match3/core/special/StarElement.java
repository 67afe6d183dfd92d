/*
 * A spinning star that needs repeated hits to clear. Each scheduled removal raises its level and
 * restarts a faster spin; at level 2 or when consumed it clears its cell, shrinks and fades over
 * 1.5 s, then recycles.
 */
package com.elnevex.match3.core.special;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.components.GameScene;

/**
 * 星星元素
 */
public final class StarElement extends BoardElement {
    
	public StarElement(int column, int row, ElementType type, GameScene context) {
		super(column, row, type, context);
		startSpin();
	}
	
	/**
	 * Counts hits. Level 0 spins one turn in 4 s after a 1 s fade in; level 1 spins in 2 s after a
	 * 0.2 s fade in.
	 */
	private int level=0;
	private void startSpin(){
		// Clearing first stops an earlier spin from stacking with the new one.
		clearActions();
    	float duration = 4;
    	float dur2 = 1;
    	if(level==1){
    		dur2=0.2f;
    		duration=2;
    	}else if(level==2){
    		dur2=0.1f;
    		duration=0.5f;
    	}
    	addAction(Actions.sequence(
    			Actions.alpha(1, dur2),
    			Actions.forever(
    					Actions.parallel(
		    					Actions.rotateBy(-360, duration),
		    					Actions.sequence(
		    							Actions.scaleTo(1, 1, duration/2),
		    							Actions.scaleTo(1.2f,1.2f, duration/2)
		    					)
    					)
    			)
    	));
    }
    
    boolean done;
    @Override
	protected final void destroy(){    	
    	done=false;
    	
    	// Done on the second hit, since level goes 0 to 1 to 2; a consumed star is done on any
    	// hit.
    	if(consumed || level>=2){
    		done=true;
    	}
    	if(done){
    		if(body!=null){
        		destroyBody();
        	}
    		// The cell is cleared through context.state rather than board.
    		this.context.state.putElement(column,row,null);
    	}
	}
    
    @Override
	protected final void scheduleRemoval(Object args) {
    	// The level is raised before destroy, so its check sees the new count.
    	level++;
    	
    	destroy();
    	
    	if(!done){
    		startSpin();
    	}else{
    		clearActions();
    		addAction(Actions.sequence(
    				Actions.parallel(
    						Actions.rotateBy(-360, 1.5f),
    						Actions.scaleTo(0, 0, 1.5f,Interpolation.exp5),
    						Actions.alpha(0, 1.5f,Interpolation.exp5)
    				),
    				Actions.run(new Runnable() {
						public void run() {
							recycle();
						}
					})
    		));
    	}
    }
}
