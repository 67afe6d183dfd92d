package com.elnevex.match3.core.enums;

/**
 * 道具枚举
 */
public enum BoosterType {

	/**
	 * Arguments are code, image path, display name, description, price and unlocked level. The
	 * "\n" in descriptions is a manual line break for display.
	 */
	reflectLine("reflectLine", "elements/boosterReflectLine", "Reflect Line", "It will indicate the direction of\n the bubble rebound.", 300, 4),
	/**
	 * The amounts in names and descriptions are display text only; nothing in this enum adds moves
	 * or seconds.
	 */
	addMoves("addMoves", "elements/boosterAddMoves", "Plus 5 Moves", "Gives you 5 extra Bubbles.", 200, 10),
	addTimes("addTimes", "elements/boosterAddTimes", "Plus 10 Seconds", "Gives you 10 extra Seconds.", 200, 10),
	colorBrush("colorBrush","elements/boosterColorBrush","Magic Brush", "It will painted the 3 lines of bottom\n bubbles to the same color.", 300, 16),
	rainbowBubble("rainbowBubble", "elements/eleColor", "Rainbow Bubble", "Remove elements in any color.", 300, 14),
	bombBubble("bombBubble", "elements/eleBomb", "Bomb Bubble", "Blow up a fan area.", 500, 20),
	fireBubble("fireBubble", "elements/eleFire", "Fire Bubble", "Remove everything in its way!", 600, 200),
	;
	/**
	 * Fields are package-private and each constant is a single shared instance, so any setter
	 * changes that booster for the whole program.
	 */
	String code;// 元素码
	String image;//元素图片
	String name;//道具名称
	String desc;//道具描述
	int price;//道具售价
	int unlockedLevel;
	
	BoosterType(String code,String img,String name,String desc,int price, int unlockedLevel){
		this.code = code;
		this.image = img;
		this.name = name;
		this.desc = desc;
		this.price = price;
		this.unlockedLevel = unlockedLevel;
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @return the desc
	 */
	public final String getDesc() {
		return desc;
	}

	/**
	 * @return the image
	 */
	public final String getImage() {
		return image;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the price
	 */
	public final int getPrice() {
		return price;
	}

	/**
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param desc the desc to set
	 */
	public final void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @param img the image to set
	 */
	public final void setImage(String img) {
		this.image = img;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @param price the price to set
	 */
	public final void setPrice(int price) {
		this.price = price;
	}

	/**
	 * @return the unlockedLevel
	 */
	public final int getUnlockedLevel() {
		return unlockedLevel;
	}

	/**
	 * @param unlockedLevel the unlockedLevel to set
	 */
	public final void setUnlockedLevel(int unlockedLevel) {
		this.unlockedLevel = unlockedLevel;
	}
}
