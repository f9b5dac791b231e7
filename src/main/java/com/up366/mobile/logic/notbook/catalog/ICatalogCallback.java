/*
 * Callbacks that the catalog logic uses to ask its host to open the login, registration or
 * question-detail screens.
 */
package com.up366.mobile.logic.notbook.catalog;

public interface ICatalogCallback {

	public void startLoginActivityActivity();
	
	public void startRegisterActivityActivity(String phone);
	
	public void startQuestionDetailActivity(String bookId, String chapterId, String problemId);
}
