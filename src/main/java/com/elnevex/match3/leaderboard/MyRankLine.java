/*
 * A leaderboard row for the logged-in player. It starts at rank 0, shown as a question mark, and
 * then asks the backend for the player's position by objectId. When a successful, non-null reply
 * arrives, the rank field is overwritten and the label's text, font scale and centering are
 * updated on the render thread.
 */
package com.elnevex.match3.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.socialize.BmobHelper;
import com.lorrolix.common.socialize.UserInfo;
import com.lorrolix.common.socialize.entity.GetUserRankPositionResp;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.ActorUtils;

/**
 * 我个人对应的行对象, 继承于RankLine(名次,用户),写一个动态获取当前用户的排名
 */
final class MyRankLine extends RankLine {

    public MyRankLine(LeaderboardScreen screen, UserInfo user) {
        // Rank 0 keeps the base constructor from treating this row as a top-three entry, so the
        // name stays black and the label reads ?. The base constructor also calls the overridden
        // applyRankStyle before this body runs.
        super(screen, 0, user);
        BmobHelper.getUserRankPosition(this.user.getObjectId(), new Callback() {
            @Override
            public void onComplete(CallbackData data) {
                // A failed or empty reply leaves the ? in place.
                boolean success = data.success;
                if (success) {
                    GetUserRankPositionResp rankUser = (GetUserRankPositionResp) data.data;
                    if (rankUser != null) {
                        rank = rankUser.getCount();

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                rankLabel.setText(String.valueOf(rank));
                                if (rank == 4) {
                                    rankLabel.setFontScale(0.9f);
                                } else if (rank == 5) {
                                    rankLabel.setFontScale(0.85f);
                                } else {
                                    rankLabel.setFontScale(0.8f);
                                }


                                ActorUtils.centerLabel(rankLabel);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 设置我的特殊样式
     */
    @Override
    protected final void applyRankStyle() {
        // The rank label stays visible and no crown is used, even if the fetched rank turns out to
        // be 1 to 3.
        this.chatButton.setVisible(false);
        this.rankLabel.setVisible(true);
        this.crownImg.setVisible(false);
        Image rankingBg3 = ((Image) UIFactory.createTyped("rowBg3"));
        this.rowBgImg.setDrawable(rankingBg3.getDrawable());
    }
}
