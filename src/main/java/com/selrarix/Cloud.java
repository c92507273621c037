/*
 * Base of each store's cloud save. Subclasses upload with write and poll with update, and they
 * pass downloaded bytes to readback; the game collects those bytes once through read.
 */
package com.selrarix;

/**
 * A store's cloud save. Data that came from the cloud is kept until the game takes it with read.
 */
public abstract class Cloud {
	private byte[] mData = null;

	public abstract boolean isAvailable();

	public abstract void update();

	public abstract void write(byte[] data);

	/**
	 * Synchronized with read because a delivery may come from another thread. A second delivery
	 * before a read replaces the first.
	 */
	protected synchronized void readback(byte[] data) {
		mData = data;
	}

	/**
	 * Returns the data that came from the cloud since the last call, or null when nothing is new.
	 */
	public synchronized byte[] read() {
		byte[] data = mData;
		mData = null;
		return data;
	}
}
