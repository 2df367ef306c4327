/*
 * Single-method callback that hands its implementer one boolean completion flag.
 */
package vn.jp.nihongo.soumatome.util;

public interface ObjectCallback {
	public void cateResult(boolean isDone);
}
