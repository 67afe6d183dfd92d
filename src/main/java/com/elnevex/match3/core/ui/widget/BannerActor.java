package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for the ad banner's slot: the platform's ad service draws the banner itself, so this
 * actor takes no room and draws nothing.
 */
public final class BannerActor extends Actor {
}
