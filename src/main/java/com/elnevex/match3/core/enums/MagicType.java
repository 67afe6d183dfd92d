/*
 * Names the magic effects, each with a one-letter code and a positive flag. Six are positive:
 * addTime, addMove, holdLine, horizontal, bomb and bad. Cover, frozen and the four collect kinds
 * are not. Setters alter the shared constants.
 */
package com.elnevex.match3.core.enums;

/**
 * 魔法类型
 */
public enum MagicType {
	addTime("a","addTime",true), //增时
	addMove("b","addMove",true), //增步
	cover("c","cover",false), //防护
	frozen("d","frozen",false), //冻结
	holdLine("f","holdLine",true), //定线
	horizontal("h","horizontal",true), //横排
	bomb("i","bomb",true), //爆炸
	bad("j","bad",true),
	collect3("k","collect3",false),
	collectD3("l","collectD3",false),
	collect4("m","collect4",false),
	collect6("n","collect6",false)
	;
	String code;//编码
	
	String name;//名字
	
	boolean positive;//是否为正面的

	private MagicType(String code, String name,boolean positive) {
		this.code = code;
		this.name = name;
		this.positive = positive;
	}

	public final String getCode() {
		return code;
	}

	public final String getName() {
		return name;
	}

	public final boolean isPositive() {
		return positive;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPositive(boolean positive) {
		this.positive = positive;
	}
}
