/*
 * Receives the share service's result for ShareClickListener and shows a toast on the login
 * screen's stage, reached through owner.owner.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.graphics.Color;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.utils.BackgroundLabelToast;
import com.elnevex.match3.GameConstants;

final class ShareResultCallback implements Callback {

    private final ShareClickListener owner;

    ShareResultCallback(ShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(CallbackData data) {
        // On success it shows a green toast with time 3f and, if analytics is present, tracks
        // clickShareSuccess. On failure it shows a red toast with time 2f and tracks nothing.
        if (data.success) {
            BackgroundLabelToast.showTipOnStage("size48", "Share Success! 200 coins!", Color.GREEN, 3f, owner.owner.getStage());
            if (LorroLix.analyticsService != null) {
                LorroLix.analyticsService.trackEvent(GameConstants.clickShareSuccess);
            }
        } else {
            BackgroundLabelToast.showTipOnStage("size48", "Share Failure!", Color.RED, 2f, owner.owner.getStage());
        }
    }
}
