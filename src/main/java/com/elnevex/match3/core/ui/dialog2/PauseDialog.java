/*
 * Builds a pause overlay from a UI layout, with music and sound toggles, resume and close buttons,
 * and a way back to level select. The constructor looks up named child actors, makes each toggle
 * pair match AudioManager's flags, and wires click listeners that change a flag and swap the
 * pair's visibility together. show() plays the popOn entrance and only then fades in the dim
 * layer. hide() removes the dialog at once and then runs its callback, which for close and resume
 * is the board host's refreshState.
 */
package com.elnevex.match3.core.ui.dialog2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.ActionManager;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.LevelLayout;

public final class PauseDialog extends Group {
    LevelLayout screen;
    Group root;
    Actor menu;
    Actor resume;
    Actor close;
    Actor soundOn, soundOff, musicOn, musicOff;
    Actor grayBg;

    public PauseDialog(final LevelLayout screen) {
        this.screen = screen;
        root = UIFactory.createGroup("ui/component/pause_dialog.xml");
        // The dialog takes the size of the layout root, its only direct child, so the pair can be
        // placed and sized as one unit.
        setSize(root.getWidth(), root.getHeight());
        addActor(root);

        // Centering the origin makes any scale or rotation applied to root by the loaded actions
        // pivot around its middle instead of its lower-left corner.
        ActorUtils.setOriginCenter(root);

        menu = root.findActor("menu");
        resume = root.findActor("resume");

        close = root.findActor("close");
        soundOn = root.findActor("soundOn");
        soundOff = root.findActor("soundOff");
        musicOn = root.findActor("musicOn");
        musicOff = root.findActor("musicOff");

        grayBg = root.findActor("grayBg");

        // Exactly one actor of each on/off pair is visible, and the visible one is the one that
        // gets clicked, so its listener fixes the direction of the change. For example, with
        // musicEnabled true, musicOn shows, and clicking it turns music off and reveals musicOff.
        if (AudioManager.musicEnabled) {
            musicOn.setVisible(true);
            musicOff.setVisible(false);
        } else {
            musicOn.setVisible(false);
            musicOff.setVisible(true);
        }
        if (AudioManager.soundEnabled) {
            soundOn.setVisible(true);
            soundOff.setVisible(false);
        } else {
            soundOn.setVisible(false);
            soundOff.setVisible(true);
        }

        musicOn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click sound is requested before any flag changes, so in the sound-off
                // listener below it is requested while sound is still enabled.
                AudioManager.playSound("sound.button.click");
                // The static flag is written here as well as in AudioManager's own calls, so a
                // PauseDialog built later starts with the same pair visible.
                AudioManager.musicEnabled = false;
                musicOn.setVisible(false);
                musicOff.setVisible(true);
                AudioManager.pauseMusic();
                AudioManager.disableMusic();
                super.clicked(event, x, y);
            }
        });
        musicOff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                AudioManager.musicEnabled = true;
                musicOn.setVisible(true);
                musicOff.setVisible(false);
                // Turning music back on picks the track as GameScreen.playMusic does:
                // "music.game.bg2" on a falling (down) level, otherwise "music.game.bg".
                if (screen.board.passCondition.isDown()) {
                    AudioManager.playMusic("music.game.bg2");
                } else {
                    AudioManager.playMusic("music.game.bg");
                }
                AudioManager.enableMusic();
                super.clicked(event, x, y);
            }
        });
        // Sound toggles only flip the flag and call disableSound or enableSound; unlike the music
        // toggles, they neither start nor stop any track.
        soundOn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                AudioManager.soundEnabled = false;
                soundOn.setVisible(false);
                soundOff.setVisible(true);
                AudioManager.disableSound();
                super.clicked(event, x, y);
            }
        });
        soundOff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                AudioManager.soundEnabled = true;
                soundOn.setVisible(true);
                soundOff.setVisible(false);
                AudioManager.enableSound();
                super.clicked(event, x, y);
            }
        });
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dim layer is hidden first. The game resumes only after the dialog has been
                // removed.
                grayBg.setVisible(false);
                hide(new Runnable() {
                    @Override
                    public void run() {
                        screen.board.host.refreshState();
                    }
                });
                super.clicked(event, x, y);
            }
        });

        resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resume follows the same steps as close: the dim layer is hidden, the dialog is
                // removed, and refreshState runs at once inside hide.
                grayBg.setVisible(false);
                hide(new Runnable() {
                    @Override
                    public void run() {
                        screen.board.host.refreshState();
                    }
                });
                super.clicked(event, x, y);
            }
        });
        menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Music is stopped rather than paused before the screen change, so the level track
                // is not resumed by this dialog later.
                AudioManager.stopMusic();
                root.setVisible(true);
                // The cast requires GameHolder to hold a MainGame; any other Game type would throw
                // a ClassCastException here.
                MainGame game = (MainGame) GameHolder.getGame();
                // The level select screen gets the current level as its selected level before it
                // becomes the active screen.
                game.levelSelectScreen.setSelectedLevel(screen.board.levelId);
                game.setScreen(game.levelSelectScreen);
                super.clicked(event, x, y);
            }
        });
    }

    /**
     * root starts fully transparent (Color.CLEAR) so the popOn action can bring it in. Only after
     * popOn completes is grayBg shown, with its alpha going from 0 to 0.7 over 0.1 seconds.
     */
    public void show() {
        setVisible(true);
        root.setColor(Color.CLEAR);
        root.addAction(Actions.sequence(ActionManager.loadAction("popOn"), Actions.run(new Runnable() {
            @Override
            public void run() {
                grayBg.setVisible(true);
                grayBg.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.1f)));
            }
        })));
    }

    /**
     * There is no exit animation: the dialog leaves its parent right away, and then the callback
     * runs synchronously on the same call. A null runnable is allowed and just skips that step.
     */
    public void hide(final Runnable runnable) {
        remove();
        if (runnable != null) {
            runnable.run();
        }
    }
}
