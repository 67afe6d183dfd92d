/*
 * Builds the level-select map and keeps it updated while it scrolls. buildUi loads the layout,
 * puts the map in a vertical scroll pane, and adds the life bar, settings dialog, message badge
 * and bottom menu to buttonGroup, which is drawn above the pane. rebuildLevelButtons swaps each
 * map placeholder for a LevelActor and records its position, and buildUi then uses those positions
 * to place the arrow and scroll the pane. setSelectedLevel and enableAnimation must be called
 * before buildUi to steer the scroll target and the arrow slide. Each frame, onUpdate hides map
 * and level actors that lie outside the stage.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.scene2d.ui.screens.transition.TransitionFactory;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;
import com.elnevex.match3.MainGame;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.LevelState;
import com.elnevex.match3.core.ui.actor.HeadActor;
import com.elnevex.match3.core.ui.actor.LevelActor;
import com.elnevex.match3.core.ui.actor.MessageBadgeActor;
import com.elnevex.match3.core.ui.dialog.LevelSettingDialog;
import com.elnevex.match3.core.ui.dialog.LifeBar;
import com.elnevex.match3.core.ui.dialog2.PassConditionDialog;
import com.elnevex.match3.core.ui.dialog2.ProfileDialog;
import com.elnevex.match3.core.ui.widget.BottomMenuBar;
import com.elnevex.match3.core.utils.GameDataManager;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏关卡选择主页
 *
 */
public final class LevelSelectScreen extends BaseScreen {
    /**
     * Layout group loaded from level.xml; its scrollGroup becomes the scroll pane's content and
     * its buttonGroup is added to the stage directly.
     */
    Group root;
    Group buttonGroup;
    Group scrollGroup;
    Group mapGroup;
    Group levelGroup;
    Group currentLevelArrow;
    Group messageGroup;
    Actor leaderboardButton;
    UserInfo playerData;
    MessageBadgeActor messageActor;

    LifeBar topBar;

    /**
     * LevelActors now on the map, refilled by rebuildLevelButtons.
     */
    List<Actor> levelActors;
    /**
     * Maps each level id from 1 to 260 to the position of its layout placeholder; buildUi reads it
     * for the arrow, the scroll target and the arrow's start point.
     */
    Map<Integer,Vector2> levelPositions;

    ScrollPane levelScrollPane;

    /**
     * After isOffScreen this is the same object as tmpVector, because localToStageCoordinates
     * writes into and returns the vector it is given.
     */
    Vector2 stagePosition;
    Vector2 tmpVector = new Vector2();

    Label fpsLabel;

    /**
     * Highest unlocked level from GameDataManager; the level being played next is currentLevel +
     * 1.
     */
    private int currentLevel;
    /**
     * Level to scroll to and animate towards; 0 means none, and buildUi then scrolls to the next
     * level instead.
     */
    int selectedLevel;

    /**
     * Set by enableAnimation and cleared only when the arrow slide finishes, so it stays set
     * across builds where the slide does not run.
     */
    boolean pendingAnimation;

    /**
     * 看看Actor有没有超出屏幕，超过了就不显示
     */
    private boolean isOffScreen(Actor actor) {
        // Point (0,0) is the actor's bottom-left corner. For example, an actor at stage x -120
        // with width 100 has its right edge at -20, which is below 0, so it counts as off screen.
        stagePosition = actor.localToStageCoordinates(tmpVector.set(0,0));
        return stagePosition.x + actor.getWidth() < 0 ||
                stagePosition.x > stage.getWidth() ||
                stagePosition.y > stage.getHeight() ||
                stagePosition.y + actor.getHeight() < 0;
    }

