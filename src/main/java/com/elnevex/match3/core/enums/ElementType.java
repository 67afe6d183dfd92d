/*
 * Maps each kind of board cell to a short code and an image name, and marks which kinds are basic.
 * Only ele1 to ele5, codes A to E, are basic; these are the codes PassConditionType.collectBubble
 * lists, just as the collect codes U to Y match saveAnimal.
 */
package com.elnevex.match3.core.enums;

/**
 * 元素
 */
public enum ElementType {

	ele1("A", "elements/eleA", true),
	ele2("B", "elements/eleB", true),
	ele3("C", "elements/eleC", true),
	ele4("D", "elements/eleD", true),
	ele5("E", "elements/eleE", true),
	/**
	 * The only constant with an empty code; it shares the blank image with the two holder types.
	 */
	eleNull("", "elements/eleBlank", false), // 空元素格
	eleCollectHolder("#", "elements/eleBlank", false), // 收集元素占位符
	eleBarrier("H", "elements/eleBarrier", false), // 障碍物
	eleBomb("I", "elements/eleBomb", false),
	eleHorizontal("J","elements/eleHorizontal", false),
	eleColor("K", "elements/eleColor", false),
	eleFire("L", "elements/eleFire", false),
	eleBlackHole("M", "elements/eleBlackHole", false),
	eleCandy("O", "elements/eleBad", false),
	eleCandyHolder("P", "elements/eleBlank", false),
	eleWheel("Q","elements/eleWheel", false),

	eleCollect("U", "elements/eleCollectA", false),
	eleCollect3("V","elements/eleCollectB", false),
	eleCollectD3("W","elements/eleCollectC", false),
	eleCollect4("X","elements/eleCollectD", false),
	eleCollect6("Y","elements/eleCollectE", false),
	;

	private String code;// 元素码
	private String imageName;
	private boolean basic;

	private ElementType(String code, String imageName, boolean basic) {
		this.code = code;
		this.imageName = imageName;
		this.basic = basic;
	}

	public final String getCode() {
		return code;
	}

	public final String getImageName() {
		return imageName;
	}

	public final boolean isBasic() {
		return basic;
	}

	/**
	 * Setters change the shared enum constant itself, so the change shows wherever that constant
	 * is used.
	 */
	public final void setBasic(boolean basic) {
		this.basic = basic;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
