/*
 * Drives an in-level settings menu in which a menu button fans out music and sound toggles plus
 * profile and exit buttons. The items fold back on a second tap of the menu button, a tap on the
 * full-screen backdrop, or a tap on profile or exit. The expanded flag records the menu's state,
 * and each of these handlers sets it before starting its animation. Expanding snaps every item to
 * a shared start point and springs it out to a fixed spot with staggered delays; folding moves
 * each item back with the same stagger and hides it. The toggles write AudioManager's music and
 * sound flags, refreshToggles reads them back to show the matching buttons, and the exit and
 * profile callbacks run only after the last item has folded.
 */
package com.elnevex.match3.core.ui.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;

public final class LevelSettingDialog extends Group {
    Button menuButton;
    Button musicOnButton;
    Button musicOffButton;
    /**
     * Holds the music on/off pair so that both buttons move and scale as one unit; soundGroup does
     * the same for sound.
     */
    Group musicGroup;
    Button soundOnButton;
    Button soundOffButton;
    Group soundGroup;
    Button profileButton;
    Button exitButton;
    Actor bgImage;
    /**
     * True while the items are fanned out; the menu button reads it to choose between expanding
     * and folding.
     */
    boolean expanded;
    /**
     * Read when the profile button is clicked, not when it is set, so changing it while a fold is
     * running does not affect that fold; exitCallback works the same way.
     */
    Runnable profileCallback;
    Runnable exitCallback;

