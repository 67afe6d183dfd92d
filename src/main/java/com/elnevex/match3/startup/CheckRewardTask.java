package com.elnevex.match3.startup;

import com.badlogic.gdx.Gdx;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.core.utils.GameDataManager;

public final class CheckRewardTask implements Runnable{
    public final void run() {
        Gdx.app.log(GameConstants.appName, "checkReward()");

        // Runs in order: refill lives, grant boosters after an hour away, give the first coins
        // once. An exception is logged and skips the remaining calls.
        try{
            GameDataManager.getInstance().initLives();
            GameDataManager.getInstance().grantReturnBoosters();
            GameDataManager.getInstance().initCoinsOnce();
        }catch(Exception e){
            Gdx.app.error(GameConstants.appName, "checkReward() - error,e="+e.getMessage(), e);
        }
    }
}
