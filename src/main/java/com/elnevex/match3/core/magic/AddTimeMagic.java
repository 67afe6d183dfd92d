/*
 * Flies a copy of the add-time icon from this element to the shooter's counter and credits it on
 * arrival. It uses the same image, path and timing steps as the add-move effect, with a different
 * picture and amount. The image lives on the stage and removes itself once the sequence ends.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.actions.BezierMoveToAction;
import com.lorrolix.common.utils.ActorUtils;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.enums.MagicType;

/**
 * 增加游戏时间
 */
public final class AddTimeMagic extends ElementEffect {

    @Override
    public final MagicType getMagicType() {
        return MagicType.addTime;
    }

    @Override
    public final void activate() {
        final Image image = ActorUtils.createImage("elements/magicAddTime");
        image.setSize(element.getWidth(), element.getHeight());
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        // Stage coordinates are needed since the image is added to the stage rather than to the
        // element's parent.
        Vector2 v = element.localToStageCoordinates(new Vector2(element.getWidth()/2, element.getHeight()/2));
        image.setPosition(v.x, v.y, Align.center);
        context.getStage().addActor(image);

        Vector2 destination = context.context.shooter.getCountLabelCenter();
        // Turns the label center into the lower-left corner that centers the image on it.
        destination = new Vector2(destination.x - image.getWidth()/2, destination.y - image.getHeight()/2);

        // Set when the start is right of the target, for example 400 against 120.
        boolean reverse = !(v.x <= destination.x);

        BezierMoveToAction action2 = new BezierMoveToAction(destination, 1, 0.25f, reverse);
        action2.setInterpolation(Interpolation.exp5);

        image.addAction(Actions.sequence(
                Actions.scaleTo(1,1, 0.1f, Interpolation.exp5),
                Actions.parallel(
                        Actions.scaleTo(1.5f, 1.5f, 0.25f, Interpolation.exp5),action2
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        image.remove();
                        // This effect grants 10 through addMoves, twice the add-move amount, and
                        // only after the flight has finished.
                        context.context.shooter.addMoves(10);
                    }
                })
        ));
    }

}
