/*
 * A group wrapping the rateDialog layout, whose two buttons each remove the dialog and then run
 * their optional callback.
 */
package com.elnevex.match3.core.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.UIFactory;

/**
 * Asks the player to rate the game. Built from the "rateDialog" layout (buttons "rate" and
 * "close"); either button removes the dialog, then runs its callback.
 */
public final class RateDialog extends Group {
    /**
     * Package-private and set through the setters; each may stay null, and a null callback only
     * closes the dialog.
     */
    Runnable onRate;
    Runnable onClose;

    public RateDialog() {
        Group dialogRoot = (Group) (UIFactory.createTyped("rateDialog"));
        dialogRoot.setPosition(0, 0);
        setSize(dialogRoot.getWidth(), dialogRoot.getHeight());
        addActor(dialogRoot);

        dialogRoot.findActor("rate").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removing first takes the dialog off the stage before the callback runs, so a
                // callback that shows another dialog does not find this one still there.
                remove();
                if (onRate != null) {
                    // The callback is read at click time, so setOnRate may be called any time
                    // before the tap.
                    onRate.run();
                }
                super.clicked(event, x, y);
            }
        });

        dialogRoot.findActor("close").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
                if (onClose != null) {
                    onClose.run();
                }
                super.clicked(event, x, y);
            }
        });
    }

    public void setOnRate(Runnable onRate) {
        this.onRate = onRate;
    }

    public void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }
}
