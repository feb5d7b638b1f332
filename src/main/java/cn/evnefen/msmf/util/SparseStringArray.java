/*
 * A SparseArray of strings whose value lookup compares by content instead of by reference.
 */
package cn.evnefen.msmf.util;

import android.util.SparseArray;

public class SparseStringArray extends SparseArray<String> {

	public SparseStringArray() {
		this(10);
	}

	public SparseStringArray(int initialCapacity) {
		super(initialCapacity);
	};

	@Override
	public int indexOfValue(String value) {
		final int count = size();
		if (value != null) {
			for (int i = 0; i < count; i++) {
				if (value.equals(valueAt(i)))
					return i;
			}
		} else {
			for (int i = 0; i < count; i++) {
				if (valueAt(i) == null)
					return i;
			}
		}
		return -1;
	}
}
