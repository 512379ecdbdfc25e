/*
 * Storage contract for the locally saved phone and uid record.
 */
package com.galnedex.sqlite;

import com.galnedex.bean.CommentBean;

public interface UserDao {
	public void insert(CommentBean bean);
	public void deleteAll();
	public CommentBean  query();
	public String getUid();
	public String getPhone();
}
