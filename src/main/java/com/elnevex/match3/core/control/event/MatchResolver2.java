/*
 * Decides what happens on the board when an element lands or fires, and places moving elements
 * into grid cells. Each cell has six neighbours in a staggered layout: even rows look at columns
 * col-1 and col in the rows above and below, odd rows at col and col+1. computeChanges and
 * findFireHits gather the elements to destroy from same-type clusters, chains of positive effects
 * and adjacent cover effects, then call findHangingElements to add everything cut off from row 0.
 * Both then rewrite each element's visited flag, so they must run after the flood fill, which
 * clears those flags. The board's element map and the per-element consumed and visited flags are
 * the shared state.
 */
package com.elnevex.match3.core.control.event;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.elnevex.match3.GameConstants;
import com.elnevex.match3.core.BoardElement;
import com.elnevex.match3.core.Board;
import com.elnevex.match3.core.control.BoardLogic;
import com.elnevex.match3.core.entity.SlotPosition;
import com.elnevex.match3.core.components.GameScene;
import com.elnevex.match3.core.special.BadElement;
import com.elnevex.match3.core.special.ChainedElement;
import com.elnevex.match3.core.special.CollectBubble;
import com.elnevex.match3.core.special.LinkedElement;
import com.elnevex.match3.core.special.MagicElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BoardLogic on top of one GameScene; every lookup goes through board.getElement, and
 * placement also reparents actors under stage.boardGroup.
 */
public class MatchResolver2 implements BoardLogic {
    /**
     * Supplies boardGroup, whose local coordinates are used for slot positions and column
     * snapping.
     */
    public GameScene stage;
    /**
     * Read from stage.state once in the constructor, so replacing stage.state later does not
     * change the board used here.
     */
    public Board board;

    public MatchResolver2(GameScene stage) {
        this.stage = stage;
        this.board = stage.state;
    }

    @Override
    public final List<BoardElement> findNeighbors(final BoardElement ele) {
        final List<BoardElement> neighbors = new ArrayList<BoardElement>();
        int col = ele.getColumn();
        int row = ele.getRow();
        if (ele.getRow() % 2 == 0) {
            if (board.getElement(col - 1, row - 1) != null) {
                neighbors.add(board.getElement(col - 1, row - 1));
            }
            if (board.getElement(col, row - 1) != null) {
                neighbors.add(board.getElement(col, row - 1));
            }
            if (board.getElement(col - 1, row) != null) {
                neighbors.add(board.getElement(col - 1, row));
            }
            if (board.getElement(col + 1, row) != null) {
                neighbors.add(board.getElement(col + 1, row));
            }
            if (board.getElement(col - 1, row + 1) != null) {
                neighbors.add(board.getElement(col - 1, row + 1));
            }
            if (board.getElement(col, row + 1) != null) {
                neighbors.add(board.getElement(col, row + 1));
            }
        } else {
            if (board.getElement(col, row - 1) != null) {
                neighbors.add(board.getElement(col, row - 1));
            }
            if (board.getElement(col + 1, row - 1) != null) {
                neighbors.add(board.getElement(col + 1, row - 1));
            }
            if (board.getElement(col - 1, row) != null) {
                neighbors.add(board.getElement(col - 1, row));
            }
            if (board.getElement(col + 1, row) != null) {
                neighbors.add(board.getElement(col + 1, row));
            }
            if (board.getElement(col, row + 1) != null) {
                neighbors.add(board.getElement(col, row + 1));
            }
            if (board.getElement(col + 1, row + 1) != null) {
                neighbors.add(board.getElement(col + 1, row + 1));
            }
        }
        return neighbors;
    }

