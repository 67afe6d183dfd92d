/*
 * Builds board elements from level data. create reads a grid position, a type code with an
 * optional effect code after a '|', and the owning scene. It turns the type code into an
 * ElementType through parseType, picks the BoardElement subclass for that type, and attaches the
 * matching ElementEffect. parseType also resolves the '@' code to a random basic type, and create
 * uses that for the second type of candy elements. Both methods are static and keep no state
 * between calls.
 */
package com.elnevex.match3.core.factory;

import com.badlogic.gdx.math.MathUtils;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.magic.AddMoveMagic;
import com.elnevex.match3.core.magic.AddTimeMagic;
import com.elnevex.match3.core.magic.CoverMagic;
import com.elnevex.match3.core.magic.FrozenMagic;
import com.elnevex.match3.core.magic.HoldLineMagic;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.special.BadElement;
import com.elnevex.match3.core.special.BombElement;
import com.elnevex.match3.core.special.ChainedElement;
import com.elnevex.match3.core.special.Collect3Element;
import com.elnevex.match3.core.special.Collect4Element;
import com.elnevex.match3.core.special.CollectBubble;
import com.elnevex.match3.core.special.DelayedElement;
import com.elnevex.match3.core.special.ExplosiveElement;
import com.elnevex.match3.core.special.HorizontalMagicElement;
import com.elnevex.match3.core.special.LargeCollectBubble;
import com.elnevex.match3.core.special.LinkedElement;
import com.elnevex.match3.core.special.MagicElement;
import com.elnevex.match3.core.special.MediumCollectBubble;
import com.elnevex.match3.core.special.PhysicsFireElement;
import com.elnevex.match3.core.special.StarElement;
import com.elnevex.match3.core.special.WheelElement;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>create the element for the game.</p>
 */
public final class ElementFactory {
	
// ------------------------------------------------------------------------
// Public methods
// ------------------------------------------------------------------------
		
	/**
	 * create game element.
	 * @param input input parameters in pattern <pre><code>
	 * createValue = {
	 *     { "Integer", "Integer", "String[Type:ElementType]|String[MagicType:MagicType]", "GameScene" },
	 *     ...
	 * }
	 * </code></pre>
	 */
	public static BoardElement create(Object... input) {
		// The array must hold at least four entries, in the order x, y, code, scene. The first two
		// must be Integer objects because the casts unbox them; any other type throws
		// ClassCastException.
		int x = (int)input[0];
		int y = (int)input[1];
		String elementTypeString = (String)input[2];
		GameScene scene = (GameScene)input[3];
		
		String magicTypeString = null;
		// A '|' after the first character splits the code, so "a|b" gives type code "a" and effect
		// code "b". A code that begins with '|' is not split and is parsed whole.
		if(elementTypeString.indexOf("|") > 0) {
			magicTypeString = elementTypeString.substring(elementTypeString.indexOf("|") + 1);
			elementTypeString = elementTypeString.substring(0, elementTypeString.indexOf("|"));
		}
		
		// parseType returns null for a code it does not recognise.
		ElementType type = parseType(elementTypeString);
		
		BoardElement element = null;
		// The null type produces no element, and any type without its own branch below falls
		// through to MagicElement.
		if(type == ElementType.eleNull) {
			element = null;
		} else if(type == ElementType.eleCollectHolder) {
			element = new ChainedElement(x, y, type, scene);
		} else if(type == ElementType.eleHorizontal) {
			element = new HorizontalMagicElement(x, y, type, scene);
		} else if(type == ElementType.eleBomb) {
			element = new BombElement(x, y, type, scene);
		} else if(type == ElementType.eleColor) {
			element = new DelayedElement(x, y, type, scene);
		} else if(type == ElementType.eleFire) {
			element = new PhysicsFireElement(x, y, type, scene);
		} else if(type == ElementType.eleBarrier) {
			element = new ExplosiveElement(x, y, type, scene);
		} else if(type == ElementType.eleCollect) {
			element = new CollectBubble(x, y, type, scene);
		} else if(type == ElementType.eleCollect3) {
			element = new Collect3Element(x, y, type, scene);
		} else if(type == ElementType.eleCollectD3) {
			element = new MediumCollectBubble(x, y, type, scene);
		} else if(type == ElementType.eleCollect4) {
			element = new Collect4Element(x, y, type, scene);
		} else if(type == ElementType.eleCollect6) {
			element = new LargeCollectBubble(x, y, type, scene);
		} else if(type == ElementType.eleCandy) {
			// Candy elements get a second type, drawn at random from the five basic types through
			// the '@' code.
			element = new BadElement(x, y, type, scene);
			((BadElement)element).setType2(parseType("@"));
		} else if(type == ElementType.eleCandyHolder) {
			element = new LinkedElement(x, y, type, scene);
		} else if(type == ElementType.eleBlackHole) {
			element = new StarElement(x, y, type, scene);
		} else if(type == ElementType.eleWheel) {
			element = new WheelElement(x, y, type, scene);
		} else {
			element = new MagicElement(x, y, type, scene);
		}
		
		// set effect
		if(magicTypeString != null && !"".equals(magicTypeString)) {
			ElementEffect effect = null;
			if(MagicType.addTime.getCode().equals(magicTypeString)) {
				effect = new AddTimeMagic();
			} else if(MagicType.addMove.getCode().equals(magicTypeString)) {
				effect = new AddMoveMagic();
			} else if(MagicType.frozen.getCode().equals(magicTypeString)) {
				effect = new FrozenMagic();
			}  else if(MagicType.cover.getCode().equals(magicTypeString)) {
				effect = new CoverMagic();
			} else if(MagicType.holdLine.getCode().equals(magicTypeString)) {
				effect = new HoldLineMagic();
			}
			element.setEffect(effect);
		}
		
		return element;
	}
	
// ------------------------------------------------------------------------
// Private methods
// ------------------------------------------------------------------------

