/*
 * Wraps the list of plaza comment entries held in comment.
 */
package com.gallalia.entity;

import java.util.List;

public class PlazaListCommentEntity {
	private List<PlazaCommentEntity> comment;

	public List<PlazaCommentEntity> getComment() {
		return comment;
	}

	public void setComment(List<PlazaCommentEntity> comment) {
		this.comment = comment;
	}
}
