package com.elnevex.match3.core.control;

import com.elnevex.match3.core.BoardElement;

import java.util.List;
import java.util.Map;

/**
 * The product to manage elements.
 */
public interface BoardLogic {

	/**
	 * get the all elements in current level.
	 */
	public List<BoardElement> getAllElements();

	/**
	 * get the exchange target.
	 * 
	 * @param mainElement the element which has a collision
	 * @param touched the other element of the collision
	 */
	BoardElement findSwapTarget(BoardElement mainElement, BoardElement touched);

	/**
	 * find the collect target of the given element.
	 * @param target the target element which around this element looking for
	 * @return the found element, or null
	 */
	BoardElement findCollectTarget(BoardElement target);
	
	/**
	 * find the linked point on the chain.
	 * @param target the target element which finding
	 * @return a list of the connected elements
	 */
	List<BoardElement> findLinked(BoardElement target);
	
	/**
	 * find the paired elements of the given element.
	 * @param mainElement the target element which finding
	 * @return a list of the paired elements
	 */
	List<BoardElement> findPaired(BoardElement mainElement);
	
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
	 * filter the elements.
	 * @param matches the search region
	 * @return the filtered elements
	 */
	List<BoardElement> filterMatches(List<BoardElement> matches);

	/**
	 * compute the changes of this move.
	 * @param mainElement the main element on which to operate
	 * @param target the target element
	 * @return the collection of changes
	 */
	Map<String, List<BoardElement>> computeChanges(BoardElement mainElement, BoardElement target);

	/**
	 * get the pending elements.
	 */
	List<BoardElement> getPending();

	/**
	 * get the stage y of the lowest element on the board.
	 */
	float getLowestElementY();

	/**
	 * get the stage y of the highest element on the board.
	 */
	float getHighestElementY();
}
