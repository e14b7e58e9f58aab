/*
 * Holds an evaluation summary for one driver: overall scores kept as strings, the driver's name
 * and a page of individual evaluation entries with its paging data. Values are only stored and
 * returned, and nothing is computed or checked, so any averaging or parsing of the score strings
 * happens in the caller.
 */
package com.jalvilia.e456.app.customer.bin;

import java.util.List;

public class EvaluationBin {
	/**
	 * All four total scores are strings, so numeric comparison or arithmetic needs parsing first,
	 * and null means the score was never set.
	 */
	private String totalMannerScore;//总体服务评分
	private String totalScore;// 总评分
	private String totalEfficScore;//总效率评分
	private String driverName;//司机姓名
	private String extNum;
	private String totalGoodsSaveScore;//总货损评分
	/**
	 * Entries for one page, paired with the paging data in page; either may be null when it has
	 * not been set.
	 */
	private List<EvaluationItemBin> pageList;
	private PageBin page;

	public String getTotalMannerScore() {
		return totalMannerScore;
	}

	public void setTotalMannerScore(String totalMannerScore) {
		this.totalMannerScore = totalMannerScore;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getTotalEfficScore() {
		return totalEfficScore;
	}

	public void setTotalEfficScore(String totalEfficScore) {
		this.totalEfficScore = totalEfficScore;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getExtNum() {
		return extNum;
	}

	public void setExtNum(String extNum) {
		this.extNum = extNum;
	}

	public String getTotalGoodsSaveScore() {
		return totalGoodsSaveScore;
	}

	public void setTotalGoodsSaveScore(String totalGoodsSaveScore) {
		this.totalGoodsSaveScore = totalGoodsSaveScore;
	}

	public List<EvaluationItemBin> getPageList() {
		return pageList;
	}

	public void setPageList(List<EvaluationItemBin> pageList) {
		this.pageList = pageList;
	}

	public PageBin getPage() {
		return page;
	}

	public void setPage(PageBin page) {
		this.page = page;
	}

	@Override
	public String toString() {
		// Prints the list through each element's own toString, so the output grows with the number
		// of entries.
		return "EvaluationBin [totalMannerScore=" + totalMannerScore + ", totalScore=" + totalScore + ", totalEfficScore=" + totalEfficScore + ", driverName=" + driverName
				+ ", extNum=" + extNum + ", totalGoodsSaveScore=" + totalGoodsSaveScore + ", pageList=" + pageList + ", page=" + page + "]";
	}

}
