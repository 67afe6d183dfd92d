/*
 * Turns a layout file into a tree of defines. parse reads the file with the libgdx XmlReader and
 * fills a GroupDefine from the root. fill then recurses through parseElement once for each child.
 * fill copies every attribute as text into the define's map without checking its name, and it
 * descends only into groups. parseElement maps each tag to its define class and throws on an
 * unknown tag, which aborts the whole parse.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.uiediter.entry.AnimatedActorDefine;
import com.lorrolix.common.uiediter.entry.AnimationDefine;
import com.lorrolix.common.uiediter.entry.ButtonDefine;
import com.lorrolix.common.uiediter.entry.ElementDefine;
import com.lorrolix.common.uiediter.entry.GroupDefine;
import com.lorrolix.common.uiediter.entry.ImageButtonDefine;
import com.lorrolix.common.uiediter.entry.ImageDefine;
import com.lorrolix.common.uiediter.entry.LabelDefine;
import com.lorrolix.common.uiediter.entry.NamedActorDefine;
import com.lorrolix.common.uiediter.entry.SceneActorDefine;
import com.lorrolix.common.uiediter.entry.TextDefine;
import com.lorrolix.common.uiediter.entry.WidgetDefine;
import com.lorrolix.common.utils.FileUtils;

/**
 * Reads a UI layout file into definitions.
 *
 * Layout spelling: the root is a {@code <group>}; every element is one tag, and its attributes are
 * named like the getters of its define (getImageName reads imageName), all given as text:
 * <pre>
 * &lt;group width="720" height="1280"&gt;
 *   &lt;group name="dialog" width="600" height="400" transform="true"&gt; ...children... &lt;/group&gt;
 *   &lt;image name="bg" imageName="common/close" flipX="false" flipY="false" color="white"/&gt;
 *   &lt;namedActor name="star" actorName="littleStarOn"/&gt;
 *   &lt;imageButton name="ok" imageName="common/ok" downImageName="common/okDown" transform="true"/&gt;
 *   &lt;button name="close" imageName="common/close" downImageName="" transform="false"/&gt;
 *   &lt;labelButton name="buy" buttonText="Buy" text="size32" styleName="1" iconName="common/btn" colorName="white"/&gt;
 *   &lt;label name="titleLabel" styleName="size40" text="Title" colorName="white" fontScaleX="1" fontScaleY="1"/&gt;
 *   &lt;text name="desc" styleName="size32" text="..." colorName="#ffcc00ff"/&gt;
 *   &lt;animation name="light" animationName="littleLight" scale="1"/&gt;
 *   &lt;animatedActor name="fx" resourceName="animationBomb" loop="true"/&gt;
 *   &lt;widget name="w" styleName="default" text="OK" imageName="common/btn" enabled="true" textScale="1"
 *           checkable="false" disabled="false"/&gt;
 * &lt;/group&gt;
 * </pre>
 * Every element also takes name, width, height, x, y, visible, scale, rotation, origin (bottomLeft,
 * center, bottom, bottomRight, left, right, top, topLeft, topRight) and action (an action id of
 * action/actions.xml). In labelButton, text is the font name and styleName the font scale.
 */
public final class UIParser {

    /**
     * The root becomes a GroupDefine whatever its tag is, so its children are always read.
     */
    public static GroupDefine parse(String path) {
        XmlReader.Element root = new XmlReader().parse(FileUtils.readFile(path));
        GroupDefine group = new GroupDefine();
        fill(root, group);
        return group;
    }

    /**
     * Tags are compared case-sensitively; for example, <Image> falls through to the exception.
     */
    private static ElementDefine parseElement(XmlReader.Element element) {
        String tag = element.getName();
        ElementDefine define;
        if ("group".equals(tag)) {
            define = new GroupDefine();
        } else if ("image".equals(tag)) {
            define = new ImageDefine();
        } else if ("namedActor".equals(tag)) {
            define = new NamedActorDefine();
        } else if ("imageButton".equals(tag)) {
            define = new ImageButtonDefine();
        } else if ("button".equals(tag)) {
            define = new ButtonDefine();
        } else if ("labelButton".equals(tag)) {
            // labelButton has no define class of its own and is read as a SceneActorDefine.
            define = new SceneActorDefine();
        } else if ("label".equals(tag)) {
            define = new LabelDefine();
        } else if ("text".equals(tag)) {
            define = new TextDefine();
        } else if ("animation".equals(tag)) {
            define = new AnimationDefine();
        } else if ("animatedActor".equals(tag)) {
            define = new AnimatedActorDefine();
        } else if ("widget".equals(tag)) {
            define = new WidgetDefine();
        } else {
            // Thrown from inside the recursion, so one unknown tag anywhere ends parse with no
            // tree at all.
            throw new IllegalArgumentException("Unknown UI element <" + tag + ">");
        }
        fill(element, define);
        return define;
    }

    private static void fill(XmlReader.Element element, ElementDefine define) {
        // An element with no attributes gives null here, hence the check before the loop.
        ObjectMap<String, String> attributes = element.getAttributes();
        if (attributes != null) {
            for (ObjectMap.Entry<String, String> e : attributes) {
                // Values are stored as the raw text; any conversion happens later, when a define's
                // getter reads them.
                define.getAttributes().put(e.key, e.value);
            }
        }
        // Only groups descend, so child tags written under any other element are ignored.
        if (define instanceof GroupDefine) {
            // Children are added in document order, and the group's list keeps that order.
            for (int i = 0; i < element.getChildCount(); i++) {
                ((GroupDefine) define).getChildren().add(parseElement(element.getChild(i)));
            }
        }
    }
}
