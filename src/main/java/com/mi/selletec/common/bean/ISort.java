package com.mi.selletec.common.bean;

import com.mi.selletec.common.component.recall.MatchType;

/**
 * Description 上屏结果通用结构体
 */
public interface ISort {

	/**
	 * 匹配结果的类型
	 *
	 * @see MatchType
	 */
	MatchType getMatchType();

	/**
	 * 用于匹配的文本
	 */
	String getTarget();

	/**
	 * 唯一标识
	 */
	String getUniqueString();
}
