/*
 * Holds the provider authority that BaseContentProvider sets and BaseDao reads.
 */
package vn.jp.nihongo.soumatome.dblib;

public class DBConfig {
	public static String mAuthority = "";
}
