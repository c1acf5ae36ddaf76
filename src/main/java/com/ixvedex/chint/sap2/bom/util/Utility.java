/*
 * Provides two static helpers: a two-way difference between server rows and tree rows, and a
 * revision id decrement.
 */
package com.ixvedex.chint.sap2.bom.util;

import com.ixvedex.chint.sap2.bom.core.Component;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public  class Utility {
	/**
	 * 比较两个Vector中是否相等，reutrn 结果是Vector，存储为两个新旧数据的差异部分;
	 * 
	 * @param post_data
	 *            指从Server返回的数据
	 * @param checkdata_post
	 *            指在树中存储的数据
	 * @return
	 */
	public static Vector<Object> compareditem(Vector<Vector<String>> post_data,
			HashMap<Component, Vector<String>> checkdata_post) {
		// Rows are matched by their first value. A server row counts as missing when no tree row
		// contains its first value, and a tree row counts as new when no server row contains its
		// first value. Missing rows get "减少" appended, new rows "增加", and all missing rows are
		// listed before any new ones. For example, server rows [A] and [B] against tree rows [B]
		// and [C] give A marked 减少, then C marked 增加.
		Vector<Object> compareVector = new Vector<Object>();
		for (Vector<String> vecs : post_data) {
			boolean isexist = false;
			Iterator<Component> iterator = checkdata_post.keySet().iterator();
			while (iterator.hasNext()) {
				Component key = iterator.next();
				if (checkdata_post.get(key).contains(vecs.get(0))) {
					isexist = true;
					break;
				}
			}
			if (!isexist) {// 系统中缺失的数据
				Vector<String> _data = new Vector<String>();
				for (String value : vecs) {
					_data.add(value);
				}
				_data.add("减少");
				compareVector.add(_data);
			}
		}
		Iterator<Component> iterator = checkdata_post.keySet().iterator();
		while (iterator.hasNext()) {
			boolean isexist = false;
			Component key = iterator.next();
			for (Vector<String> vecs : post_data) {
				if (vecs.contains(checkdata_post.get(key).get(0))) {
					isexist = true;
					break;
				}
			}
			if (!isexist) {// 新增的数据
				Vector<String> _data = new Vector<String>();
				for (String value : checkdata_post.get(key)) {
					_data.add(value);
				}
				_data.add("增加");
				compareVector.add(_data);
			}
		}
		return compareVector;
	}

	/**
	 * revid末位数字减一
	 * @param revid
	 * @return 返回末位减一之后的revid
	 */

	public static String itemrev(String revid) {
		// Only the last character is decremented: "A3" gives "A2", and "B0" gives "B-1". A
		// non-digit last character throws NumberFormatException, and an empty id throws from
		// substring.
		String revnum = revid.substring(revid.length() - 1, revid.length());
		int lastnum = Integer.valueOf(revnum);
		lastnum--;
		return revid.substring(0, revid.length() - 1) + String.valueOf(lastnum);

	}
}
