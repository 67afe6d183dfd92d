/*
 * Click handler for the rate button. It opens the URL from the RATE_PAGE_URL online config and
 * records a clickRate event, without checking LoginScreen's busy flag.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.elnevex.match3.GameConstants;

final class RateClickListener extends ClickListener {

    private final LoginScreen owner;

    RateClickListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        String url = OnlineConfigUtil.getValue("RATE_PAGE_URL");
        // A null or empty config value skips both the browser and the analytics event;
        // ClickListener's own clicked still runs.
        if(url != null && !"".equals(url)){
            Gdx.net.openURI(url);
            if (LorroLix.analyticsService != null) {
                LorroLix.analyticsService.trackEvent(GameConstants.clickRate);
            }
        }

        super.clicked(event, x, y);
    }
}
