/*
 * Derives each group's index letter from the pinyin of its name text. getSideStrings uses it to
 * list the letters for the side bar, and getPositionForSection uses it to find where a touched
 * letter starts. Letters are recomputed on every call and nothing is cached.
 */
package com.gallalia.view.sidebar;

import com.gallalia.entity.ProductGroupEntity;
import com.gallalia.view.list.sort.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 产品分组名称的拼音索引：侧边栏字母与字母对应的分组位置
 */
public class HanZiToPinYinImpl {

	private static HanZiToPinYinImpl instance;

	private HanZiToPinYinImpl() {
	}

	public static synchronized HanZiToPinYinImpl getInstance() {
		if (instance == null) {
			instance = new HanZiToPinYinImpl();
		}
		return instance;
	}

	/**
	 * 名称拼音的首字母，大写；不是字母时为 "#"
	 */
	private String getLetter(ProductGroupEntity group) {
		String pinyin = CharacterParser.getInstance().getSelling(group.getNameText());
		if (pinyin.length() > 0) {
			// For example, "聚丙烯" gives "jubingxi" and so "J", "PP粒" gives "P", and a name starting
			// with a digit gives "#".
			String letter = pinyin.substring(0, 1).toUpperCase();
			if (letter.matches("[A-Z]")) {
				return letter;
			}
		}
		return "#";
	}

	/**
	 * 分组中出现的索引字母，A-Z 排序，"#" 在最后
	 */
	public String[] getSideStrings(List<ProductGroupEntity> groups) {
		List<String> letters = new ArrayList<String>();
		boolean other = false;
		if (groups != null) {
			for (ProductGroupEntity group : groups) {
				String letter = getLetter(group);
				if ("#".equals(letter)) {
					other = true;
				} else if (!letters.contains(letter)) {
					letters.add(letter);
				}
			}
		}
		Collections.sort(letters);
		// "#" is added after sorting because it sorts before "A" in string order and would
		// otherwise come first.
		if (other) {
			letters.add("#");
		}
		return letters.toArray(new String[letters.size()]);
	}

	/**
	 * 第一个首字母为 letter 的分组位置，没有时返回 -1
	 */
	public int getPositionForSection(String letter, List<ProductGroupEntity> groups) {
		if (groups == null) {
			return -1;
		}
		for (int i = 0; i < groups.size(); i++) {
			// Returns the first match in list order, so the jump lands on a group's start only
			// when the groups are ordered by letter.
			if (getLetter(groups.get(i)).equals(letter)) {
				return i;
			}
		}
		return -1;
	}
}
