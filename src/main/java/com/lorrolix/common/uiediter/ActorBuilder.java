/*
 * Turns parsed element definitions into libGDX scene2d actors. buildActor picks a construction
 * branch by the definition's runtime type and builds the widget from the definition's string
 * fields, parsing booleans and floats with fixed defaults. It then calls applyCommonProperties for
 * the name, size, position, visibility, scale, rotation, origin and optional action that every
 * element kind shares. Groups recurse into their children and pass themselves as parent, so
 * children without coordinates are centred in them. Colour names go through parseColor.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.anim.AnimationSource;
import com.lorrolix.common.scene2d.anim.AnimationSourceActor;
import com.lorrolix.common.scene2d.ui.actors.LabelButton;
import com.lorrolix.common.scene2d.ui.actors.TextButtonActor;
import com.lorrolix.common.uiediter.entry.AnimatedActorDefine;
import com.lorrolix.common.uiediter.entry.ElementDefine;
import com.lorrolix.common.uiediter.entry.GroupDefine;
import com.lorrolix.common.uiediter.entry.ImageDefine;
import com.lorrolix.common.uiediter.entry.ImageButtonDefine;
import com.lorrolix.common.uiediter.entry.ButtonDefine;
import com.lorrolix.common.uiediter.entry.NamedActorDefine;
import com.lorrolix.common.uiediter.entry.LabelDefine;
import com.lorrolix.common.uiediter.entry.TextDefine;
import com.lorrolix.common.uiediter.entry.AnimationDefine;
import com.lorrolix.common.uiediter.entry.WidgetDefine;
import com.lorrolix.common.uiediter.entry.SceneActorDefine;
import com.lorrolix.common.utils.ActorUtils;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.StringUtils;

public final class ActorBuilder {

    /**
     * Maps the listed lowercase names to libGDX's predefined Color constants. Matching is exact
     * and case-sensitive, so "Red" or a null value falls through to ActorUtils.parseColor.
     */
    private static Color parseColor(String colorText) {
        if ("black".equals(colorText)) {
            return Color.BLACK;
        } else if ("blue".equals(colorText)) {
            return Color.BLUE;
        } else if ("clear".equals(colorText)) {
            return Color.CLEAR;
        } else if ("cyan".equals(colorText)) {
            return Color.CYAN;
        } else if ("dark_gray".equals(colorText)) {
            return Color.DARK_GRAY;
        } else if ("gray".equals(colorText)) {
            return Color.GRAY;
        } else if ("green".equals(colorText)) {
            return Color.GREEN;
        } else if ("light_gray".equals(colorText)) {
            return Color.LIGHT_GRAY;
        } else if ("magenta".equals(colorText)) {
            return Color.MAGENTA;
        } else if ("maroon".equals(colorText)) {
            return Color.MAROON;
        } else if ("navy".equals(colorText)) {
            return Color.NAVY;
        } else if ("orange".equals(colorText)) {
            return Color.ORANGE;
        } else if ("pink".equals(colorText)) {
            return Color.PINK;
        } else if ("purple".equals(colorText)) {
            return Color.PURPLE;
        } else if ("red".equals(colorText)) {
            return Color.RED;
        } else if ("teal".equals(colorText)) {
            return Color.TEAL;
        } else if ("white".equals(colorText)) {
            return Color.WHITE;
        } else if ("yellow".equals(colorText)) {
            return Color.YELLOW;
        } else {
            return ActorUtils.parseColor(colorText);
        }
    }

    /**
     * Type checks run in the listed order and the first match wins, so a definition class that
     * extends another listed class takes the earlier branch. A definition of none of these types
     * yields null. parent is only used for centring inside applyCommonProperties, and top-level
     * callers pass null. Malformed numbers make Float.parseFloat throw NumberFormatException,
     * while Boolean.parseBoolean reads any text other than "true" (case ignored) as false.
     */
    public static Actor buildActor(ElementDefine define, Actor parent) {
        Actor actor = null;
        if (define instanceof GroupDefine) {
            GroupDefine groupDefine = (GroupDefine) define;
            Group group = new Group();
            // Common properties are applied before the children are built, so the group's own
            // width and height are already set when children without x or y are centred against
            // it.
            applyCommonProperties(groupDefine, group, parent);
            String transform = groupDefine.getTransform();
            // Groups transform by default when the attribute is empty, whereas the button branches
            // below default to false.
            group.setTransform(StringUtils.isNotEmpty(transform) ? Boolean.parseBoolean(transform) : true);
            for (ElementDefine element : groupDefine.getChildren()) {
                // Each child is built with this group as parent and added in definition order, so
                // later children draw over earlier ones.
                Actor buildActor = buildActor(element, group);
                group.addActor(buildActor);
            }
            actor = group;
        } else if (define instanceof ImageDefine) {
            ImageDefine imageDefine = (ImageDefine) define;
            String flipX = imageDefine.getFlipX();
            String flipY = imageDefine.getFlipY();
            // Both flip flags default to false when absent.
            boolean flipXb = StringUtils.isNotEmpty(flipX)?Boolean.parseBoolean(flipX):false;
            boolean flipYb = StringUtils.isNotEmpty(flipY)?Boolean.parseBoolean(flipY):false;
            Image image = ActorUtils.createImage(imageDefine.getImageName(),flipXb,flipYb);
            // Colour is only set when given, and otherwise the image keeps its default tint.
            // applyCommonProperties never touches colour.
            if (imageDefine.getColor() != null) {
                image.setColor(parseColor(imageDefine.getColor()));
            }
            applyCommonProperties(imageDefine, image, parent);
            actor = image;
        } else if (define instanceof NamedActorDefine) {
            NamedActorDefine namedActorDefine = (NamedActorDefine) define;
            // Resolves another named definition through UIFactory, so it goes through the debug or
            // online registry and re-enters this builder with no parent. The returned actor is
            // then sized and positioned against this parent.
            Actor namedActor = UIFactory.createActor(namedActorDefine.getActorName());
            applyCommonProperties(namedActorDefine, namedActor, parent);
            actor = namedActor;
        } else if (define instanceof ImageButtonDefine) {
            ImageButtonDefine imageButtonDefine = (ImageButtonDefine) define;

            ImageButton imageButton = null;
            // With a down image name the button gets separate up and down images. Otherwise only
            // the single image name is passed.
            if (StringUtils.isNotEmpty(imageButtonDefine.getDownImageName())) {
                imageButton = ActorUtils.createImageButton(imageButtonDefine.getImageName(), imageButtonDefine.getDownImageName());
            } else {
                imageButton = ActorUtils.createImageButton(imageButtonDefine.getImageName());
            }
            String transform = imageButtonDefine.getTransform();
            // Transform stays off unless the attribute reads "true".
            imageButton.setTransform(StringUtils.isNotEmpty(transform) ? Boolean.parseBoolean(transform) : false);
            applyCommonProperties(imageButtonDefine, imageButton, parent);
            actor = imageButton;
        } else if (define instanceof ButtonDefine) {
            ButtonDefine buttonDefine = (ButtonDefine) define;

            ImageButton button = null;
            if (StringUtils.isNotEmpty(buttonDefine.getDownImageName())) {
                button = ActorUtils.createImageButton(buttonDefine.getImageName(), buttonDefine.getDownImageName());
            } else {
                button = ActorUtils.createImageButton(buttonDefine.getImageName());
            }
            String transform = buttonDefine.getTransform();
            button.setTransform(StringUtils.isNotEmpty(transform) ? Boolean.parseBoolean(transform) : false);
            applyCommonProperties(buttonDefine, button, parent);
            actor = button;
        } else if (define instanceof SceneActorDefine) {
            SceneActorDefine sceneActorDefine = (SceneActorDefine) define;
            // The getters are read into locals named for the role each value plays in
            // createLabelButton: button text, font name, font scale text, background image and
            // background colour.
            String text = sceneActorDefine.getButtonText();
            String fontName = sceneActorDefine.getText();
            String fontScaleText = sceneActorDefine.getStyleName();
            String bgImageName = sceneActorDefine.getIconName();
            String bgColorName = sceneActorDefine.getColorName();
            String widthText = sceneActorDefine.getWidth();
            String heightText = sceneActorDefine.getHeight();

            LabelButton labelButton = null;
            // The explicit-size overload is used only when both width and height are present.
            // Otherwise the overload without a size is called, and applyCommonProperties later
            // still applies whichever single dimension is given.
            if (StringUtils.isNotEmpty(widthText) && StringUtils.isNotEmpty(heightText)) {
                labelButton = ActorUtils.createLabelButton(text, fontName, fontScaleText, bgImageName, parseColor(bgColorName),
                        Float.parseFloat(widthText), Float.parseFloat(heightText));
            } else {
                labelButton = ActorUtils.createLabelButton(text, fontName, fontScaleText, bgImageName, parseColor(bgColorName));
            }
            String transform = sceneActorDefine.getTransform();
            labelButton.setTransform(StringUtils.isNotEmpty(transform) ? Boolean.parseBoolean(transform) : false);

            applyCommonProperties(sceneActorDefine, labelButton, parent);
            actor = labelButton;
        } else if (define instanceof LabelDefine) {
            LabelDefine labelDefine = (LabelDefine) define;
            String fontName = labelDefine.getStyleName();
            String text = labelDefine.getText();
            String fontColorName = labelDefine.getColorName();
            String fontScaleText = labelDefine.getScale();

            Label label = ActorUtils.createLabel(fontName, text, parseColor(fontColorName));
            if (fontScaleText != null) {
                label.setFontScale(Float.parseFloat(fontScaleText));
            }
            // Each axis falls back to 1.0 when its own attribute is empty.
            label.setFontScale(
                    StringUtils.isNotEmpty(labelDefine.getFontScaleX()) ? Float.parseFloat(labelDefine.getFontScaleX()) : 1.0f,
                    StringUtils.isNotEmpty(labelDefine.getFontScaleY()) ? Float.parseFloat(labelDefine.getFontScaleY()) : 1.0f);

            applyCommonProperties(labelDefine, label, parent);
            actor = label;
        } else if (define instanceof TextDefine) {
            TextDefine textDefine = (TextDefine) define;
            String fontName = textDefine.getStyleName();
            String text = textDefine.getText();
            String fontColorName = textDefine.getColorName();
            // Builds the same Label as the label branch, but without any font scaling.
            Actor textActor = ActorUtils.createLabel(fontName, text, parseColor(fontColorName));
            applyCommonProperties(textDefine, textActor, parent);
            actor = textActor;
        } else if (define instanceof AnimationDefine) {
            AnimationDefine animationDefine = (AnimationDefine) define;

            String spName = animationDefine.getAnimationName();
            String scaleText = animationDefine.getScale();

            float scale = 1.0f;
            // Scale defaults to 1.0 when the attribute is null or empty.
            if(scaleText!=null && !"".equals(scaleText)){
                scale = Float.parseFloat(scaleText);
            }

            AnimationSourceActor animActor = new AnimationSourceActor(new AnimationSource(spName, scale));
            applyCommonProperties(animationDefine, animActor, parent);
            actor = animActor;
        } else if (define instanceof AnimatedActorDefine) {
            AnimatedActorDefine animatedActorDefine = (AnimatedActorDefine) define;
            String animationName = animatedActorDefine.getResourceName();
            String loop = animatedActorDefine.getLoop();

            // Looping defaults to true when the loop attribute is empty.
            Actor animatedActor = AnimationManager.createActor(animationName, StringUtils.isNotEmpty(loop) ? Boolean.parseBoolean(loop) : true);
            applyCommonProperties(animatedActorDefine, animatedActor, parent);
            actor = animatedActor;
        } else if (define instanceof WidgetDefine) {
            WidgetDefine widgetDefine = (WidgetDefine) define;
            String styleName = widgetDefine.getStyleName();
            String text = widgetDefine.getText();
            String imageName = widgetDefine.getImageName();
            String enabledText = widgetDefine.getEnabled();
            String scaleText = widgetDefine.getTextScale();
            String checkableText = widgetDefine.getCheckable();
            String disabledText = widgetDefine.getDisabled();

            // Defaults when empty: enabled true, text scale 1, checkable false, disabled false.
            boolean enabled = StringUtils.isNotEmpty(enabledText) ? Boolean.parseBoolean(enabledText) : true;
            float scale = StringUtils.isNotEmpty(scaleText) ? Float.parseFloat(scaleText) : 1;
            boolean checkable = StringUtils.isNotEmpty(checkableText) ? Boolean.parseBoolean(checkableText) : false;
            boolean disabled = StringUtils.isNotEmpty(disabledText) ? Boolean.parseBoolean(disabledText) : false;

            TextButtonActor textButtonActor = new TextButtonActor(text, scale);
            textButtonActor.setState(checkable,disabled);
            textButtonActor.setImage(imageName, enabled);
            // The style set at construction is kept unless a non-empty name other than "default"
            // is given.
            if(StringUtils.isNotEmpty(styleName) && !"default".equals(styleName)){
                textButtonActor.setStyle(styleName);
            }
            applyCommonProperties(widgetDefine, textButtonActor, parent);
            actor = textButtonActor;
        }

        // Null when the definition's type matched no branch.
        return actor;
    }

    /**
     * Applies the attributes every element kind shares, and touches each one only when its string
     * is non-empty. Width and height come first because centring and the scale origin read the
     * actor's size. A later origin attribute overrides the centre origin set for scaling.
     */
    private static void applyCommonProperties(ElementDefine define, Actor actor, Actor parent) {
        if (StringUtils.isNotEmpty(define.getName())) {
            actor.setName(define.getName());
        }
        if (StringUtils.isNotEmpty(define.getWidth())) {
            actor.setWidth(Float.parseFloat(define.getWidth()));
        }
        if (StringUtils.isNotEmpty(define.getHeight())) {
            actor.setHeight(Float.parseFloat(define.getHeight()));
        }
        if (StringUtils.isNotEmpty(define.getX())) {
            actor.setX(Float.parseFloat(define.getX()));
        } else {
            if (parent != null) {
                // Without an x, the actor is centred horizontally in its parent: a parent width of
                // 800 and an actor width of 200 give x = 400 - 100 = 300. With no parent, the
                // actor keeps its existing x.
                actor.setX(parent.getWidth() / 2 - actor.getWidth() / 2);
            }
        }
        if (StringUtils.isNotEmpty(define.getY())) {
            actor.setY(Float.parseFloat(define.getY()));
        } else {
            if (parent != null) {
                // Vertical centring works the same way: a parent height of 480 and an actor height
                // of 80 give y = 240 - 40 = 200.
                actor.setY(parent.getHeight() / 2 - actor.getHeight() / 2);
            }
        }
        if (StringUtils.isNotEmpty(define.getVisible())) {
            actor.setVisible(Boolean.parseBoolean(define.getVisible()));
        }
        if (StringUtils.isNotEmpty(define.getScale())) {
            // The origin is moved to the actor's centre first, so scaling happens around the
            // centre rather than the bottom-left corner.
            actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
            actor.setScale(Float.parseFloat(define.getScale()));
        }
        if (StringUtils.isNotEmpty(define.getRotation())) {
            actor.setRotation(Float.parseFloat(define.getRotation()));
        }
        if (StringUtils.isNotEmpty(define.getOrigin())) {
            // Text that matches no case below leaves bottomLeft. The String switch is
            // case-sensitive.
            int origin = Align.bottomLeft;
            String originText = define.getOrigin();
            switch (originText) {
                case "bottomLeft":
                    origin = Align.bottomLeft;
                    break;
                case "center":
                    origin = Align.center;
                    break;
                case "bottom":
                    origin = Align.bottom;
                    break;
                case "bottomRight":
                    origin = Align.bottomRight;
                    break;
                case "left":
                    origin = Align.left;
                    break;
                case "right":
                    origin = Align.right;
                    break;
                case "top":
                    origin = Align.top;
                    break;
                case "topLeft":
                    origin = Align.topLeft;
                    break;
                case "topRight":
                    origin = Align.topRight;
                    break;
            }
            actor.setOrigin(origin);
        }
        if (StringUtils.isNotEmpty(define.getAction())) {
            // The action string goes to ActionManager.loadAction, and a non-null result is
            // attached to the actor.
            Action action = ActionManager.loadAction(define.getAction());
            if (actor != null && action != null) {
                actor.addAction(action);
            }
        }

    }
}
