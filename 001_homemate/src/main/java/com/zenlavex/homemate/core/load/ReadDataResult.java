/*
 * Holds one page of read table data: the table name, the data type, this page's index, the table's
 * total page count, its latest update time and the rows.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.model.base.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ReadDataResult extends BaseResult implements Serializable {
	/**
	 * 読込データの表名
	 */
	public String tableName;
	/**
	 * 表の最新更新時間
	 */
	public long latestTableUpdateTime;
	/**
	 * 読込データのタイプ
	 */
	public String dataType;
	/**
	 * 現在の読み込みが読み込まれたテーブルのページ数
	 */
	public int pageIndex;
	/**
	 * テーブルの総ページ数
	 */
	public int tPage;
	/**
	 * テープルデータまとまり
	 */
	public List<?> datas;

	@Override
	public String toString() {
		// The row list datas is left out, so the text stays short for any page size.
		return "ReadDataResult{" +
				"tableName='" + tableName + '\'' +
				", latestTableUpdateTime=" + latestTableUpdateTime +
				", dataType='" + dataType + '\'' +
				", pageIndex=" + pageIndex +
				", tPage=" + tPage +
				"} " + super.toString();
	}
}
