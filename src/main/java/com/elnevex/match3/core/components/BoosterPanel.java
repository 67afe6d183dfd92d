/*
 * Builds a vertical column of two booster buttons, bomb and rainbow, and keeps them in a map keyed
 * by booster type. A touch on an unlocked button does one of two things: with boosters left it
 * toggles the button's selection and records the result in selectedBooster, and with none left it
 * shows the button's popup. Either way it then plays a short squash animation. activate spends one
 * booster through the shared game data manager and then refreshes every button so their counts
 * redraw.
 */
package com.elnevex.match3.core.components;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.LevelLayout;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * BOOSTER按钮面板
 */
public final class BoosterPanel extends Group {
    LevelLayout game;
    Map<BoosterType,BoosterItem> buttons;
    static float buttonSpacing = 85;
    /**
     * Type of the button whose toggle last turned it on, or null once a toggle is refused;
     * BubbleShooter.shoot also clears it after firing a booster.
     */
    BoosterType selectedBooster;
    public BoosterPanel(LevelLayout game){
        super();
        this.game = game;
        buttons = new HashMap<BoosterType, BoosterItem>();
        BoosterItem button = null;
        float positionY = 0;
        //boom
        button = new BoosterItem(this, BoosterType.bombBubble);
        // The offset grows before each button is placed, so the bomb button sits at y 85 and the
        // rainbow button at 170, leaving the space below the first button empty.
        positionY+=buttonSpacing;
        button.setPosition(0,positionY);
        buttons.put(BoosterType.bombBubble, button);
        addActor(button);
        //rainbow
        button = new BoosterItem(this, BoosterType.rainbowBubble);
        positionY+=buttonSpacing;
        button.setPosition(0,positionY);
        buttons.put(BoosterType.rainbowBubble, button);
        addActor(button);
        
        // Height runs from 0 to the top of the last button, so with spacing 85 it is 170 plus one
        // button height; the width is taken from the last button alone.
        setSize(button.getWidth(),positionY+button.getHeight());

        //添加监听
        addButtonListener(buttons.get(BoosterType.bombBubble));
        addButtonListener(buttons.get(BoosterType.rainbowBubble));
    }
    
    private void addButtonListener(final BoosterItem button){
        button.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button0) {
                if(button.isUnlocked()){
                    AudioManager.playSound("sound.button.click");
                    // With none left, the popup shows instead of selecting. Otherwise selection
                    // follows toggleSelected, and is cleared when it is refused.
                    if(button.getCount()>0){
                        if(button.toggleSelected()){
                            selectedBooster = button.getType();
                        }else{
                            selectedBooster = null;
                        }
                    }else{
                        button.showPopup();
                    }
                    
                    // A centred origin makes the pulse squash about the middle; the three 0.06 s
                    // steps take 0.18 s in all.
                    button.setOrigin(button.getWidth()/2,button.getHeight()/2);
                    button.addAction(Actions.sequence(
                            Actions.scaleTo(1.1f, 0.9f, 0.06f, Interpolation.exp5),
                            Actions.scaleTo(0.9f, 1.1f, 0.06f, Interpolation.exp5),
                            Actions.scaleTo(1f, 1f, 0.06f,Interpolation.exp5)
                            ));
                }
                // The default InputListener.touchDown returns false, so this listener does not
                // receive the later drag or release of the same press.
                return super.touchDown(event, x, y, pointer, button0);
            }
        });
    }
    
    public final void refreshButtons(){
        // Each key is looked up again in the map, so refresh runs once per button placed in the
        // constructor.
        for(BoosterType key : buttons.keySet()){
            buttons.get(key).refresh();
        }
    }
    
    public final void activate(BoosterType boosterType) {
        // The booster is consumed before the refresh so the buttons redraw with the lowered count.
        GameDataManager.getInstance().consumeBooster(boosterType);
        refreshButtons();
    }
}
