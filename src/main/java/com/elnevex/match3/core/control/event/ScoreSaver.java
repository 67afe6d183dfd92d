/*
 * Stores the outcome of a finished level. It turns the score into a star count and picks a coin
 * reward. It then keeps the better of the new and stored results, writes them through
 * GameDataManager and into the given progress, and submits them to the social service. The
 * level-end code in GameOverChecker and PopHandler calls saveResult with the level's progress.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.SocialManager;
import com.lorrolix.common.socialize.entity.LevelData;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.control.EntityListener;
import com.elnevex.match3.core.entity.LevelProgress;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.utils.GameDataManager;

public final class ScoreSaver implements EntityListener {

    public GameScene scene;
    public Board board;

    public ScoreSaver(GameScene gameScene) {
        this.scene = gameScene;
        this.board = gameScene.state;
    }

    @Override
    public final void saveResult(LevelProgress progress) {
        int score = progress.getCurrScore();

        int starNum;
        // starScores needs at least three entries, and index 0 is never read, so any score below
        // starScores[1] still earns one star. Example: thresholds {1000, 2000, 3000} and a score
        // of 2500 give 2 stars.
        int[] starScores = this.board.levelData.getStarScores();
        if (score >= starScores[2]) {
            starNum = 3;
        } else if (score >= starScores[1]) {
            starNum = 2;
        } else {
            starNum = 1;
        }

        int levelId = this.board.levelId;
        int coin;
        // A level with no stored data yet counts as a first clear and earns 100 coins; a replay
        // earns 20.
        if (GameDataManager.getInstance().getLevelData(levelId) == null) {
            coin = 100;
        } else {
            coin = 20;
        }
        LevelData ld = new LevelData();
        ld.setLevel(board.levelId);
        ld.setScore(score);
        ld.setStarNum(starNum);
        ld.setCoin(coin);

        LevelData oldLd = GameDataManager.getInstance().getLevelData(board.levelId);
        Gdx.app.log(GameConstants.appName, "saveGameData() - oldLd=" + oldLd);
        final boolean firstTime = oldLd == null;
        if (oldLd != null) {
            // keep the better earlier result
            if (ld.getScore().intValue() < oldLd.getScore().intValue()) {
                ld.setScore(oldLd.getScore());
                ld.setStarNum(oldLd.getStarNum());
                score = oldLd.getScore();
            }
        }
        ld.setFirstTime(firstTime);
        progress.setStarNum(starNum);
        progress.setRewardCoins(coin);
        progress.setBestScore(score);
        GameDataManager.getInstance().saveLevelData(ld);
        GameDataManager.getInstance().addCoin();

        // The result is submitted only when a social manager exists and reports a login.
        if (SocialManager.instance != null) {
            if (SocialManager.instance.isLoggedIn())
                SocialManager.instance.submitLevelData(ld, new Callback() {
                    @Override
                    public void onComplete(CallbackData callbackData) {
                        // A failed submit changes nothing locally. On a first clear, the same ld
                        // object is saved again after a successful submit.
                        if (!callbackData.success) return;
                        if (firstTime) {
                            GameDataManager.getInstance().saveLevelData(ld);
                        }
                        Gdx.app.log(GameConstants.appName, "submit levelData success");
                    }
                });
        }
    }
}
