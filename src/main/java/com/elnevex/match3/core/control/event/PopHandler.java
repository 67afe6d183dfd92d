/*
 * Reacts to board events during a shot. popMatches drains the shared match buffer, activating each
 * element in order with a 1-based index and choosing a pop sound by match size, then releases the
 * selected elements and the anchor body. Removed elements count down the top-bar targets and the
 * level progress through updateTarget. recordCollected applies the same key mapping to whatever
 * progress it is given, without touching the top bar. onThrowLanded counts down the combo and
 * shows the result when it runs out. The methods that take part in this are synchronized on the
 * handler, so they do not interleave.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.counter.Counter;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.control.BoardListener;
import com.elnevex.match3.core.entity.LevelProgress;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.ui.actor.TargetItemActor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PopHandler
  implements BoardListener
{
  public Counter counter = new Counter();
  public GameScene scene;
  public Board level;

  public PopHandler(GameScene gameScene)
  {
    this.scene = gameScene;
    this.level = gameScene.state;
  }

  /**
   * Plain elements (category 0, no special) count toward the star-collection target, and on bubble
   * levels every basic bubble counts toward the bubble target; any other element counts under its
   * type code. A target is only decremented and recorded while its count
   * is above zero, and nothing happens when there are no targets.
   */
  private synchronized void updateTarget(BoardElement element)
  {
    Map<String, TargetItemActor> targets = this.scene.context.topBar.getTargetItems();
    if ((targets != null) && (targets.size() > 0))
    {
      String str = element.getType().getCode();
      // Example: on a collectBubble level, a basic element with getRow() 0 first maps to
      // collectStar and then to collectBubble, because the bubble check runs last.
      if ((element.getRow() == 0) && (element.getEffect() == null))
        str = PassConditionType.collectStar.getType();
      if ((this.level.passCondition.getPassConditionType() == PassConditionType.collectBubble) && element.getType().isBasic())
        str = PassConditionType.collectBubble.getType();
      TargetItemActor targetItem = targets.get(str);
      // A missing target, or one already at zero, leaves progress unchanged, so removals past the
      // target are not counted.
      if ((targetItem != null) && (targetItem.getCount() > 0))
      {
        targetItem.updateCount(targetItem.getCount() - 1);
        this.level.progress.collectElement(str);
      }
    }
  }

  @Override
  public final synchronized void popMatches()
  {
    int i = 0;
    List<BoardElement> buffer = this.level.matchBuffer;
    // a pair that contains a black hole pops without sound
    boolean hasBlackHole = false;
    // Only a buffer of exactly two is checked; a black hole in a larger buffer still plays a
    // sound.
    if (buffer.size() == 2)
    {
      Iterator<BoardElement> iterator = buffer.iterator();
      while (iterator.hasNext())
      {
        if (iterator.next().getType() == ElementType.eleBlackHole)
        {
          hasBlackHole = true;
          break;
        }
      }
    }
    if (!hasBlackHole)
    {
      // An empty buffer plays no sound.
      if ((this.level.matchBuffer.size() > 0) && (this.level.matchBuffer.size() <= 5))
        AudioManager.playSound("sound.pop.5");
      else if (this.level.matchBuffer.size() > 5)
        AudioManager.playSound("sound.pop.8");
    }
    // Removing from the front activates the elements in buffer order, and the first one gets 1.
    // Three elements receive 1, 2 and 3, and the buffer ends empty.
    while (this.level.matchBuffer.size() > 0)
    {
      i++;
      this.level.matchBuffer.remove(0).onActivate(Integer.valueOf(i));
    }
    if (this.level.firstSelected != null)
    {
      // firstSelected stays on the board as a static element. secondSelected loses its body if it
      // has one and is then removed.
      this.level.firstSelected.makeStatic();
      this.level.firstSelected = null;
    }
    if (this.level.secondSelected != null)
    {
      if (this.level.secondSelected.body != null)
        this.level.secondSelected.destroyBody();
      this.level.secondSelected.remove();
      this.level.secondSelected = null;
    }
    if (this.level.anchorBody != null)
    {
      // The anchor body is destroyed through its own World, and the reference is cleared so later
      // calls skip it.
      this.level.anchorBody.getWorld().destroyBody(this.level.anchorBody);
      this.level.anchorBody = null;
      Gdx.app.log(GameConstants.appName, "\u4e0d\u53ef\u80fd\u53d1\u751f\u7684\u4e8b\u60c5\uff0c\u6355\u6349\u4e86");
    }
  }

  @Override
  public final synchronized void onThrowLanded()
  {
    // Each landing uses up one combo. At zero or below, the result is saved and the success dialog
    // is shown after a one-second delay.
    this.level.comboCount -= 1;
    if (this.level.comboCount <= 0)
      this.scene.addAction(Actions.delay(1.0F, Actions.run(new Runnable()
      {
        @Override
        public final void run()
        {
          System.out.println("notifyPopFinished() 3333");
          PopHandler.this.scene.scoreSaver.saveResult(PopHandler.this.level.progress);
          PopHandler.this.scene.context.infoPanel.showResult(true);
        }
      })));
  }

  @Override
  public final synchronized void onElementRemoved(BoardElement element, boolean removed)
  {
    // An element that was not actually removed leaves the targets alone.
    if (removed)
      updateTarget(element);
  }

  @Override
  public final synchronized void recordCollected(LevelProgress progress, BoardElement element)
  {
    // Unlike updateTarget, this records on every call with no target or count check; judge uses it
    // to fill the snapshot.
    String str = element.getType().getCode();
    if ((element.getRow() == 0) && (element.getEffect() == null))
      str = PassConditionType.collectStar.getType();
    if ((this.level.passCondition.getPassConditionType() == PassConditionType.collectBubble) && element.getType().isBasic())
      str = PassConditionType.collectBubble.getType();
    progress.collectElement(str);
  }
}
