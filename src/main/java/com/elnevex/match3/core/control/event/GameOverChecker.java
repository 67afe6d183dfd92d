/*
 * Turns the pass judgement of a shot into the end of a level. judge reads the pending match
 * buffer, fills the board's snapshot, scores it with PassJudge and stores the verdict in
 * judgeResult. checkGameOver then acts on that stored verdict once, after a one-second delay. On
 * success or reward it plays out what is left: first it consumes remaining elements, then it fires
 * remaining shots, and only when neither is left does it save the score and show the result. A
 * failure shows the no-more-moves dialog instead. Both methods share state only through the Board
 * taken from the scene at construction.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.AudioManager;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.control.Lifecycle;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.special.CollectBubble;
import com.elnevex.match3.core.special.MagicElement;
import com.elnevex.match3.core.utils.PassJudge;

import java.util.Iterator;
import java.util.List;

public final class GameOverChecker
  implements Lifecycle
{
  public GameScene scene;
  /**
   * The same Board as scene.state at construction; every flag read or written below lives on it.
   */
  public Board level;

  public GameOverChecker(GameScene gameScene)
  {
    this.scene = gameScene;
    this.level = gameScene.state;
  }

  @Override
  public final void checkGameOver()
  {
    // gameOverQueued is set before the delayed action is queued, so later calls cannot queue the end
    // sequence twice. Nothing runs while the result is missing or goOn.
    if ((!this.level.gameOverQueued) && (this.level.judgeResult != null) && (this.level.judgeResult != JudgeResult.goOn))
    {
      this.level.gameOverQueued = true;
      this.scene.addAction(Actions.delay(1.0F, Actions.run(new Runnable()
      {
        @Override
        public final void run()
        {
          // Success and reward end the same way. The branches below are tried in order, so
          // leftover elements are cleared before leftover shots, and the result is saved here only
          // when both are used up.
          if ((GameOverChecker.this.level.judgeResult == JudgeResult.success) || (GameOverChecker.this.level.judgeResult == JudgeResult.reward))
          {
            GameOverChecker.this.scene.context.shooter.hideDots();
            GameOverChecker.this.level.finished = true;
            if (GameOverChecker.this.level.timer != null)
              GameOverChecker.this.level.timer.stop();
            GameOverChecker.this.scene.gameFlow.playCelebration();
            GameOverChecker.this.scene.context.topBar.updateScore();
            final List<BoardElement> localList = GameOverChecker.this.scene.boardLogic.consumeAllElements();
            // A null or empty list both mean nothing was left to consume, and either case falls
            // through to the remaining-shots check.
            if ((localList != null) && (localList.size() > 0))
            {
              // localList is final so this inner Runnable can capture it; removal is deferred
              // through runAfterAnimation.
              GameOverChecker.this.scene.gameFlow.runAfterAnimation(new Runnable()
              {
                @Override
                public final void run()
                {
                  AudioManager.playMusic("music.levelup");
                  GameOverChecker.this.scene.gameFlow.removeElements(localList);
                }
              });
            }
            else if (GameOverChecker.this.scene.context.shooter.getCount() > 0)
            {
              GameOverChecker.this.scene.gameFlow.runAfterAnimation(new Runnable()
              {
                @Override
                public final void run()
                {
                  AudioManager.playMusic("music.levelup");
                  GameOverChecker.this.scene.gameFlow.shootRemainingBubbles();
                }
              });
            }
            else
            {
              System.out.println("checkGameOver() 11111");
              // Saves the live level progress, not the snapshot that judge fills.
              GameOverChecker.this.scene.scoreSaver.saveResult(GameOverChecker.this.level.progress);
              GameOverChecker.this.scene.context.infoPanel.showResult(true);
            }
          }
          else if (GameOverChecker.this.level.judgeResult == JudgeResult.fail)
          {
            GameOverChecker.this.scene.context.shooter.hideDots();
            GameOverChecker.this.level.finished = true;
            if (GameOverChecker.this.level.timer != null)
              GameOverChecker.this.level.timer.stop();
            // A failed level stops here without saving any result.
            GameOverChecker.this.scene.context.infoPanel.showNoMoreMovesDialog();
          }
        }
      })));
    }
  }

  @Override
  public final void judge()
  {
    // Records into the snapshot only CollectBubbles, category-0 elements, and MagicElements that
    // carry a special (on bubble levels every element). It then judges the snapshot against the
    // pass condition; a score target is judged on the score with this shot's pops, whose points
    // MagicElement.destroy adds only when they are activated after this (a falling element, or one
    // that stays on the board, adds none then).
    PassConditionType type = this.level.passCondition.getPassConditionType();
    // For a score target, the projected score is stored under the condition's own key, so
    // PassJudge can compare it like a collected count. Example: a current score of 500 plus two
    // visited, non-staying MagicElements worth 20 each stores 540.
    if (type == PassConditionType.targetScore)
    {
      int score = this.level.progress.getCurrScore();
      for (BoardElement element : this.level.matchBuffer)
        if ((element instanceof MagicElement) && element.isVisited() && !((MagicElement)element).staysWhenDestroyed())
          score += ((MagicElement)element).getPopScore();
      this.level.snapshot.getCollectedElements().put(type.getType(), Integer.valueOf(score));
    }
    Iterator iterator = this.level.matchBuffer.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        // judging is cleared only for a final verdict; on goOn it keeps its current value.
        this.level.judgeResult = PassJudge.judge(this.level.passCondition, this.level.snapshot);
        if (this.level.judgeResult != JudgeResult.goOn)
          this.level.judging = false;
        return;
      }
      BoardElement element = (BoardElement)iterator.next();
      if ((type != PassConditionType.collectBubble) && (!(element instanceof CollectBubble)) && (element.getRow() != 0) && ((!(element instanceof MagicElement)) || (element.getEffect() == null)))
        continue;
      // The buffer is only read here, not emptied; popMatches is what drains it.
      this.scene.boardListener.recordCollected(this.level.snapshot, element);
    }
  }
}
