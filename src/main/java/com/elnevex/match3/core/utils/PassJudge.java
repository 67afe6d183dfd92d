/*
 * Decides the level outcome from a pass condition and the current progress. A positive time limit
 * takes precedence over a positive move limit. While time or moves remain, meeting every target
 * gives reward, and otherwise goOn. Once none remain, meeting every target gives success, and
 * otherwise fail. When neither limit is positive, the result is goOn.
 */
package com.elnevex.match3.core.utils;

import com.elnevex.match3.core.entity.LevelProgress;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.JudgeResult;

import java.util.Iterator;
import java.util.Map;

public final class PassJudge {
	
	public static JudgeResult judge(PassCondition passCondition,LevelProgress progress){
		JudgeResult result=JudgeResult.goOn;
		if(passCondition.getTimeLimit()>0){
			//有时间限制
			if(progress.getLeftTimeSeconds()>0){
				if(isTargetMet(passCondition,progress)){
					result=JudgeResult.reward;
				}else{
					result=JudgeResult.goOn;
				}
			}else{
				if(isTargetMet(passCondition,progress)){
					result=JudgeResult.success;
				}else{
					result=JudgeResult.fail;
				}
			}
			
		}else if(passCondition.getMoveLimit()>0){
			if(progress.getLeftMoveCount()>0){
				if(isTargetMet(passCondition,progress)){
					//奖励步数
					result=JudgeResult.reward;
				}else{
					result=JudgeResult.goOn;
				}
			}else{
				if(isTargetMet(passCondition,progress)){
					//结束后,过关
					result=JudgeResult.success;
				}else{
					//失败
					result=JudgeResult.fail;
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Every target entry must be reached: a missing collected entry or a smaller count means not
	 * met, so target {x=3} against collected {x=2} is unmet. A null target map counts as met, and
	 * so does an empty one.
	 */
	private static boolean  isTargetMet(PassCondition passCondition,LevelProgress progress){
		if(passCondition.getTargetMap()!=null){
			Map<String,Integer> targetMap=passCondition.getTargetMap();
			Map<String,Integer> collectedMap=progress.getCollectedElements();
			Iterator<String> ite=targetMap.keySet().iterator();
			while(ite.hasNext()){
				String target=ite.next();
				Integer goalValue=targetMap.get(target);
				Integer collectedValue=collectedMap.get(target);
				if(collectedValue==null||collectedValue<goalValue){
					return false;
				}
			}
		}
		return true;
	}
}
