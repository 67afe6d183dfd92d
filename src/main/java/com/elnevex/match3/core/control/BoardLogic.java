package com.elnevex.match3.core.control;

import com.elnevex.match3.core.BoardElement;

import java.util.List;
import java.util.Map;

/**
 * The product to manage elements.
 */
public interface BoardLogic {

	/**
	 * get the basic elements of the three lowest rows that hold any.
	 */
	public List<BoardElement> getBottomBasicElements();

	/**
	 * put the element into the free cell next to the touched one that is nearest to it.
	 * 
	 * @param mainElement the element which has a collision
	 * @param touched the other element of the collision
	 */
	BoardElement snapNextTo(BoardElement mainElement, BoardElement touched);

	/**
	 * put the element into the top row, where it touched the top edge.
	 * @param target the element which touched the top edge
	 * @return the element, or null when the board reaches too high
	 */
	BoardElement snapToTopRow(BoardElement target);
	
	/**
	 * find the linked point on the chain.
	 * @param target the target element which finding
	 * @return a list of the connected elements
	 */
	List<BoardElement> findLinked(BoardElement target);
	
	/**
	 * find what a fire bubble burns when it hits the given element.
	 * @param mainElement the element which was hit
	 * @return a list of the burned elements
	 */
	List<BoardElement> findFireHits(BoardElement mainElement);
	
	/**
	* Returns the elements to shake and their offsets and durations.
	* @param mainElement an element
	* @return a map of the elements and offsets array
	 */
	Map<BoardElement, float[]> getOffsets(BoardElement mainElement);

	/**
	 * collect all neighbor of the target element.
	 * @param mainElement an element to search
	 * @return a list of neighbor elements
	 */
	List<BoardElement> findNeighbors(BoardElement mainElement);

	/**
	 * merge the elements collection together.
	 * @param mainMatches the main collection
	 * @param otherMatches another collection 
	 * @return the elements collection which had merged
	 */
	List<BoardElement> mergeMatches(List<BoardElement> mainMatches, List<BoardElement> otherMatches);

	/**
	 * find the elements left hanging once the given ones are gone.
	 * @param matches the elements to be removed
	 * @return the hanging elements
	 */
	List<BoardElement> findHangingElements(List<BoardElement> matches);

	/**
	 * compute the changes of this move.
	 * @param mainElement the main element on which to operate
	 * @param target the target element
	 * @return the collection of changes
	 */
	Map<String, List<BoardElement>> computeChanges(BoardElement mainElement, BoardElement target);

	/**
	 * consume every element on the board and return them.
	 */
	List<BoardElement> consumeAllElements();

	/**
	 * get the stage y of the lowest element on the board.
	 */
	float getLowestElementY();

	/**
	 * get the stage y of the highest element on the board.
	 */
	float getHighestElementY();
}