    /**
     * Depth-first flood over neighbours for which sameTypeAs holds, using the same six-cell
     * pattern as findNeighbors. matchElements is both the output and the visited set: a neighbour
     * is added before the recursive call, so cycles in the grid cannot cause infinite recursion.
     * Recursion depth grows with the size of the cluster.
     */
    private void collectConnected(BoardElement ele, List<BoardElement> matchElements) {
        if (!matchElements.contains(ele)) {
            matchElements.add(ele);
        }
        List<BoardElement> neighbors = new ArrayList<BoardElement>();
        int col = ele.getColumn();
        int row = ele.getRow();
        if (ele.getRow() % 2 == 0) {
            if (board.getElement(col - 1, row - 1) != null && board.getElement(col - 1, row - 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col - 1, row - 1));
            }
            if (board.getElement(col, row - 1) != null && board.getElement(col, row - 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col, row - 1));
            }
            if (board.getElement(col - 1, row) != null && board.getElement(col - 1, row).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col - 1, row));
            }
            if (board.getElement(col + 1, row) != null && board.getElement(col + 1, row).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col + 1, row));
            }
            if (board.getElement(col - 1, row + 1) != null && board.getElement(col - 1, row + 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col - 1, row + 1));
            }
            if (board.getElement(col, row + 1) != null && board.getElement(col, row + 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col, row + 1));
            }
        } else {
            if (board.getElement(col, row - 1) != null && board.getElement(col, row - 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col, row - 1));
            }
            if (board.getElement(col + 1, row - 1) != null && board.getElement(col + 1, row - 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col + 1, row - 1));
            }
            if (board.getElement(col - 1, row) != null && board.getElement(col - 1, row).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col - 1, row));
            }
            if (board.getElement(col + 1, row) != null && board.getElement(col + 1, row).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col + 1, row));
            }
            if (board.getElement(col, row + 1) != null && board.getElement(col, row + 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col, row + 1));
            }
            if (board.getElement(col + 1, row + 1) != null && board.getElement(col + 1, row + 1).sameTypeAs(ele)) {
                neighbors.add(board.getElement(col + 1, row + 1));
            }
        }
        for (BoardElement neighbor : neighbors) {
            if (neighbor == null) continue;
            if (!matchElements.contains(neighbor)) {
                matchElements.add(neighbor);
                collectConnected(neighbor, matchElements);
            }
        }
    }

    /**
     * For each input element that does not itself carry a frozen or cover effect, collects the
     * neighbours whose effect is cover, each at most once. A cover reachable only through a frozen
     * or covered element is therefore not returned. An input element can appear in the result if
     * it carries a cover and sits next to another input.
     */
    private List<BoardElement> collectCovers(List<BoardElement> elements) {
        List<BoardElement> needDestroyElements = new ArrayList<BoardElement>();

        for (BoardElement ele : elements) {
            if (ele == null) continue;
            if (ele.getEffect() != null) {
                if (ele.getEffect().getMagicType() == MagicType.frozen ||
                        ele.getEffect().getMagicType() == MagicType.cover) {
                    continue;
                }
            }
            List<BoardElement> neighbors = findNeighbors(ele);
            if (neighbors != null && neighbors.size() > 0) {
                for (BoardElement n : neighbors) {
                    if (needDestroyElements.contains(n)) {
                        continue;
                    }
                    if (n.getEffect() != null && n.getEffect().getMagicType() == MagicType.cover) {
                        needDestroyElements.add(n);
                    }
                }
            }
        }
        return needDestroyElements;
    }

    /**
     * Does nothing unless ele has a positive effect. Each occupied affected cell not yet in the
     * list is consumed and added. If that element's own effect is positive, the method recurses,
     * so one bomb can set off another. The contains check stops loops between effects that hit
     * each other. ele itself is neither added nor consumed here.
     */
    private void collectPositive(BoardElement ele, List<BoardElement> needDestroyElements) {
        if (ele == null) return;
        if (ele.getEffect() == null) return;
        if (!ele.getEffect().getMagicType().isPositive()) return;
        List<GridPoint2> poses = ele.getEffect().getAffectedCells();
        if (poses == null || poses.size() <= 0) return;
        for (GridPoint2 p : poses) {
            BoardElement e = board.getElement(p.x, p.y);
            if (e == null) continue;
            if (!needDestroyElements.contains(e)) {
                e.consume();// 激活！
                needDestroyElements.add(e);
                if (e.getEffect() != null && e.getEffect().getMagicType().isPositive()) {
                    collectPositive(e, needDestroyElements);
                }
            }
        }
    }

    /**
     * A null or empty list is ignored. Otherwise every element is consumed in list order.
     */
    private static void consumeAll(List<BoardElement> elements) {
        if (elements != null && elements.size() > 0) {
            for (BoardElement n : elements) {
                n.consume();// 激活！
            }
        }
    }

    /**
     * Adjacent elements whose type is horizontal, color or bomb. Callers consume these and then
     * follow their positive effects.
     */
    private List<BoardElement> getSpecialNeighbors(BoardElement ele) {
        List<BoardElement> result = new ArrayList<BoardElement>();
        List<BoardElement> neighbors = findNeighbors(ele);
        if (neighbors != null && neighbors.size() > 0) {
            for (BoardElement n : neighbors) {
                if (n.getType() == ElementType.eleHorizontal
                        || n.getType() == ElementType.eleColor
                        || n.getType() == ElementType.eleBomb) {
                    result.add(n);
                }
            }
        }
        return result;
    }

    /**
     * Adjacent elements of type eleCandyHolder. computeChanges casts the first one to
     * LinkedElement, so such elements are expected to be LinkedElement instances.
     */
    private List<BoardElement> getCandyHolders(BoardElement ele) {
        List<BoardElement> result = new ArrayList<BoardElement>();
        List<BoardElement> neighbors = findNeighbors(ele);
        if (neighbors != null && neighbors.size() > 0) {
            for (BoardElement n : neighbors) {
                if (n.getType() == ElementType.eleCandyHolder) {
                    result.add(n);
                }
            }
        }
        return result;
    }

    @Override
    public final float getHighestElementY() {
        // Takes the largest stage-space y of each element's local origin, its bottom-left corner
        // in libGDX. An empty board returns the initial value unchanged.
        float maxY = Float.MIN_VALUE;
        for (final String pos : board.elements.keySet()) {
            final BoardElement ele = board.elements.get(pos);
            if (ele != null) {
                Vector2 eleWorldPos = ele.localToStageCoordinates(new Vector2(0, 0));
                if (eleWorldPos.y > maxY) {
                    maxY = eleWorldPos.y;
                }
            }
        }
        return maxY;
    }

    @Override
    public final float getLowestElementY() {
        // Mirror of getHighestElementY with the smallest y. An empty board returns
        // Float.MAX_VALUE.
        float minY = Float.MAX_VALUE;
        for (final String pos : board.elements.keySet()) {
            final BoardElement ele = board.elements.get(pos);
            if (ele != null) {
                Vector2 eleWorldPos = ele.localToStageCoordinates(new Vector2(0, 0));
                if (eleWorldPos.y < minY) {
                    minY = eleWorldPos.y;
                }
            }
        }
        return minY;
    }

    @Override
    public final BoardElement snapToTopRow(BoardElement ele) {
        // Returns null and leaves ele untouched when the highest element is above 1105 in stage
        // space.
        if (getHighestElementY() > 1105.0F) return null;
        Vector2 worldPos = ele.localToStageCoordinates(new Vector2(0, 0));
        float x = stage.boardGroup.stageToLocalCoordinates(worldPos).x;
        // Snaps to a column by integer division, rounding up when the remainder exceeds 32.
        // Example: x = 100 gives 100 / 65 = 1 with remainder 35, so column 2.
        int column = (int) (x / 65.0F);
        if (x % 65.0F > 32.0F) column++;
        ele.setColumn(column);
        ele.setRow(0);
        // The scan below uses getY, which is parent-local, so ele gets the highest local y among
        // board elements, not a stage y.
        float y = Float.MIN_VALUE;
        for (final String pos : board.elements.keySet()) {
            final BoardElement p = board.elements.get(pos);
            if (p == null) continue;
            if (p.getY() > y) {
                y = p.getY();
            }
        }
        ele.setPosition(column * 65, y);
        // Detached first so addActor reparents it onto the element layer.
        ele.remove();
        // The element is registered at (column, 0) in the board map before it is added as an
        // actor. The map and the scene graph then agree on where it lives.
        board.putElement(ele.getColumn(), ele.getRow(), ele);
        stage.boardGroup.addActor(ele);
        return ele;
    }

    @Override
    public final BoardElement snapNextTo(BoardElement ele, BoardElement sourceTarget) {
        List<SlotPosition> positions = getSlotPositions(sourceTarget);
        // The body position is scaled by 80.0 before it is compared with stage-space slot centres.
        Vector2 elePos = ele.body.getPosition().scl(80.0F);
        SlotPosition ep = null;
        // Start distance: any slot farther than 10000 from the body is never chosen.
        float dis = 10000;
        for (SlotPosition p : positions) {
            // Slot centres are in boardGroup-local space, so each is converted to stage space
            // before measuring.
            Vector2 v2 = stage.boardGroup.localToStageCoordinates(new Vector2(p.screenX, p.screenY));
            float dis2 = Vector2.dst(v2.x, v2.y, elePos.x, elePos.y);
            if (dis2 < dis) {
                dis = dis2;
                ep = p;
            }
        }
        ele.setColumn(ep.posX);
        ele.setRow(ep.posY);
        ele.setPosition(ep.screenX, ep.screenY, Align.center);
        // If the target cell is already occupied, the occupant is detached from its parent and its
        // body is kept as board.anchorBody. putElement below then overwrites that cell in the map.
        BoardElement old = board.getElement(ele.getColumn(), ele.getRow());
        if (old != null) {
            Gdx.app.log(GameConstants.appName, "怎么可能? old=" + old + ",ep=" + ep);
            old.remove();
            if (old.body != null) {
                board.anchorBody = old.body;
            }
        }
        board.putElement(ele.getColumn(), ele.getRow(), ele);
        return ele;
    }

    /**
     * Lists the empty neighbour cells of ele, each with grid coordinates and a centre offset from
     * ele's centre. Rows above get x ±32 and y +58, the same row gets x ±65, and rows below get x
     * ±32 and y −58. Example: ele on even row 2 at column 3, centred at (200,300), with (2,1)
     * empty, yields slot (2,1) at (168,358). Row and column checks keep candidates on the board.
     */
    protected List<SlotPosition> getSlotPositions(BoardElement ele) {
        List<SlotPosition> positions = new ArrayList<SlotPosition>();
        int columns = board.columns;
        int column = ele.getColumn();
        int row = ele.getRow();
        float x = ele.getX(Align.center);
        float y = ele.getY(Align.center);
        if (ele.getRow() % 2 == 0) {
            if (row > 0 && column > 0 && board.getElement(column - 1, row - 1) == null) {
                positions.add(new SlotPosition(column - 1, row - 1, x - 32.0F, y + 58.0F));
            }
            if (row > 0 && column < columns - 1 && board.getElement(column, row - 1) == null) {
                positions.add(new SlotPosition(column, row - 1, x + 32.0F, y + 58.0F));
            }
            if (column > 0 && board.getElement(column - 1, row) == null) {
                positions.add(new SlotPosition(column - 1, row, x - 65.0F, y));
            }
            if (column < columns - 1 && board.getElement(column + 1, row) == null) {
                positions.add(new SlotPosition(column + 1, row, x + 65.0F, y));
            }
            if (column > 0 && board.getElement(column - 1, row + 1) == null) {
                positions.add(new SlotPosition(column - 1, row + 1, x - 32.0F, y - 58.0F));
            }
            // --columns makes the comparison against columns - 1, and ++row gives row + 1. Neither
            // local is read again in this branch.
            if (column < --columns && board.getElement(column, row + 1) == null) {
                positions.add(new SlotPosition(column, ++row, x + 32.0F, y - 58.0F));
            }
        } else {
            if (row > 0 && board.getElement(column, row - 1) == null) {
                positions.add(new SlotPosition(column, row - 1, x - 32.0F, y + 58.0F));
            }
            if (row > 0 && column < columns - 1 && board.getElement(column + 1, row - 1) == null) {
                positions.add(new SlotPosition(column + 1, row - 1, x + 32.0F, y + 58.0F));
            }
            if (column > 0 && board.getElement(column - 1, row) == null) {
                positions.add(new SlotPosition(column - 1, row, x - 65.0F, y));
            }
            if (column < columns - 2 && board.getElement(column + 1, row) == null) {
                positions.add(new SlotPosition(column + 1, row, x + 65.0F, y));
            }
            if (board.getElement(column, row + 1) == null) {
                positions.add(new SlotPosition(column, row + 1, x - 32.0F, y - 58.0F));
            }
            // Same pattern: the comparison is against columns - 1, and ++column, ++row give the
            // below-right cell (column+1, row+1).
            if (column < --columns && board.getElement(column + 1, row + 1) == null) {
                positions.add(new SlotPosition(++column, ++row, x + 32.0F, y - 58.0F));
            }
        }
        return positions;
    }

    @Override
    public final Map<BoardElement, float[]> getOffsets(BoardElement ele) {
        Map<BoardElement, float[]> offsets = new HashMap<BoardElement, float[]>();
        int col = ele.column;
        int row = ele.row;
        boolean canMove = false;
        if (row % 2 == 0) {
            if (board.getElement(col - 1, row - 1) != null) {
                canMove = true;
                offsets.put(board.getElement(col - 1, row - 1), new float[]{-1 * (0.0f), 4 * 3.0f, 0.24f});
            }
            if (board.getElement(col, row - 1) != null) {
                canMove = true;
                offsets.put(board.getElement(col, row - 1), new float[]{1 * (0), 4 * 3.0f, 0.24f});
            }
            // Two rows up has the same parity as ele's row, so both branches use col-1, col and
            // col+1 there.
            if (canMove && board.getElement(col - 1, row - 2) != null) {
                offsets.put(board.getElement(col - 1, row - 2), new float[]{-1 * (0.0f), 2 * 3.0f, 0.24f});
            }
            if (canMove && board.getElement(col, row - 2) != null) {
                offsets.put(board.getElement(col, row - 2), new float[]{1 * (0), 2 * 3.0f, 0.24f});
            }
            if (canMove && board.getElement(col + 1, row - 2) != null) {
                offsets.put(board.getElement(col + 1, row - 2), new float[]{1 * (0), 2 * 3.0f, 0.24f});
            }
        } else if (row % 2 == 1) {
            if (board.getElement(col, row - 1) != null) {
                canMove = true;
                offsets.put(board.getElement(col, row - 1), new float[]{-1 * (0.0f), 4 * 3.0f, 0.24f});
            }
            if (board.getElement(col + 1, row - 1) != null) {
                canMove = true;
                offsets.put(board.getElement(col + 1, row - 1), new float[]{1 * (0), 4 * 3.0f, 0.24f});
            }
            if (canMove && board.getElement(col - 1, row - 2) != null) {
                offsets.put(board.getElement(col - 1, row - 2), new float[]{-1 * (0.0f), 2 * 3.0f, 0.24f});
            }
            if (canMove && board.getElement(col, row - 2) != null) {
                offsets.put(board.getElement(col, row - 2), new float[]{1 * (0), 2 * 3.0f, 0.24f});
            }
            if (canMove && board.getElement(col + 1, row - 2) != null) {
                offsets.put(board.getElement(col + 1, row - 2), new float[]{1 * (0), 2 * 3.0f, 0.24f});
            }
        }
        return offsets;
    }

    @Override
    public final List<BoardElement> findLinked(BoardElement ele) {
        List<BoardElement> linkElements = new ArrayList<BoardElement>();
        if (ele == null) return linkElements;
        if (ele.getEffect() != null) {
            List<GridPoint2> poses = ele.getEffect().getAffectedCells();
            if (poses != null && poses.size() > 0) {
                for (GridPoint2 p : poses) {
                    BoardElement e = board.getElement(p.x, p.y);
                    if (e == null) continue;
                    linkElements.add(e);
                }
            }
        }
        return linkElements;
    }

    @Override
    public Map<String, List<BoardElement>> computeChanges(BoardElement ele, BoardElement sourceTarget) {
        Map<String, List<BoardElement>> result = new HashMap<String, List<BoardElement>>();
        List<BoardElement> matchElements = new ArrayList<BoardElement>();// 连起来的
        List<BoardElement> extraElements = new ArrayList<BoardElement>(6);// 连出来的
        List<BoardElement> covers = new ArrayList<BoardElement>(6);// 连到的或炸到的
        List<BoardElement> needConsumeElements = new ArrayList<BoardElement>(6);
        List<BoardElement> badElements = new ArrayList<BoardElement>(2);// 啾啾熊
        List<BoardElement> needDestroyElements = new ArrayList<BoardElement>(); // 最终需要销毁的，找相互之间的关系用
        List<BoardElement> needAddElements = new ArrayList<BoardElement>();
        // The bomb is destroyed along with everything its positive chain reaches. Chained and
        // linked elements in the blast whose target was not also hit are taken back out, so they
        // survive. Covers are gathered only around what remains.
        if (ele.getType() == ElementType.eleBomb) {
            needDestroyElements.add(ele);
            collectPositive(ele, extraElements);
            List<BoardElement> chainedElements = new ArrayList<BoardElement>();
            for (BoardElement p : extraElements) {
                if (p instanceof ChainedElement) {
                    BoardElement target = ((ChainedElement) p).getTarget();
                    if (target != null && !extraElements.contains(target)) {
                        chainedElements.add(p);
                    }
                } else if (p instanceof LinkedElement) {
                    BadElement target = ((LinkedElement) p).getTarget();
                    if (target != null && !extraElements.contains(target)) {
                        chainedElements.add(p);
                    }
                }
            }
            if (chainedElements.size() > 0) {
                extraElements.removeAll(chainedElements);// 排除带链条对象
            }
            covers = collectCovers(extraElements);
            needDestroyElements.addAll(extraElements);
        } else if (ele.getType() == ElementType.eleColor) {
            if (sourceTarget != null && sourceTarget.getType() == ElementType.eleBlackHole) {
                needDestroyElements.add(sourceTarget);
                needDestroyElements.add(ele);
                ele.blackHole = sourceTarget;
            } else {
                needDestroyElements.add(ele);
                if (sourceTarget != null) {
                    if (sourceTarget instanceof MagicElement) {
                    /* 连线也会炸的 */
                        collectConnected(sourceTarget, matchElements);
                    } else if (sourceTarget instanceof ChainedElement) {
                    /* 链条也会炸的 */
                        BoardElement target = ((ChainedElement) sourceTarget).getTarget();
                        // A null target gives an empty list from findLinked and is skipped by the
                        // null check below.
                        List<BoardElement> linkedElements = findLinked(target);
                        for (BoardElement e : linkedElements) {
                            if (!needDestroyElements.contains(e)) {
                                needDestroyElements.add(e);
                            }
                        }
                        if (target != null && !needDestroyElements.contains(target)) {
                            needDestroyElements.add(target);
                        }
                    } else if (sourceTarget instanceof CollectBubble) {
                    /* 集结泡泡了 */
                        List<BoardElement> linkedElements = findLinked(sourceTarget);
                        for (BoardElement e : linkedElements) {
                            if (!needDestroyElements.contains(e)) {
                                needDestroyElements.add(e);
                            }
                        }
                        if (!needDestroyElements.contains(sourceTarget)) {
                            needDestroyElements.add(sourceTarget);
                        }
                    } else if (sourceTarget instanceof LinkedElement) {
                    /* 上个是捆绑糖果 */
                        BoardElement target = ((LinkedElement) sourceTarget).getTarget();
                        List<BoardElement> linkedElements = findLinked(target);
                        for (BoardElement e : linkedElements) {
                            if (!needDestroyElements.contains(e)) {
                                needDestroyElements.add(e);
                            }
                        }
                        if (target != null && !needDestroyElements.contains(target)) {
                            needDestroyElements.add(target);
                        }
                    }
                }
                // 以上参与合成的元素
                // 以下把所有相邻的特殊元素都搜集出来并激活
                List<BoardElement> specialElements = getSpecialNeighbors(ele);
                // Consumed before collectPositive runs, so they are already marked when their
                // effects fire.
                consumeAll(specialElements);
                extraElements.addAll(specialElements);
                if (specialElements.size() > 0) {
                    for (BoardElement n : specialElements) {
                        collectPositive(n, extraElements);
                    }
                }
                // Each cluster member with a positive effect fires it. Members without one add
                // nothing.
                for (BoardElement n : matchElements) { // 相互激活
                    collectPositive(n, extraElements);
                }
                // specialElements becomes the special neighbours plus every chained hit that is
                // not in the cluster. Later the special neighbours and the cluster are both added
                // to the destroy list.
                for (BoardElement n : extraElements) {//汇总
                    if (!matchElements.contains(n) && !specialElements.contains(n)) {
                        specialElements.add(n);
                    }
                }
                List<BoardElement> cwElements = new ArrayList<BoardElement>();
                cwElements.addAll(matchElements);
                cwElements.add(ele);
                // mergeMatches appends into cwElements and returns it, so covers are found around
                // the cluster, ele and all extra hits.
                covers = collectCovers(mergeMatches(cwElements, extraElements));
                needDestroyElements.addAll(matchElements);
                if (specialElements.size() > 0) {
                    needDestroyElements.addAll(specialElements);
                }
            }
        } else if (sourceTarget != null && sourceTarget.getType() == ElementType.eleBlackHole) {
            needDestroyElements.add(sourceTarget);
            needDestroyElements.add(ele);
            ele.blackHole = sourceTarget;
        } else {
            // 普通的主动匹配
            collectConnected(ele, matchElements);
            // 以下把所有相邻的特殊元素都搜集出来并激活
            List<BoardElement> specialElements = getSpecialNeighbors(ele);
            consumeAll(specialElements);
            extraElements.addAll(specialElements);
            if (specialElements.size() > 0) {
                for (BoardElement n : specialElements) {
                    collectPositive(n, extraElements);
                }
            }
            // 规则：当连起来的元素不少于三个时，带 holdLine 的元素也被激活
            if (matchElements.size() >= 3) {
                for (BoardElement n : matchElements) {
                    if (n.getEffect() != null && n.getEffect().getMagicType() == MagicType.holdLine) {
                        n.consume();// 激活！
                        collectPositive(n, extraElements);
                    }
                }
            }
            for (BoardElement n : extraElements) {//汇总
                if (!matchElements.contains(n) && !specialElements.contains(n)) {
                    specialElements.add(n);
                }
            }
            List<BoardElement> cwElements = new ArrayList<BoardElement>();
            // A cluster under 3 does not pop, so only ele is checked for adjacent covers. Example:
            // a cluster of 2 gives cwElements = [ele] plus the extras.
            if (matchElements.size() >= 3) {
                cwElements.addAll(matchElements);
            } else {
                cwElements.add(ele);
            }
            covers = collectCovers(mergeMatches(cwElements, extraElements));
            // Only the first adjacent candy holder is considered. When its target's getType2
            // equals ele's type, the target and everything its positive effect reaches are
            // destroyed, and those hits are consumed. Otherwise the target is recorded in
            // badElements and changes style below.
            List<BoardElement> candys = getCandyHolders(ele);
            if (candys.size() > 0) {
                LinkedElement linkedElement = (LinkedElement) candys.get(0);
                BadElement badElementPiece = linkedElement.getTarget();
                if (linkedElement.getTarget().getType2() == ele.getType()) {
                    List<BoardElement> otherBads = new ArrayList<BoardElement>();
                    collectPositive(badElementPiece, otherBads);
                    specialElements.add(badElementPiece);
                    for (BoardElement o : otherBads) {
                        if (!specialElements.contains(o)) {
                            o.consume();
                            specialElements.add(o);
                        }
                    }
                } else { // 触发机关
                    badElements.add(badElementPiece);
                }
            }

            // With 3 or more matched, the cluster and the specials go. With fewer, ele is
            // destroyed only if it set off specials; otherwise it is returned under
            // needAddElements. Frozen members of the small cluster, other than ele, are still
            // destroyed. Example: ele lands next to one same-type frozen element, so the cluster
            // of 2 destroys the frozen one.
            if (matchElements.size() >= 3) {
                needDestroyElements.addAll(matchElements);
                if (specialElements.size() > 0) {
                    needDestroyElements.addAll(specialElements);
                }
            } else {
                // 不够销毁的
                if (specialElements.size() > 0) {
                    needDestroyElements.addAll(specialElements);
                    needDestroyElements.add(ele);
                } else {
                    needAddElements.add(ele);
                }
                // 看看相连的有没有冰冻
                for (BoardElement n : matchElements) {
                    if (n != ele && n.getEffect() != null && n.getEffect().getMagicType() == MagicType.frozen) {
                        needDestroyElements.add(n);
                    }
                }
            }
            if (badElements.size() > 0) {// 切换啾啾熊的样式
                ((BadElement) badElements.get(0)).randomizeType();
            }
        }
        // Only consumed or effect-less elements count as removed for connectivity. A frozen
        // element added above is not consumed and keeps its effect, so the flood fill can still
        // pass through it.
        List<BoardElement> directRemoveElements = new ArrayList<BoardElement>();
        for (BoardElement n : needDestroyElements) {
            if (n.isConsumed() || n.getEffect() == null) {
                directRemoveElements.add(n);
            }
        }
        // Anything that can no longer reach row 0 without passing through a removed element is
        // destroyed as well.
        List<BoardElement> waitForRemoveElements = findHangingElements(directRemoveElements);
        for (BoardElement n : waitForRemoveElements) {
            if (needDestroyElements.contains(n)) continue;
            needDestroyElements.add(n);
        }
        for (BoardElement n : covers) {
            if (needDestroyElements.contains(n)) continue;
            needDestroyElements.add(n);
        }
        // This must run after findHangingElements, because that call resets the visited flag on
        // every element. Hanging elements end up unvisited and all others visited.
        for (BoardElement n : needDestroyElements) {
            if (waitForRemoveElements.contains(n)) {
                n.setVisited(false);
            } else {
                n.setVisited(true);
            }
        }
        // Callers look results up by these exact string keys.
        result.put("needDestroyElements", needDestroyElements);
        result.put("needAddElements", needAddElements);
        return result;
    }

    @Override
    public List<BoardElement> findHangingElements(List<BoardElement> directRemoveElements) {
        List<BoardElement> waitForRemoveElements = new ArrayList<BoardElement>();
        for (final String pos : board.elements.keySet()) {
            final BoardElement p = board.elements.get(pos);
            if (p != null) {
                p.setVisited(false);
            }
        }
        // The number of start columns comes from the width of the level data's first element row,
        // not from board.columns.
        for (int c = 0; c < board.levelData.getElementData()[0].length; c++) {
            BoardElement e2 = board.getElement(c, 0);
            if (e2 != null) {
                e2.floodFill(directRemoveElements);
            }
        }
        for (final String pos : board.elements.keySet()) {
            final BoardElement p = board.elements.get(pos);
            if (p != null) {
                if (!p.isVisited() && !waitForRemoveElements.contains(p) && !directRemoveElements.contains(p)) {
                    waitForRemoveElements.add(p);
                }
            }
        }
        return waitForRemoveElements;
    }

    @Override
    public final List<BoardElement> mergeMatches(List<BoardElement> matchedElements, List<BoardElement> extraElements) {
        for (BoardElement o : extraElements) {
            if (!matchedElements.contains(o)) {
                matchedElements.add(o);
            }
        }
        return matchedElements;
    }

    @Override
    public final List<BoardElement> consumeAllElements() {
        List<BoardElement> allEles = new ArrayList<BoardElement>();
        for (final String pos : board.elements.keySet()) {
            final BoardElement p = board.elements.get(pos);
            if (p != null) {
                p.consume();
                allEles.add(p);
            }
        }
        return allEles;
    }

    @Override
    public final List<BoardElement> findFireHits(BoardElement ele) {
        List<BoardElement> needDestroyElements = new ArrayList<BoardElement>();
        needDestroyElements.add(ele);
        ele.flag();
        if (ele.getType() == ElementType.eleHorizontal
                || ele.getType() == ElementType.eleBomb
                || (ele.getEffect() != null && ele.getEffect().getMagicType() == MagicType.holdLine)) {
            collectPositive(ele, needDestroyElements);
        }
        List<BoardElement> covers = collectCovers(needDestroyElements);
        List<BoardElement> waitForRemoveElements = findHangingElements(needDestroyElements);
        for (BoardElement n : waitForRemoveElements) {
            if (needDestroyElements.contains(n)) continue;
            needDestroyElements.add(n);
        }
        for (BoardElement n : covers) {
            if (needDestroyElements.contains(n)) continue;
            needDestroyElements.add(n);
        }
        for (BoardElement n : needDestroyElements) {
            if (waitForRemoveElements.contains(n)) {
                n.setVisited(false);
            } else {
                n.setVisited(true);
            }
        }
        return needDestroyElements;
    }

    @Override
    public final List<BoardElement> getBottomBasicElements() {
        List<BoardElement> allEles = new ArrayList<BoardElement>();
        // getRowBounds gives the smallest row at index 0 and the largest at index 1.
        int[] row = board.getRowBounds();
        int minRow = row[0];
        int maxRow = row[1];
        boolean empty;
        int filledRows = 0;
        // 自最大行号起往回，收集三个含基础元素的行
        for (int r = maxRow; r >= minRow; r--) {
            empty = true;
            for (int c = 0; c < board.columns; c++) {
                BoardElement p = board.getElement(c, r);
                if (p != null) {
                    if (p.getType().isBasic()) {
                        allEles.add(p);
                        empty = false;
                    }
                }
            }
            if (!empty) {
                filledRows++;
            }
            if (filledRows >= 3) break;
        }
        return allEles;
    }
}
