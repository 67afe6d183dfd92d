/*
 * Shows a confirmation box built from the simpleDialog layout, with a title, a description, an OK
 * button and a close button. Both buttons detach the box from its parent, and OK also runs the
 * onConfirm runnable if one has been set.
 */
package com.elnevex.match3.core.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.UIFactory;

/**
 * 简单确认对话框
 *
 */
public final class SimpleDialog extends Group {
    Actor okButton;
    Actor closeButton;
    Label titleLabel;
    Label descLabel;
    Runnable onConfirm;

    String title;

    String description;

    public SimpleDialog(String title, String desc) {
        this.title = title;
        this.description = desc;

        setSize(720F, 1280F);

        Group dialogRoot = (Group) (UIFactory.createTyped("simpleDialog"));
        dialogRoot.setPosition(0, 0);
        // The group's final size is the layout's size; this replaces the 720 by 1280 set just
        // above.
        setSize(dialogRoot.getWidth(), dialogRoot.getHeight());
        addActor(dialogRoot);

        // 获取子组件
        titleLabel = (Label) dialogRoot.findActor("titleLabel");
        descLabel = (Label) dialogRoot.findActor("descLabel");
        okButton = dialogRoot.findActor("ok");
        closeButton = dialogRoot.findActor("close");

        // 获取信息
        titleLabel.setText(this.title);
        // The texts have to be set before centering, because each label is centered in its parent
        // by its preferred width.
        descLabel.setText(this.description);

        // 对齐
        titleLabel.setX(titleLabel.getParent().getWidth() / 2.0F - titleLabel.getPrefWidth()
                / 2.0F);

        descLabel.setX(descLabel.getParent().getWidth() / 2.0F - descLabel.getPrefWidth() / 2.0F);

        // 绑定监听
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The box is detached before onConfirm runs, so by the time the callback adds
                // anything, such as the coin shop opened from BuyBoosterDialog, this box is
                // already gone from its parent.
                remove();
                if (onConfirm != null) {
                    onConfirm.run();
                }

                super.clicked(event, x, y);
            }
        });

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Close only detaches the box; onConfirm is not run.
                remove();

                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Optional; the field is read when OK is clicked, so replacing it before then changes what
     * runs.
     */
    public void setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }
}
