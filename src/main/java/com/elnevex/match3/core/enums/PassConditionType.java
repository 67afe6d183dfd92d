/*
 * Lists level goals, each with a lookup key, a display text and the element codes it concerns.
 * Those codes match ElementType codes, such as O for eleCandy and Q for eleWheel.
 */
package com.elnevex.match3.core.enums;

/**
 * 通过条件类型
 *
 */
public enum PassConditionType{
	collectStar("star","Collect Top Stars",""), // 集星
	saveAnimal("animal","Rescue All Animals","UVWXY"), // 救动物
	collectCandy("candy","Collect All Candies","O"), // 收集糖果
	targetScore("score","Reach Target Scores",""), // 分数到达某个值
	collectBubble("bubble","Collect All Bubbles","ABCDE"), //消除所有泡泡
	freeWheel("wheel","Free Pumpkin Lamp","Q"); 	// 解救南瓜灯

	
	String type;
	
	String description;
	
	/**
	 * Empty for collectStar and targetScore, which count no particular elements.
	 */
	String containTypes;
	
	private PassConditionType(String type,String description,String types){
		this.type = type;
		this.description = description;
		this.containTypes = types;
	}
	
	/**
	 * Falls back to collectStar for "star", for any unknown key and for null, since each equals
	 * check against null is false.
	 */
	public static PassConditionType getType(String type){
		PassConditionType passConditionType = PassConditionType.collectStar;
		if(saveAnimal.type.equals(type)){
			passConditionType = saveAnimal;
		}else if(collectCandy.type.equals(type)){
			passConditionType = collectCandy;
		}else if(targetScore.type.equals(type)){
			passConditionType = targetScore;
		}else if(collectBubble.type.equals(type)){
			passConditionType = collectBubble;
		}else if(freeWheel.type.equals(type)){
			passConditionType = freeWheel;
		}
		return passConditionType;
	}

	public final String getContainTypes() {
		return containTypes;
	}

	public final String getDescription() {
		return description;
	}

	public final String getType() {
		return type;
	}

	public final void setContainTypes(String containTypes) {
		this.containTypes = containTypes;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setType(String type) {
		this.type = type;
	}
}
