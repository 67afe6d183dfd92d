/*
 * Holds one level's stored definition, serialized as a unit: the element grid as codes, the pass
 * condition, the element spawn sequence and the star score thresholds. It only stores and returns
 * the references it is given.
 */
package com.elnevex.match3.core.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 关卡数据定义
 */
public class LevelDataDefinition implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	//以下为序列存储数据
	private String[][] elementData;//元素数据
	private PassCondition passCondition;//通过条件
	/**
	 * Public as well as exposed through the getter and setter, so callers may also change it
	 * directly.
	 */
	public List<String> sequenceList;//元素生成序列
	private int[] starScores;
	
	public String[][] getElementData() {
		return elementData;
	}

	public PassCondition getPassCondition() {
		return passCondition;
	}

	public List<String> getSequenceList() {
		return this.sequenceList;
	}

	public int[] getStarScores() {
		return starScores;
	}

	public void setElementData(String[][] elementData) {
		this.elementData = elementData;
	}

	public void setPassCondition(PassCondition passCondition) {
		this.passCondition = passCondition;
	}

	public void setSequenceList(List<String> sequenceList) {
		this.sequenceList = sequenceList;
	}

	public void setStarScores(int[] starScores) {
		this.starScores = starScores;
	}

	@Override
	public String toString() {
		return "LevelData [starScores=" + Arrays.toString(starScores)
				+ ", elementData=" + Arrays.toString(elementData)
				+ ", sequenceList=" + sequenceList + ", passCondition="
				+ passCondition + "]";
	}

}