    /**
     * 看看地图、关卡等能不能显示
     */
    private void updateVisibility(){
        // Runs every frame from onUpdate, because scrolling changes each actor's stage position. Hidden
        // actors are not drawn. setTransform(false) makes a group draw without its own rotation
        // and scale.
        for(Actor actor : mapGroup.getChildren()){
            actor.setVisible(! isOffScreen(actor));
            if(actor instanceof Group){
                ((Group) actor).setTransform(false);
            }
        }
        for(Actor actor : levelGroup.getChildren()){
            actor.setVisible(! isOffScreen(actor));
            if(actor instanceof Group){
                ((Group) actor).setTransform(false);
            }
        }
    }

    /**
     * 开放关卡
     */
    private void rebuildLevelButtons() {
        // Removes LevelActors from an earlier build. When buildUi calls this, the list is new and
        // empty, so nothing is removed.
        for (Actor actor : levelActors) {
            actor.remove();
        }
        levelActors.clear();

        final int maxLevel = 260;
        // Counts down from 260 to 1. Every level needs a placeholder named "level" + id in the
        // layout, because its position is read without a null check.
        for (int i = maxLevel; i > 0; i--) {
            final int levelId = i;
            LevelData levelData = GameDataManager.getInstance().getLevelData(levelId);

            // A level with saved data is passed and shows its stars. A level without data is
            // current only if it is currentLevel + 1, and otherwise stays unlock with 0 stars. For
            // example, with currentLevel 5, level 6 without data becomes current and level 7 stays
            // unlock.
            LevelState levelState = LevelState.unlock;
            int starNum = 0;
            if (levelData == null) {
                if (levelId == currentLevel + 1) {
                    levelState = LevelState.current;
                }
            } else {
                levelState = LevelState.hasPass;
                starNum = levelData.getStarNum();
            }

            Actor placeholderActor = levelGroup.findActor("level" + levelId);
            final float x = placeholderActor.getX();
            final float y = placeholderActor.getY();
            // The placeholder's position is kept in levelPositions, and the placeholder is removed
            // once the LevelActor takes its place. Later steps in buildUi read positions only from
            // this map.
            levelPositions.put(levelId, new Vector2(x, y));

            LevelActor levelActor = new LevelActor(levelId, starNum, levelState);
            levelActor.setPosition(x, y);
            levelGroup.addActor(levelActor);
            levelActors.add(levelActor);
            // The placeholder is removed only after its position has been copied.
            placeholderActor.remove();

            // Only passed and current levels open their popup on click, unless
            // GameConfig.allLevelsUnlocked enables every level.
            boolean enableLevelBtn = levelState == LevelState.hasPass || levelState == LevelState.current;
            if (GameConfig.allLevelsUnlocked) {
                enableLevelBtn = true;
            }

            if (enableLevelBtn) {
                levelActor.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        AudioManager.playSound("sound.button.click");
                        showLevelPopup(levelId);
                        super.clicked(event, x, y);
                    }
                });
            }
        }
    }

    @Override
    protected final void onUpdate(float delta) {
        super.onUpdate(delta);

        // The fps label is created on the first frame that needs it. buildUi resets it to null so a
        // new label is made for the new stage.
        if (GameConfig.showFps) {
            if (fpsLabel == null) {
                fpsLabel = ActorUtils.createLabel("size32","",Color.WHITE);
                fpsLabel.setPosition(20, 20);
                stage.addActor(fpsLabel);
            }
            fpsLabel.setText("fps:" + Gdx.graphics.getFramesPerSecond());
        }

        updateVisibility();
    }

    /**
     * Reads the level's pass condition and adds the dialog to buttonGroup so it draws above the
     * scroll pane. If reading or building fails, the exception is printed and no dialog is shown.
     */
    protected final void showLevelPopup(final int level) {
        try {
            PassCondition passCondition = LevelDataReaderAgent.getLevelData(level).getPassCondition();
            PassConditionDialog dialog = new PassConditionDialog(level, passCondition);
            buttonGroup.addActor(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void buildUi() {
        final int maxLevel = 260;
        fpsLabel = null;
        levelActors = new ArrayList<Actor>();
        currentLevel = GameDataManager.getInstance().getUnlockedLevel();

        levelPositions = new HashMap<Integer,Vector2>();

        if(SocialManager.instance != null && SocialManager.instance.isLoggedIn()){
            playerData = OnlineGamePreferencesHelper.getInstance().getCurrentUser();
        }

        root = UIFactory.createGroup("ui/screen/level.xml");
        scrollGroup = (Group)root.findActor("scrollGroup");
        mapGroup = (Group)root.findActor("mapGroup");

        levelGroup = (Group)root.findActor("levelGroup");
        buttonGroup = (Group)root.findActor("buttonGroup");
        buttonGroup.setSize(0, 0);
        leaderboardButton = root.findActor("leaderboard");

        messageGroup = (Group)root.findActor("messageGroup");

        topBar = new LifeBar();
        // The bar starts just above the top edge, then after 0.1 s slides down by its own height
        // over 0.2 s, so it comes to rest along the top.
        topBar.setPosition(0, stage.getHeight());
        buttonGroup.addActor(topBar);
        topBar.addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveBy(0, - topBar.getHeight(), 0.2f, Interpolation.exp5)));

        levelScrollPane = new ScrollPane(scrollGroup);
        // Horizontal scrolling is off, so the map scrolls only vertically.
        levelScrollPane.setScrollingDisabled(true, false);
        levelScrollPane.setSize(stage.getWidth(), stage.getHeight());
        levelScrollPane.setSmoothScrolling(false);
        stage.addActor(levelScrollPane);

        // Added after the scroll pane, so buttonGroup and its dialogs draw on top of the map.
        stage.addActor(buttonGroup);

        LevelSettingDialog levelSettingDialog = new LevelSettingDialog();
        levelSettingDialog.setExitCallback(new Runnable() {
            @Override
            public void run() {
                // The exit callback switches to the login screen without a transition, unlike
                // onBackPressed.
                MainGame mainGame = (MainGame) GameHolder.getGame();
                mainGame.setScreen(mainGame.loginScreen);
            }
        });
        levelSettingDialog.setProfileCallback(new Runnable() {
            @Override
            public void run() {
                ProfileDialog profileDialog = new ProfileDialog();
                buttonGroup.addActor(profileDialog);
            }
        });
        levelSettingDialog.setPosition(0, 0);
        buttonGroup.addActor(levelSettingDialog);

        // The badge gets the user's object id only when a logged-in user with an id is known, and
        // null otherwise.
        if(playerData != null && playerData.getObjectId() != null){
            messageActor = new MessageBadgeActor(playerData.getObjectId(), "map/message", messageGroup.getWidth(), "size48");
        }else{
            messageActor = new MessageBadgeActor(null, "map/message", messageGroup.getWidth(), "size48");
        }
        messageGroup.addActor(messageActor);

        // 加底部菜单栏
        BottomMenuBar bottomMenuBar = new BottomMenuBar();
        buttonGroup.addActor(bottomMenuBar);

        // Must run before the arrow and scroll steps, because they read positions only from
        // levelPositions.
        rebuildLevelButtons();

        // 移动箭头到当前关卡上
        int headLevel = currentLevel + 1;//箭头到指向正在挑战的关卡
        if (headLevel > maxLevel) headLevel = maxLevel;//达到最大关卡

        // No arrow is created if the head level has no recorded position.
        Vector2 headPosition = levelPositions.get(headLevel);
        if (headPosition != null) {
            currentLevelArrow = new HeadActor();
            currentLevelArrow.setTouchable(Touchable.disabled);
            currentLevelArrow.setPosition(headPosition.x, headPosition.y);
            levelGroup.addActor(currentLevelArrow);

            currentLevelArrow.clearActions();
            // The arrow bobs 12 units up and back down, one second per cycle, for as long as it
            // exists.
            currentLevelArrow.addAction(Actions.forever(Actions.sequence(
                    Actions.moveBy(0, 12, 0.5f),
                    Actions.moveBy(0, -12, 0.5f)
            )));
        }

        //将地图移到已解锁的最大关卡
        Vector2 currentLevelPosition = null;
        // The scroll target is selectedLevel when it is set, and otherwise the next level capped
        // at 260. It falls back to (0,0) when that level has no position.
        if (selectedLevel > 0) {
            currentLevelPosition = levelPositions.get(selectedLevel);
        }else {
            int nextLevel = currentLevel + 1;//箭头到指向正在挑战的关卡
            if (nextLevel > maxLevel) {
                nextLevel = maxLevel;//达到最大关卡
            }
            currentLevelPosition = levelPositions.get(nextLevel);
        }
        if(currentLevelPosition == null){
            currentLevelPosition = new Vector2(0, 0);
        }
        // Centres the target level, raised by 50, in the view. For example, a level at y 1500 on
        // an 800-high stage gives scrollY 1500 - 400 + 50 = 1150, and scrollTo then brings a
        // stage-sized rectangle starting there into view after the 0.05 s delay.
        final float scrollY = currentLevelPosition.y - stage.getHeight() / 2 + 50;
        Action action = Actions.delay(0.05f,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        levelScrollPane.scrollTo(0, scrollY, stage.getWidth(), stage.getHeight());
                    }
                })
        );
        levelScrollPane.addAction(action);

        // 执行动画
        if (pendingAnimation) {
            // The slide runs only when the selected level is the one right after currentLevel and
            // the arrow exists. For example, with currentLevel 7 and selectedLevel 8, the arrow
            // jumps to level 7's position offset by (-14, +70), moves back to level 8 over 1 s,
            // waits 0.4 s and then opens level 8's popup.
            if (selectedLevel != 0 && currentLevelArrow != null) {
                if (selectedLevel == currentLevel + 1) {
                    final float x = currentLevelArrow.getX();
                    final float y = currentLevelArrow.getY();
                    currentLevelPosition = levelPositions.get(currentLevel);
                    if (currentLevelPosition != null) {
                        currentLevelArrow.setPosition(currentLevelPosition.x - 14, currentLevelPosition.y + 70);
                        Action action1 = Actions.sequence(
                                Actions.moveTo(x, y, 1),
                                Actions.delay(0.4f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing the flag here stops the next buildUi from
                                        // repeating the slide.
                                        pendingAnimation = false;
                                        AudioManager.playSound("sound.button.click");
                                        showLevelPopup(selectedLevel);
                                    }
                                })
                        );
                        currentLevelArrow.addAction(action1);
                    }
                }
            }
        }
    }

    /**
     * Read by buildUi, so it must be set before the screen is shown.
     */
    public final void setSelectedLevel(int level) {
        this.selectedLevel = level;
    }

    @Override
    protected final void bindEvents() {

        // Uses leaderboardButton and messageActor created in buildUi, so buildUi must have run
        // first.
        leaderboardButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.playSound("sound.button.click");
                MainGame mainGame = (MainGame) GameHolder.getGame();
                mainGame.setScreenWithTransition(mainGame.rankingScreen, TransitionFactory.create());
                super.clicked(event, x, y);
            }
        });

        if(messageActor != null){
            messageActor.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.playSound("sound.button.click");
                    MainGame mainGame = (MainGame) GameHolder.getGame();
                    mainGame.setScreenWithTransition(mainGame.latestChatScreen, TransitionFactory.create());
                    super.clicked(event, x, y);
                }
            });
        }

    }

    @Override
    public final void onBackPressed() {
        AudioManager.playSound("sound.button.click");
        MainGame mainGame = (MainGame) GameHolder.getGame();
        // Back goes to the login screen with a transition.
        mainGame.setScreenWithTransition(mainGame.loginScreen, TransitionFactory.create());
    }

    @Override
    protected final void playMusic() {
        AudioManager.playMusic("music.level.bg");
    }

    /**
     * 调用设置动画
     */
    public final void enableAnimation() {
        // Takes effect on the next buildUi, which reads the flag together with selectedLevel.
        this.pendingAnimation = true;
    }
}
