/*
 * Pairs a cell's grid indices with its screen coordinates, stored as given in public fields.
 */
package com.elnevex.match3.core.entity;

/**
 * 元素位置
 */
public final class SlotPosition {

	public int posX;//元素格X坐标
	public int posY;//元素格Y坐标
	public float screenX;//元素格x坐标
	public float screenY;//元素格y坐标
	
	public SlotPosition(int x,int y,float ax,float ay){
		this.posX = x;
		this.posY = y;
		this.screenX = ax;
		this.screenY = ay;
	}
	
	@Override
	public final String toString() {
		return "ElementPosition [posX=" + posX + ", posY=" + posY + ", x="
				+ screenX + ", y=" + screenY + "]";
	}
}
