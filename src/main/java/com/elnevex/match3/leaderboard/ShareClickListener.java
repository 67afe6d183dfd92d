/*
 * Click handler for the share button. It builds an image path from the platform's files directory
 * and shares it with the SHARE_CONTENT online text. The outcome comes back through
 * ShareResultCallback, which reaches LoginScreen's stage through this listener's owner field.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.elnevex.match3.GameConstants;

final class ShareClickListener extends ClickListener {

    /**
     * Package-visible so that ShareResultCallback can read owner.getStage().
     */
    final LoginScreen owner;

    ShareClickListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AudioManager.playSound("sound.button.click");

        // Needs both services. The image path is the files path, then "/", then
        // GameConstants.autoShareImage.
        if (LorroLix.platformService != null && LorroLix.shareService != null) {
            String filesPath = LorroLix.platformService.getFilesPath();
            String shareImagePath = filesPath + "/" + GameConstants.autoShareImage;
            String shareContent = OnlineConfigUtil.getValue("SHARE_CONTENT");
            // Without SHARE_CONTENT no share starts, yet clickShare is still tracked when
            // analytics is present.
            if (shareContent != null) {
                ShareResultCallback cb = new ShareResultCallback(this);
                LorroLix.shareService.share(shareContent, shareImagePath, cb);
            }
            if (LorroLix.analyticsService != null) {
                LorroLix.analyticsService.trackEvent(GameConstants.clickShare);
            }
        }

        super.clicked(event, x, y);
    }

}