    public LevelSettingDialog() {
        Group dialogRoot = (Group)(UIFactory.createTyped("levelSettingGroup"));
        dialogRoot.setPosition(0, 0);
        addActor(dialogRoot);

        menuButton = (Button)dialogRoot.findActor("menu");
        musicOnButton = (Button)dialogRoot.findActor("musicOn");
        musicOffButton = (Button)dialogRoot.findActor("musicOff");
        soundOnButton = (Button)dialogRoot.findActor("soundOn");
        soundOffButton = (Button)dialogRoot.findActor("soundOff");
        profileButton = (Button)dialogRoot.findActor("profile");
        exitButton = (Button)dialogRoot.findActor("exit");
        bgImage = dialogRoot.findActor("bg");
        musicGroup = (Group)dialogRoot.findActor("musicGroup");
        soundGroup = (Group)dialogRoot.findActor("soundGroup");

        // Every item except the menu button starts hidden, and the backdrop stays hidden until the
        // first expand.
        musicGroup.setVisible(false);
        soundGroup.setVisible(false);

        profileButton.setVisible(false);
        exitButton.setVisible(false);
        bgImage.setVisible(false);

        // Every button that is scaled or moved needs a centered origin and transform enabled, or
        // the scale animations would not be drawn.
        setupButton(menuButton);
        setupButton(soundOnButton);
        setupButton(soundOffButton);
        setupButton(musicOnButton);
        setupButton(musicOffButton);
        setupButton(profileButton);
        setupButton(exitButton);

        // The toggle groups are Groups, not Buttons, so their origins are centered separately for
        // the scale animation.
        ActorUtils.setOriginCenter(musicGroup);
        ActorUtils.setOriginCenter(soundGroup);

        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");

                if (!expanded) {
                    // 展开
                    expanded = true;

                    musicGroup.setVisible(true);
                    soundGroup.setVisible(true);

                    profileButton.setVisible(true);
                    exitButton.setVisible(true);
                    bgImage.setVisible(true);
                    // The backdrop is sized to 720 by 1280, so a tap anywhere in that area outside
                    // the items hits it and folds the menu.
                    bgImage.setSize(720, 1280);

                    refreshToggles();

                    // A collapse still under way stops here, so its hide step does not follow.
                    musicGroup.clearActions();
                    soundGroup.clearActions();
                    profileButton.clearActions();
                    exitButton.clearActions();

                    // The delays work out to music 0.15, sound 0.10, profile 0.05 and exit 0
                    // seconds, so exit leaves first and music last; each item first jumps to the
                    // shared start point (12.5, 10.5).
                    float delay = 0.0F;
                    float springTime = 0.3F;
                    float duration = 0.3F;
                    // swingOut overshoots the target before it settles, and the scale and the move
                    // run in parallel over the same 0.3 seconds.
                    musicGroup.addAction(Actions.sequence(Actions.moveTo(12.5F, 10.5F), Actions.delay(delay += 0.05F + 0.1F),
                            Actions.parallel(Actions.scaleTo(1, 1, duration, Interpolation.swingOut),
                                    Actions.moveTo(10, 230, springTime, Interpolation.swingOut))));

                    soundGroup.addAction(Actions.sequence(Actions.moveTo(12.5f, 10.5f), Actions.delay(delay = delay - 0.05F),
                            Actions.parallel(Actions.scaleTo(1, 1, duration, Interpolation.swingOut),
                                    Actions.moveTo(125.0F, 193.0F, springTime, Interpolation.swingOut))));

                    // The targets are music (10, 230), sound (125, 193), profile (212, 116) and
                    // exit (236, 4).
                    profileButton.addAction(Actions.sequence(Actions.moveTo(12.5F, 10.5F), Actions.delay(delay = delay - 0.05F),
                            Actions.parallel(Actions.scaleTo(1, 1, duration, Interpolation.swingOut),
                                    Actions.moveTo(212, 116, springTime, Interpolation.swingOut))));

                    exitButton.addAction(Actions.sequence(Actions.moveTo(12.5F, 10.5F), Actions.delay(delay = delay - 0.05F),
                            Actions.parallel(Actions.scaleTo(1, 1, duration, Interpolation.swingOut),
                                    Actions.moveTo(236, 4, springTime, Interpolation.swingOut))));

                } else {
                    // 收缩
                    expanded = false;

                    refreshToggles();

                    // A zero size leaves the backdrop no area to be hit, so taps pass through it
                    // while the menu is folded, even though it is not hidden.
                    bgImage.setSize(0F, 0F);
                    // Folding uses the same order as expanding (exit at 0, profile 0.05, sound
                    // 0.10, music 0.15 seconds). Each item moves back to (12.5, 10.5) over 0.3
                    // seconds with swingIn and is then hidden.
                    float delay = 0.0F;
                    float duration = 0.3F;
                    exitButton.addAction(Actions.sequence(Actions.delay(delay += 0.0F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                            Actions.visible(false)));

                    profileButton.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                            Actions.visible(false)));

                    soundGroup.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                            Actions.visible(false)));

                    // Music has the longest delay, so its trailing run step marks the end of the
                    // whole fold, about 0.45 seconds after the click (0.15 delay plus 0.3 move).
                    musicGroup.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                            Actions.visible(false), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run();
                                    }

                                }

                                private final Runnable callback = null;
                            })));
                }

                super.clicked(event, x, y);
            }
        });

        musicOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // The on button is the one showing while music is enabled, so clicking it turns
                // music off. The flag, the visible pair and playback are all updated right here,
                // without going through refreshToggles.
                AudioManager.musicEnabled = false;

                musicOnButton.setVisible(false);
                musicOffButton.setVisible(true);

                AudioManager.pauseMusic();
                AudioManager.disableMusic();
                super.clicked(event, x, y);
            }
        });

        musicOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                AudioManager.musicEnabled = true;

                musicOnButton.setVisible(true);
                musicOffButton.setVisible(false);

                // Turning music back on also restarts the level track at volume 0.8.
                AudioManager.playMusic("music.level.bg", 0.8F);
                AudioManager.enableMusic();
                super.clicked(event, x, y);
            }
        });

        soundOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Sound follows the same pattern as music, but there is no track to pause or
                // start.
                AudioManager.soundEnabled = false;

                soundOnButton.setVisible(false);
                soundOffButton.setVisible(true);

                AudioManager.disableSound();
                super.clicked(event, x, y);
            }
        });

        soundOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                AudioManager.soundEnabled = true;

                soundOnButton.setVisible(true);
                soundOffButton.setVisible(false);

                AudioManager.enableSound();
                super.clicked(event, x, y);
            }
        });

        exitButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");

                // Exit folds the menu exactly as the menu button does, except that the trailing
                // run step calls the exit callback.
                expanded = false;

                refreshToggles();

                bgImage.setSize(0F, 0F);
                float delay = 0;
                float duration = 0.3F;
                exitButton.addAction(Actions.sequence(Actions.delay(delay += 0.0F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn), Actions.visible(false)));

                profileButton.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn), Actions.visible(false)));

                soundGroup.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn), Actions.visible(false)));

                musicGroup.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn), Actions.visible(false),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.run();
                                }
                            }

                            // This field is set when the click creates the runnable, so it holds
                            // the exit callback as it was at click time. The callback runs about
                            // 0.45 seconds later, once music has folded.
                            private final Runnable callback = exitCallback;
                        })));

                super.clicked(event, x, y);
            }
        });

        bgImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // A tap on the full-size backdrop folds the menu without running any callback.
                expanded = false;

                refreshToggles();

                bgImage.setSize(0F, 0F);
                float delay = 0.0F;
                float duration = 0.3F;
                exitButton.addAction(Actions.sequence(Actions.delay(delay += 0.0F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false)));

                profileButton.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false)));

                soundGroup.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false)));

                musicGroup.addAction(Actions.sequence(Actions.delay(delay += 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.run();
                                }

                            }

                            private final Runnable callback = null;
                        })));

                super.clicked(event, x, y);
            }
        });

        profileButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                // Profile folds the menu the same way and runs the profile callback once music has
                // folded.
                expanded = false;

                refreshToggles();

                bgImage.setSize(0F, 0F);
                float delay = 0.0F;
                float duration = 0.3F;
                exitButton.addAction(Actions.sequence(Actions.delay(delay = delay + 0.0F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false)));

                profileButton.addAction(Actions.sequence(Actions.delay(delay = delay + 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false)));

                soundGroup.addAction(Actions.sequence(Actions.delay(delay = delay + 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false)));

                musicGroup.addAction(Actions.sequence(Actions.delay(delay = delay + 0.05F), Actions.moveTo(12.5F, 10.5f, duration, Interpolation.swingIn),
                        Actions.visible(false), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.run();
                                }

                            }

                            private final Runnable callback = profileCallback;
                        })));

                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Makes exactly one button of each on/off pair visible, matching AudioManager's flags. Every
     * expand and fold calls this, so the pairs stay correct even if the flags changed since the
     * buttons were last shown.
     */
    void refreshToggles() {
        if (AudioManager.musicEnabled) {
            musicOnButton.setVisible(true);
            musicOffButton.setVisible(false);
        } else {
            musicOnButton.setVisible(false);
            musicOffButton.setVisible(true);
        }

        if (AudioManager.soundEnabled) {
            soundOnButton.setVisible(true);
            soundOffButton.setVisible(false);
        } else {
            soundOnButton.setVisible(false);
            soundOffButton.setVisible(true);
        }
    }

    /**
     * Centers the origin and turns on transform so that scaleTo actions show when drawn; Button
     * extends Table, which draws without transform by default.
     */
    private static void setupButton(Button button) {
        button.setOrigin(button.getWidth() / 2.0F, button.getHeight() / 2.0F);
        button.setTransform(true);
    }

    public void setProfileCallback(Runnable callback) {
        this.profileCallback = callback;
    }

    public void setExitCallback(Runnable callback) {
        exitCallback = callback;
    }
}
