// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook: the registry serves SQLCipher
// only as an AAR whose native libraries can't load on the JVM host (see SQLiteDatabase here).
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    /** Runs on the opened database before the key is set. */
    void preKey(SQLiteDatabase database);

    /** Runs on the opened database after the key is set. */
    void postKey(SQLiteDatabase database);
}