	/**
	 * parse element type; "@" picks one of the five basic types at random.
	 */
	private static ElementType parseType(String value) {
		// The first type whose code equals the value wins; a value that matches no code and is not
		// '@' leaves the result null.
		ElementType type = null;
		if(ElementType.ele1.getCode().equals(value))
			type = ElementType.ele1;
		else if(ElementType.ele2.getCode().equals(value))
			type = ElementType.ele2;
		else if(ElementType.ele3.getCode().equals(value))
			type = ElementType.ele3;
		else if(ElementType.ele4.getCode().equals(value))
			type = ElementType.ele4;
		else if(ElementType.ele5.getCode().equals(value))
			type = ElementType.ele5;
		else if(ElementType.eleCollect.getCode().equals(value))
			type = ElementType.eleCollect;
		else if(ElementType.eleCollect3.getCode().equals(value))
			type = ElementType.eleCollect3;
		else if(ElementType.eleCollectD3.getCode().equals(value))
			type = ElementType.eleCollectD3;
		else if(ElementType.eleCollect4.getCode().equals(value))
			type = ElementType.eleCollect4;
		else if(ElementType.eleCollect6.getCode().equals(value))
			type = ElementType.eleCollect6;
		else if(ElementType.eleNull.getCode().equals(value))
			type = ElementType.eleNull;
		else if(ElementType.eleCollectHolder.getCode().equals(value))
			type = ElementType.eleCollectHolder;
		else if(ElementType.eleHorizontal.getCode().equals(value))
			type = ElementType.eleHorizontal;
		else if(ElementType.eleBomb.getCode().equals(value))
			type = ElementType.eleBomb;
		else if(ElementType.eleBarrier.getCode().equals(value))
			type = ElementType.eleBarrier;
		else if(ElementType.eleColor.getCode().equals(value))
			type = ElementType.eleColor;
		else if(ElementType.eleFire.getCode().equals(value))
			type = ElementType.eleFire;
		else if(ElementType.eleCandy.getCode().equals(value))
			type = ElementType.eleCandy;
		else if(ElementType.eleCandyHolder.getCode().equals(value))
			type = ElementType.eleCandyHolder;
		else if(ElementType.eleBlackHole.getCode().equals(value))
			type = ElementType.eleBlackHole;
		else if(ElementType.eleWheel.getCode().equals(value))
			type = ElementType.eleWheel;
		else if("@".equals(value)) {
			// For '@', one of the five basic codes is drawn. MathUtils.random is inclusive at both
			// ends, so indexes 0 to 4 are equally likely. The recursive call then resolves the
			// drawn code in one of the first five branches.
			List<String> list = new ArrayList<String>();
			list.add(ElementType.ele1.getCode());
			list.add(ElementType.ele2.getCode());
			list.add(ElementType.ele3.getCode());
			list.add(ElementType.ele4.getCode());
			list.add(ElementType.ele5.getCode());
			value = list.get(MathUtils.random(0, list.size() - 1));
			type = parseType(value);
		}
		return type;
	}
	
}
