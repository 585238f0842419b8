/*
 * Holds two lists of cover images, bgimgDataHot and bgimgOther. Each CoverInfo entry carries an id
 * and an image URL, and both lists are null until set.
 */
package com.gallalia.entity;

import java.util.List;

public class CoverBaseInfo {
	private List<CoverInfo> bgimgDataHot;
	private List<CoverInfo> bgimgOther;

	public List<CoverInfo> getBgimgDataHot() {
		return bgimgDataHot;
	}

	public void setBgimgDataHot(List<CoverInfo> bgimgDataHot) {
		this.bgimgDataHot = bgimgDataHot;
	}

	public List<CoverInfo> getBgimgOther() {
		return bgimgOther;
	}

	public void setBgimgOther(List<CoverInfo> bgimgOther) {
		this.bgimgOther = bgimgOther;
	}
}
