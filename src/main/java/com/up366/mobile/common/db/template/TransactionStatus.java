package com.up366.mobile.common.db.template;

/**
 * Handed to a transaction callback: setRollback(true) makes SQLiteTemplate end the transaction
 * without marking it successful, so its changes are rolled back.
 */
public class TransactionStatus {
	private boolean rollback = false;

	public void setRollback(boolean rollback) {
		this.rollback = rollback;
	}

	public boolean isRollback() {
		return rollback;
	}
}
