/*
 * Holds one level's board state: the level definition and pass condition loaded by id, a
 * LevelProgress seeded from that condition along with a starting snapshot, the grid size, and a
 * map of elements keyed by "x,y" strings. The constructor runs initProgress only after
 * passCondition is set. elements is not assigned here, so it must be set before any get or put.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Timer;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.entity.LevelProgress;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 关卡中以“行、列”为坐标的棋盘，包含该棋盘上所有的元素。
 * 
 */
public final class Board {
	public int levelId;
	public int stepCount = 0;
	public int comboCount;

	public boolean useReflectLine;

	public boolean gameOverQueued, playingUnlockedLevel;
	public boolean finished;
	public boolean judging;
	public boolean aimed;
	public boolean useAddMoves;
	public boolean useAddTimes;
	public boolean paused;
	public boolean useColorBrush;
	
	public int rows, columns;
	
	public LevelHost host;

	public LevelDataDefinition levelData;
	public PassCondition passCondition;
	public LevelProgress progress;
	public JudgeResult judgeResult;

	public Map<String, BoardElement> elements;

	public List<BoardElement> matchBuffer;

	public BoardElement firstSelected, secondSelected;

	public Body anchorBody;
	public BoosterType activeBooster;
	public Timer timer;
	
	public boolean inputLocked;
	
	public LevelProgress snapshot;
	
	public Board(LevelHost host, int levelId) {
		this.host = host;
		this.levelId = levelId;
		
		// The first-row read below throws on an empty element array. Rows come from the outer
		// length of the element data and columns from the length of its first row.
		this.levelData = LevelDataReaderAgent.getLevelData(levelId);
		this.passCondition = levelData.getPassCondition();
		
		initProgress();

		this.finished = false;
		this.aimed = false;
		this.stepCount = 0;
		this.judging = false;
		this.judgeResult = JudgeResult.goOn;
		this.rows = levelData.getElementData().length;
		this.columns = levelData.getElementData()[0].length;
		this.matchBuffer = new ArrayList<BoardElement>();
	}
	
	private void initProgress() {
		progress = new LevelProgress();
		progress.setLevel(levelId);
		progress.resetScore();

		progress.setLeftMoveCount(passCondition.getMoveLimit());// 处理步数限制
		progress.setLeftTimeSeconds(passCondition.getTimeLimit());// 处理时间限制

		Map<String, Integer> targetMap = passCondition.getTargetMap();
		if (targetMap != null) {
			Map<String, Integer> map = progress.getCollectedElements();
			// Each target key starts at a collected count of 0, so progress lists every target
			// before any is collected.
			for (String key : targetMap.keySet()) {
				map.put(key, 0);
			}
		}
		
		// The snapshot is taken after the targets are zeroed, so it reflects the starting state.
		this.snapshot = progress.copy();
	}

	/**
	 * Coordinates are joined as "x,y", so (3, 2) looks up "3,2"; elements pass column then row.
	 */
	public final BoardElement getElement(int x, int y) {
		return elements.get(x + "," + y);
	}

	public final int[] getRowBounds() {
		int[] pos = new int[2];
		List<Integer> values = new ArrayList<Integer>();
		// Bounds are the lowest and highest second key part over all keys. This includes cells
		// cleared with a null value, since putElement keeps the key. Keys "0,1", "2,4" and "1,3"
		// give {1, 4}, and an empty map makes values.get(0) throw.
		for (String key : elements.keySet()) {
			int value = Integer.parseInt(key.split(",")[1]);
			values.add(value);
		}
		Collections.sort(values);
		pos[0] = values.get(0);
		pos[1] = values.get(values.size() - 1);
		return pos;
	}
	
	public final void putElement(int x, int y, BoardElement element) {
		elements.put(x + "," + y, element);
	}
}
