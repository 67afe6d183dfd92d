package com.elnevex.match3.startup;

import com.badlogic.gdx.Gdx;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.core.utils.GameDataManager;

public final class CheckRewardTask implements Runnable{
    public final void run() {
        Gdx.app.log(GameConstants.appName, "checkReward()");

        // Runs in order: clear boosters, reset progress, consume a hint. An exception is logged
        // and skips the remaining calls.
        try{
            GameDataManager.getInstance().clearBoosters();
            GameDataManager.getInstance().resetProgress();
            GameDataManager.getInstance().consumeHint();
        }catch(Exception e){
            Gdx.app.error(GameConstants.appName, "checkReward() - error,e="+e.getMessage(), e);
        }
    }
}
