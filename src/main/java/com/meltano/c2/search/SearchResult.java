/*
 * Carries one search answer: the total hit count, the start index of the returned results, the
 * query time and the collection of hits. Each setter returns this so calls can be chained, and
 * unset fields keep their defaults of 0, -1, 0 and null.
 */
package com.meltano.c2.search;

import java.util.Collection;

/**
 * 索引数据搜索的结果集
 */

public class SearchResult {
	//查询的结果集总个数
	private long totalSize = 0;
	//结果集的索引开始位置
	private long realIndex = -1;
	//查询的耗时
	private long qTime = 0;
	//结果集合
	private Collection<? extends Object> datas = null;

	public long getQTime() {
		return qTime;
	}
	public SearchResult setQTime(long spendTime) {
		this.qTime = spendTime;
		return this;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public SearchResult setTotalSize(long totalSize) {
		this.totalSize = totalSize;
		return this;
	}
	public long getRealIndex() {
		return realIndex;
	}
	public SearchResult setRealIndex(long realIndex) {
		this.realIndex = realIndex;
		return this;
	}
	public Collection<? extends Object> getDatas() {
		return datas;
	}
	public SearchResult setDatas(Collection<? extends Object> datas) {
		this.datas = datas;
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Prints totalSize, realIndex and datas only; qTime is left out, and a null datas prints
		// as the word null.
		builder.append("totalSize:").append(totalSize)
		.append(", realIndex").append(realIndex)
		.append(", datas:").append(datas == null ? "null" : datas.toString());
		return builder.toString();
	}
	
	

}
