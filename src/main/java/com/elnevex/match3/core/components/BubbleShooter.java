/*
 * Runs the launcher: a current bubble and a smaller next bubble are drawn from a queue of codes
 * built from the level's sequence list. A dotted aim line traces the shot, and the current bubble
 * is fired into the board group with an impulse along the aim angle. The remaining moves, or
 * seconds in a timed level shown as m:ss, live only in the count label's text, which
 * getRemainingCount parses back. Every change therefore goes through updateCountLabel and is then
 * copied into the board's progress and snapshot. The launching and swapping flags block new shots
 * and swaps while the reload or swap animation runs. Boosters and resets push the slot bubbles'
 * codes back to the front of the queue and reload both slots.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ActorUtils;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.factory.ElementFactory;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.ui.actor.RoleActor;
import com.lorrolix.common.uiediter.UIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bubble shooter 发射器面板
 */
public final class BubbleShooter extends Group{
    /**
     * Used as the gap between aim dots, as the collision distance to board bubbles, and, halved,
     * as the margin from each side wall.
     */
    public static float bubbleSpacing = 53;
    /**
     * Length of the impulse vector given to an aimed shot; throwSpeed plays the same role for the
     * random throws in shootSequence.
     */
    public static float shootSpeed = 8;
    public static float throwSpeed = 6;
    Group panel;  //父面板
    Group currentGroup,nextGroup;
    Group emitterGroup,lineGroup,roleGroup;
    Actor emitter;
    Array<Image> dots = new Array<Image>();
    BoardElement currentBubble,nextBubble;
    /**
     * Stage position of the current slot's centre, set only in createAimDots and only when a
     * current bubble existed at that time; aim and shoot both read it.
     */
    public Vector2 launchPoint;//发射点坐标
    /**
     * Its text is the only store of the remaining count, so it must always hold either a plain
     * integer or min:sec text.
     */
    public Label countLabel;
    RoleActor roleActor;
    Board levelState;
    int moveCount=0;
    LevelLayout game;
    LevelDataDefinition levelData;
    /**
     * Last aim angle in radians, measured from straight up and positive to the right, limited to
     * plus or minus pi/2.
     */
    double angle;
    /**
     * True from a shot until the next bubble has slid into the current slot.
     */
    boolean launching;
    /**
     * Front entries are polled first; useBooster, shootSequence, resetSlots and restoreBubbles put
     * codes back at index 0.
     */
    List<QueuedBubble> sequence;
    /**
     * When true, aim dots keep mirroring off the side walls after the usual two-reflection limit.
     */
    boolean wrapSides = false;
    /**
     * Set when a reload finds no code for the next slot; nothing in this class clears it.
     */
    boolean outOfBubbles;
    boolean swapping;
    Actor swapButton;
    /**
     * Pending booster: while set, the next slot is filled by pollCurrentBubbleCode, swaps are
     * refused, and the shot spends a booster instead of a move.
     */
    BoosterType boosterType;
    /*
     * 发射器
     */
	public BubbleShooter(LevelLayout game) {
        this.game = game;
        this.levelState = game.board;
        this.levelData = levelState.levelData;
        List<String> sequenceList = levelData.sequenceList;
        sequence = new ArrayList<QueuedBubble>();
        // Each level code becomes a non-booster entry; with a null or empty list the queue starts
        // empty and every poll falls back to the code "@".
        if(sequenceList!=null && sequenceList.size()>0){
            for(String s : sequenceList){
                sequence.add(new QueuedBubble(s, false));
            }
        }
        
        wrapSides = levelState.useReflectLine;
        //初始化
        panel = UIFactory.createGroup("emitterComponent");
        panel.setPosition(0, 0);
        addActor(panel);
        setSize(panel.getWidth(),panel.getHeight());
        
        swapButton = panel.findActor("swap");
        countLabel = panel.findActor("numLabel");
        // A positive time limit makes the label count seconds; otherwise it starts at the queue
        // length, so a level gets one move per listed code.
        if(levelData.getPassCondition().getTimeLimit()>0){
            updateCountLabel(levelData.getPassCondition().getTimeLimit());
        }else{
            updateCountLabel(sequence.size());
        }
        
        currentGroup = panel.findActor("currElementGroup");
        nextGroup = panel.findActor("nextElementGroup");
        emitterGroup = panel.findActor("emitterGroup");
        lineGroup = panel.findActor("lineGroup");
        roleGroup = panel.findActor("roleGroup");
        // A centred origin lets aim rotate the emitter about its middle.
        emitterGroup.setOrigin(emitterGroup.getWidth()/2, emitterGroup.getHeight()/2);
        
        roleActor = new RoleActor();
        roleGroup.addActor(roleActor);
        
        emitter = panel.findActor("emitter");
        
        // The count label must be filled first because polling reads the remaining count, and
        // loadBubbles must run before createAimDots, which needs the current bubble for the launch
        // point and dot colour.
        loadBubbles();
        
        createAimDots();
        
        //pan area
        lineGroup.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                // Once the level is finished, touches are still claimed but no longer aim, shoot
                // or swap.
                if(!levelState.finished){
                    Vector2 v = lineGroup.localToStageCoordinates(new Vector2(x,y));
                    // Stage y 300 splits the aim area from the lower strip. A touch above it aims,
                    // and sets aimed, so its release does not count as a tap.
                    if(v.y>300){
                        levelState.aimed = true;
                        game.shooter.aim(v.x, v.y);
                    }else{
                        game.shooter.setDotsVisible(false);
                    }
                }
                // Returning true claims the touch, so this listener also receives the drag and the
                // release.
                return true;
            }
            @Override
            public void touchDragged(InputEvent event, float x, float y,
                    int pointer) {
                if(!levelState.finished){
                    Vector2 v = lineGroup.localToStageCoordinates(new Vector2(x,y));
                    if(v.y>300){
                        levelState.aimed = true;
                        game.shooter.aim(v.x, v.y);
                    }else{
                        game.shooter.setDotsVisible(false);
                    }
                }
                super.touchDragged(event, x, y, pointer);
            }
            
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                    int button) {
                if(!levelState.finished){
                    Vector2 v = lineGroup.localToStageCoordinates(new Vector2(x,y));
                    // A shot needs the release above the line while the board is judging with a
                    // goOn result; any other release hides the dots after an aim, or swaps if the
                    // touch never aimed.
                    if(v.y>300 && levelState.judgeResult==JudgeResult.goOn && levelState.judging){
                        game.shooter.shoot();
                    }else{
                        if(levelState.aimed){
                            game.shooter.setDotsVisible(false);
                        }else{
                            game.shooter.swapBubbles();
                        }
                    }
                    // Cleared on every release so the next touch starts out as a possible tap.
                    levelState.aimed = false;
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
        
        //swapButton
        
        swapButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Goes through the same guards as a tap, so a click during a swap, a pending
                // booster or with an empty slot does nothing.
                swapBubbles();
                super.clicked(event, x, y);
            }
        });
        
	}
    private void updateCountLabel(int arg){
        // In timed levels the value is seconds, so 125 becomes min 2 and sec 5, shown as "2:05";
        // the label is then re-centred by its preferred width.
        String text = ""+arg;
        if(levelData.getPassCondition().getTimeLimit() > 0){
            int min = arg/60;
            int sec = arg%60;
            text = min +":"+(sec<10?("0"+sec):(""+sec));
        }
        countLabel.setText(text);
        countLabel.setX(countLabel.getParent().getWidth()/2 - countLabel.getPrefWidth()/2);
    }
    private void loadBubbles(){
        // A null poll leaves that slot's field as it was, so callers clear both fields before
        // reloading.
        String bubbleCode = null;
        bubbleCode = pollCurrentBubbleCode();
        if(bubbleCode!=null){
            currentBubble = ElementFactory.create(0, 0, bubbleCode, game.scene);
            currentBubble.setPosition(currentGroup.getWidth()/2, currentGroup.getHeight()/2,Align.center);
            currentGroup.addActor(currentBubble);
        }

        bubbleCode = pollNextBubbleCode();
        if(bubbleCode!=null){
            nextBubble = ElementFactory.create(0, 0, bubbleCode, game.scene);
            nextBubble.setPosition(nextGroup.getWidth()/2, nextGroup.getHeight()/2,Align.center);
            nextGroup.addActor(nextBubble);
            nextBubble.setScale(0.85f);
        }
    }
    private String pollCurrentBubbleCode(){
        String bubbleCode = null;
        // Returns null once nothing remains; polling does not lower the count, which only drops
        // when a bubble is actually fired or thrown.
        if(getRemainingCount()>0){
            if (sequence.size() > 0) {
                QueuedBubble qe = sequence.remove(0);
                bubbleCode = qe.code;
            }else{
                bubbleCode = "@";
            }
        }
        return bubbleCode;
    }
    /**
     * Needs at least 2 remaining, because the current slot already takes one. With a booster
     * pending, the result comes from pollCurrentBubbleCode instead, as the booster takes no move.
     */
    final String pollNextBubbleCode(){
        String bubbleCode = null;
        if(boosterType==null && getRemainingCount()>1){
            if (sequence.size() > 0) {
                QueuedBubble qe = sequence.remove(0);
                bubbleCode = qe.code;
            }else{
                bubbleCode = "@";
            }
        }
        if(boosterType!=null){
            return pollCurrentBubbleCode();
        }
        return bubbleCode;
    }
    
    private void createAimDots(){
        if(currentBubble!=null){
            // The slot's centre in stage coordinates becomes the fixed launch point, and the 30
            // dots start as a vertical column at x 360, one spacing apart.
            launchPoint = currentGroup.localToStageCoordinates(new Vector2(currentGroup.getWidth()/2,currentGroup.getHeight()/2));
            
            int num = 30;
            String code = "game/point";
            // A code found inside the string "ABCDE" selects a matching dot image; any other code
            // keeps the plain dot.
            if("ABCDE".contains(currentBubble.getType().getCode())){
                code = "game/point"+currentBubble.getType().getCode();
            }
            for(int i=0;i<num;i++){
                Image dotImage = ActorUtils.createImage(code,14,14);
                dotImage.setPosition(360, i*bubbleSpacing+launchPoint.y,Align.center);
                
                lineGroup.addActor(dotImage);
                dots.add(dotImage);
                // A centred origin makes each dot pulse about its middle; each pulse starts 0.2 s
                // after the previous dot's, so the 2 s pulse ripples up the line.
                dotImage.setOrigin(dotImage.getWidth()/2, dotImage.getHeight()/2);
                //闪动
                dotImage.addAction(Actions.sequence(
                        Actions.delay(i*0.2f),
                        Actions.forever(Actions.sequence(
                                Actions.scaleTo(0.8f, 0.8f, 1f),
                                Actions.scaleTo(1f, 1f, 1f)
                                ))
                        ));
            }
            // Dots stay hidden until the first aim.
            setDotsVisible(false);
        }
    }
    private int getRemainingCount(){
        int count = 0;
        String buttonCount = countLabel.getText().toString();
        if(levelData.getPassCondition().getTimeLimit()>0){
            String[] times = buttonCount.split(":");
            // The label is parsed back into a number, for example "2:05" gives 2*60+5 = 125; a
            // negative value is treated as 0.
            count = Integer.parseInt(times[0])*60 + Integer.parseInt(times[1]);
        }else{
            count = Integer.parseInt(buttonCount);
        }
        
        if(count<0) 
            count = 0;
        return count;
    }
    private void updateLevelCounters(){
        // Both progress and snapshot receive the same parsed value, as time left in timed levels
        // and as moves left otherwise.
        if(levelData.getPassCondition().getTimeLimit()>0){
            levelState.progress.setLeftTimeSeconds(getRemainingCount());
            levelState.snapshot.setLeftTimeSeconds(getRemainingCount());
        }else{
            levelState.progress.setLeftMoveCount(getRemainingCount());
            levelState.snapshot.setLeftMoveCount(getRemainingCount());
        }
    }
    
    public final void shoot(){
        // Refused while a reload or swap is running, when the slot is empty, or when nothing
        // remains.
        if(currentBubble==null || getRemainingCount()<=0 ||launching || swapping)return;
        if(currentBubble!=null){
            roleActor.playPop();
            
            setDotsVisible(false);
            
            launching = true;
            
            //使用bubble booster
            if(boosterType!=null){
                // A booster shot spends one booster, clears both selections and costs no move; a
                // normal shot costs a move only when the level has a move limit.
                game.boosterBar.activate(boosterType);
                game.boosterBar.selectedBooster = null;
                boosterType = null;
            }else{
                if(levelState.passCondition.getMoveLimit()>0){
                    decrementCount();
                }
            }
    
            AudioManager.playSound("sound.shoot");
    
            // Converts the launch point into boardGroup coordinates before reparenting, so the
            // bubble starts where it was drawn.
            Vector2 vector = game.scene.boardGroup.stageToLocalCoordinates(new Vector2(launchPoint));
            currentBubble.remove();
            currentBubble.setPosition(vector.x,vector.y,Align.center);
            game.scene.boardGroup.addActor(currentBubble);
            
            //launch bubble
            double scaleX = shootSpeed*Math.sin(angle);
            // The angle is measured from vertical, so x uses sin and y uses cos: angle 0 gives (0,
            // 8), and pi/6 gives about (4, 6.93).
            double scaleY = shootSpeed*Math.cos(angle);
            Vector2 v = new Vector2((float)scaleX, (float)scaleY);
            currentBubble.applyImpulse(v);
            
            // With the slot empty, the guard above rejects further shots until the reload below
            // refills it.
            currentBubble = null;
            
            if(nextBubble!=null){
                // The next bubble's stage position is converted into the current slot's
                // coordinates before reparenting, so it starts its 0.2 s curve and rescale to full
                // size from where it was drawn.
                Vector2 vector2 = nextBubble.localToStageCoordinates(new Vector2(0,0));
                Vector2 vector3 = currentGroup.stageToLocalCoordinates(vector2);
                nextBubble.remove();
                nextBubble.setPosition(vector3.x, vector3.y);
                currentGroup.addActor(nextBubble);
                
                // Target is the lower-left position that centres the bubble in the current slot.
                Vector2 vector4 = new Vector2(currentGroup.getWidth()/2 - nextBubble.getWidth()/2, currentGroup.getHeight()/2 - nextBubble.getHeight()/2);
                BezierMoveToAction daction = new BezierMoveToAction(vector4);
                nextBubble.addAction(Actions.sequence(
                        Actions.delay(0.2f),
                        Actions.parallel(
                                daction,
                                Actions.scaleTo(1f, 1f, 0.2f)
                                ),
                        Actions.run(new Runnable() {
                            public void run() {
                                // Runs only after the slide ends: the moved bubble becomes
                                // current, and the next slot is refilled from the queue or left
                                // empty when no code is left.
                                launching = false;
                                currentBubble = nextBubble;
                                String bubbleCode = pollNextBubbleCode();
                                if(bubbleCode != null){
                                    nextBubble = ElementFactory.create(0, 0, bubbleCode, game.scene);
                                    nextBubble.setPosition(nextGroup.getWidth()/2, nextGroup.getHeight()/2,Align.center);
                                    nextBubble.setScale(0.85f);
                                    nextGroup.addActor(nextBubble);
                                }else{
                                    nextBubble = null;
                                    outOfBubbles = true;
                                }
                                refreshCurrentSprites();
                            }
                        })
                        ));
            }else{
                // With no next bubble, shooting is unblocked but the current slot stays empty, so
                // shoot refuses until a reload fills it.
                launching = false;
                currentBubble = null;
            }
        }
    }
    public final void aim(float x, float y) {
        setDotsVisible(true);
        double phi = 0;
        // A touch at or below launch height aims flat toward its side; above it, phi =
        // atan(dx/dy), so a point 100 right and 100 up gives pi/4.
        if (y <= launchPoint.y) {
            if (x >= launchPoint.x)
                phi = Math.PI / 2;
            else
                phi = -Math.PI / 2;
        } else
            phi = Math.atan((x - launchPoint.x)
                    / (y - launchPoint.y));
        if (phi >= Math.PI / 2)
            phi = Math.PI / 2;
        else if (phi <= -Math.PI / 2)
            phi = -Math.PI / 2;

        // Walls sit half a spacing inside a 720-wide stage, at 26.5 and 693.5; a dot past one is
        // mirrored across it, so x 10 becomes 26.5 + 16.5 = 43.
        float right = 720-bubbleSpacing/2;
        float left = bubbleSpacing/2;
        
        // Each dot is placed on the straight line and mirrored at most once, so this counts
        // mirrored dots: after two, later dots are left unmirrored unless wrapSides is set.
        int bounces = 0;
        for(int i=0;i<dots.size;i++){
            Image dot = dots.get(i);
            double scaleX = i*bubbleSpacing*Math.sin(phi);
            double scaleY = i*bubbleSpacing*Math.cos(phi);

            float newX = (float)scaleX+launchPoint.x;
            float newY = (float)scaleY+launchPoint.y;

            if (newX < left && (bounces < 2 || wrapSides)) {
                newX = left -(newX-left);
                if(bounces<2) bounces++;
            } else if(newX>right && (bounces<2 || wrapSides)){
                newX = right - (newX - right);    
                if(bounces<2) bounces++;
            }

            dot.setPosition(newX, newY,Align.center);
        }
        
        // Without a collision the last dot stays hidden, so at most 29 dots show.
        int numvisible = dots.size-1;
        //判断点是否碰到气泡
        for (int i=0;i<dots.size;i++) {
            // Checks every board element for every dot; the first dot within one spacing, 53, of
            // any element's centre ends the line, so a hit at dot 4 shows dots 0 to 3.
            Image dot = dots.get(i);
            Vector2 vt = dot.localToStageCoordinates(new Vector2(dot.getWidth()/2,dot.getHeight()/2));

            boolean collission = false;
            Iterator<String> bubbles = levelState.elements.keySet().iterator();
            while (bubbles.hasNext()) {
                String id = bubbles.next();
                BoardElement bubble = levelState.elements.get(id);
                if (bubble != null){
                    Vector2 vb = bubble.localToStageCoordinates(new Vector2(bubble.getWidth()/2,bubble.getHeight()/2));
                    float distance = Vector2.dst(vt.x, vt.y, vb.x, vb.y);
                    if(distance<=bubbleSpacing){
                        collission = true;
                        break;
                    }
                }
            }
            
            if(collission){
                numvisible = i;
                break;
            }
        }  
        
        
        //不可见
        for(int i=0;i<dots.size;i++){
            Image dot = dots.get(i);
            if(i<numvisible){
                dot.setVisible(true);
            }else{
                dot.setVisible(false);
            }
        }
        
        this.angle = phi;
        // Negated because phi grows to the right while scene2d rotation grows counterclockwise;
        // pi/4 gives -45 degrees.
        emitterGroup.setRotation(-(float)(angle*MathUtils.radiansToDegrees));
    }


    public final void addMoves(int i) {
        // Adds to the parsed value, which is seconds in timed levels, then pulses the label and
        // copies the new value into progress and snapshot.
        updateCountLabel(getRemainingCount()+i);
        
        countLabel.setOrigin(countLabel.getPrefWidth()/2, countLabel.getPrefHeight()/2);
        countLabel.addAction(
                Actions.sequence(
                        Actions.scaleTo(2f, 2f,0.2f, Interpolation.exp5),
                        Actions.scaleTo(1f, 1f,0.2f, Interpolation.exp5)
                        )
                );
        
        updateLevelCounters();
    }
    public final void useBooster(BoosterType boosterType) {
        this.boosterType = boosterType;
        String code = null;
        // The next bubble is pushed first and the current one second, so the current code lands
        // ahead; the booster code then goes in front of both, giving booster, current, next.
        if(nextBubble!=null){
            sequence.add(0,new QueuedBubble(nextBubble.getType().getCode(),false));
            nextBubble.remove();
            nextBubble = null;
        }
        if(currentBubble!=null){
            sequence.add(0,new QueuedBubble(currentBubble.getType().getCode(),false));
            currentBubble.remove();
            currentBubble = null;
        }
        if(boosterType==BoosterType.bombBubble){
            code = ElementType.eleBomb.getCode();
        }else if(boosterType==BoosterType.fireBubble){
            code = ElementType.eleFire.getCode();
        }else if(boosterType==BoosterType.rainbowBubble){
            code = ElementType.eleColor.getCode();
        }
        if(code!=null){
            sequence.add(0,new QueuedBubble(code,true));
        }
        // With boosterType set, the next slot is polled like the current one, so the booster loads
        // as current and the former current bubble as next.
        loadBubbles();
        refreshCurrentSprites();
    }
    public final void setDotsVisible(boolean flag){
        for(Image dot : dots){
            dot.setVisible(flag);
        }
    }
    public final int getCount(){
        return getRemainingCount();
    }
    public final void shootSequence(){
        //放置所有需要shoot的bubble
        setDotsVisible(false);
        // Both slot bubbles are removed and their codes go back to the front of the queue, current
        // first.
        if(nextBubble!=null){
            sequence.add(0,new QueuedBubble(nextBubble.getType().getCode(),false));
            nextBubble.remove();
        }
        if(currentBubble!=null){
            sequence.add(0,new QueuedBubble(currentBubble.getType().getCode(),false));
            currentBubble.remove();
        }
        // The count is read once; every throw is polled now, before any decrement, so polling
        // stays allowed for all count iterations.
        int count = getRemainingCount();
        if(count>0){
            for(int i=0;i<count;i++){
                final String code = pollCurrentBubbleCode();
                if(code==null)break;
                addAction(Actions.sequence(
                        Actions.delay(0.1f*i),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.playSound("sound.shoot");
                                decrementCount();
                                BoardElement element = ElementFactory.create(0, 0, code, game.scene);
                                // Each throw starts at the current slot's centre in panel
                                // coordinates and is added to the panel, not the board.
                                Vector2 v = currentGroup.localToAscendantCoordinates(panel, new Vector2(currentGroup.getWidth()/2,currentGroup.getHeight()/2));
                                element.setPosition(v.x, v.y,Align.center);
                                panel.addActor(element);
                                
                                float vx = 0.3f;
                                // Random angle within plus or minus 0.3 radians, about 17 degrees
                                // either side of vertical.
                                float angle = MathUtils.random(-vx,vx);
                                double scaleX = throwSpeed*Math.sin(angle);
                                double scaleY = throwSpeed*Math.cos(angle);
                                Vector2 v2 = new Vector2((float)scaleX, (float)scaleY);
                                emitterGroup.setRotation(-(angle*MathUtils.radiansToDegrees));
                                
                                element.launch(v2);
                            }
                        })
                        ));
            }
        }
    }
    protected final void refreshCurrentSprites(){
        if(currentBubble!=null){
            String code = "game/point";
            if("ABCDE".contains(currentBubble.getType().getCode()))
                code =  "game/point"+currentBubble.getType().getCode();
            // Assumes the 30 dots made in createAimDots; dots are reskinned to match the new
            // current bubble.
            for(int i=0;i<30;i++){
                dots.get(i).setDrawable(ActorUtils.getDrawable(code));
            }
        }
    }
    public final void hideDots(){
        setDotsVisible(false);
    }
    public final void swapBubbles(){
        // Needs both slots filled, no pending booster and no swap already running.
        if(swapping || boosterType!=null || currentBubble==null || nextBubble==null){
            return;
        }
        AudioManager.playSound("sound.bubble.swap");
        swapping = true;
        roleActor.playSwap();
        if(currentBubble!=null && nextBubble!=null){
            float x1 = currentBubble.getX();
            float y1 = currentBubble.getY();
            
            float x2 = nextBubble.getX();
            float y2 = nextBubble.getY();
            
            // Each bubble's stage position is turned into the other slot's coordinates before
            // reparenting, so both start from where they were drawn.
            Vector2 v1 = currentBubble.localToStageCoordinates(new Vector2(0,0));
            v1 = nextBubble.getParent().stageToLocalCoordinates(v1);
            
            Vector2 v2 = nextBubble.localToStageCoordinates(new Vector2(0,0));
            v2 = currentBubble.getParent().stageToLocalCoordinates(v2);
            
            currentBubble.remove();
            nextBubble.remove();

            nextBubble.setPosition(v2.x, v2.y);
            currentGroup.addActor(nextBubble);
            
            currentBubble.setPosition(v1.x, v1.y);
            nextGroup.addActor(currentBubble);
            
            // Each bubble then curves to the other's old local position; the outgoing current
            // shrinks to 0.7 while the incoming one grows to 1.
            BezierMoveToAction act1 = new BezierMoveToAction(x2,y2,false);
            BezierMoveToAction act2 = new BezierMoveToAction(x1,y1,true);

            currentBubble.addAction(Actions.parallel(act1,Actions.scaleTo(0.7f, 0.7f, 0.2f)));
            nextBubble.addAction(Actions.sequence(
                    Actions.parallel(act2,Actions.scaleTo(1f, 1f, 0.2f)),
                    Actions.run(new Runnable() {
                        public void run() {
                            // The fields are swapped only when the animation ends; until then
                            // currentBubble still names the bubble now in the next slot, and
                            // swapping blocks shots.
                            BoardElement temp = currentBubble;
                            currentBubble = nextBubble;
                            nextBubble = temp;
                            
                            swapping = false;
                            refreshCurrentSprites();
                        }
                    })
                    ));
        }
    }
    public final void decrementCount(){
        // The count never goes below 0, and progress and snapshot are updated on every call.
        int count = getRemainingCount() - 1;
        updateCountLabel(count<0?0:count);
        updateLevelCounters();
    }
    public final Vector2 getCountLabelCenter(){
        // Label centre in stage coordinates, from its preferred size.
        return countLabel.localToStageCoordinates(new Vector2(countLabel.getPrefWidth()/2, countLabel.getPrefHeight()/2));
    }
    public final RoleActor getRoleActor(){
        return roleActor;
    }
    public final BoardElement getCurrentBubble() {
        return currentBubble;
    }
    public final void resetSlots(){
        boosterType = null;
        // Only the next bubble's code is queued again; the current bubble is dropped, so with
        // queue [X], current A and next B the slots reload as B and X.
        if(nextBubble!=null){
            sequence.add(0,new QueuedBubble(nextBubble.getType().getCode(),false));
            nextBubble.remove();
            nextBubble = null;
        }
        // The current bubble's code is not put back, unlike in restoreBubbles.
        if(currentBubble!=null){
            currentBubble.remove();
            currentBubble = null;
        }
        loadBubbles();
        refreshCurrentSprites();
    }
    public final void restoreBubbles(){
        // Next is pushed before current so the current code ends up in front: queue [X], current A
        // and next B reload as A and B with X still queued.
        if(nextBubble!=null){
            sequence.add(0,new QueuedBubble(nextBubble.getType().getCode(),false));
            nextBubble.remove();
            nextBubble = null;
        }
        // boosterType is left as it is, so with a booster pending the next slot is still filled by
        // pollCurrentBubbleCode.
        if(currentBubble!=null){
            sequence.add(0,new QueuedBubble(currentBubble.getType().getCode(),false));
            currentBubble.remove();
            currentBubble = null;
        }
        loadBubbles();
        refreshCurrentSprites();
    }
}
