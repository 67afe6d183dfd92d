/*
 * Maps a MagicType to a new instance of its ElementEffect implementation, creating one new object
 * on each call and keeping no state.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.ElementEffect;
import com.elnevex.match3.core.magic.AddMoveMagic;
import com.elnevex.match3.core.magic.AddTimeMagic;
import com.elnevex.match3.core.magic.BadMagic;
import com.elnevex.match3.core.magic.BombMagic;
import com.elnevex.match3.core.magic.Collect3Magic;
import com.elnevex.match3.core.magic.Collect4Magic;
import com.elnevex.match3.core.magic.Collect6Magic;
import com.elnevex.match3.core.magic.CollectD3Magic;
import com.elnevex.match3.core.magic.CoverMagic;
import com.elnevex.match3.core.magic.FrozenMagic;
import com.elnevex.match3.core.magic.HoldLineMagic;
import com.elnevex.match3.core.magic.HorizontalMagic;
import com.elnevex.match3.core.enums.MagicType;

/**
 * <p>create the magic effect for the game.</p>
 */
public final class MagicFactory {
	
// ------------------------------------------------------------------------
// Public methods
// ------------------------------------------------------------------------
	
	/**
	 * create a magic effect.
	 */
	public static ElementEffect create(MagicType type) {
		ElementEffect magic = null;
		// Twelve types have a case here. Any other type reaches default and the method returns
		// null, and a null argument makes the switch throw NullPointerException.
		switch(type) {
		case addTime:
			magic = new AddTimeMagic();
			break;
		case addMove:
			magic = new AddMoveMagic();
			break;
		case frozen:
			magic = new FrozenMagic();
			break;
		case cover:
			magic = new CoverMagic();
			break;
		case holdLine:
			magic = new HoldLineMagic();
			break;
		case horizontal:
			magic = new HorizontalMagic();
			break;
		case bomb:
			magic = new BombMagic();
			break;
		case bad:
			magic = new BadMagic();
			break;
		case collect3:
			magic = new Collect3Magic();
			break;
		case collectD3:
			magic = new CollectD3Magic();
			break;
		case collect4:
			magic = new Collect4Magic();
			break;
		case collect6:
			magic = new Collect6Magic();
			break;
		default:
			break;
		}
		return magic;
	}
	
}
