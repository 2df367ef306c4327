package vn.jp.nihongo.soumatome.dblib;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

	/**
	 * Copied once in initBaseDao; later changes to DBConfig do not reach an existing DAO.
	 */
	private String mAuthority = "";
	public ContentResolver mResolver;
	protected Context mContext;
	private static final String SCHEME = "content://";
	private static final String SCHEME_DELIMITER = "/";

	public BaseDao(Context context) {
		initBaseDao(context);
	}

	public void initBaseDao(Context context) {
		mContext = context;
		mResolver = mContext.getContentResolver();
		mAuthority = DBConfig.mAuthority;
	}

	protected ContentValues getContentValues(Object object) {
		ContentValues values = null;
		if (object != null) {
			values = new ContentValues();
			// getFields returns only public fields, inherited ones included, so private and
			// protected members are never written.
			Field[] fields = object.getClass().getFields();
			String colName = "";
			for (Field field : fields) {
				Column column = field.getAnnotation(Column.class);
				if (column != null) {
					// Fields with a non-empty autoincrement are left out of the values; e.g. an id
					// field marked autoincrement "true" is skipped.
					if (column.autoincrement().equals("")) {

						// The column name falls back to the field name, so a field word with no
						// name attribute writes column word.
						if (!column.name().equals("")) {
							colName = column.name();
						} else {
							colName = field.getName();
						}

						// Only these seven types are written; a field of any other type, such as
						// Integer, is skipped without error.
						if (field.getType() == int.class) {
							values.put(colName, getIntField(field, object));
						} else if (field.getType() == long.class) {
							values.put(colName, getLongField(field, object));
						} else if (field.getType() == double.class) {
							values.put(colName, getDoubleField(field, object));
						} else if (field.getType() == float.class) {
							values.put(colName, getFloatField(field, object));
						} else if (field.getType() == String.class) {
							values.put(colName, getStringField(field, object));
						} else if (field.getType() == boolean.class) {
							values.put(colName, getBoolField(field, object));
						} else if (field.getType() == byte[].class) {
							values.put(colName, getBlobField(field, object));
						}
					}
				}
			}
		}
		return values;
	}

	/**
	 * These readers never throw. On failure they return "", 0, false or null, so a bad field is
	 * written as a default value.
	 */
	private String getStringField(Field field, Object object) {
		try {
			// A null String field throws here and the exception is caught, so null is written as
			// an empty string rather than NULL.
			return field.get(object).toString();
		} catch (Exception ex) {

		}
		return "";
	}

	private int getIntField(Field field, Object object) {
		try {
			return field.getInt(object);
		} catch (Exception ex) {

		}
		return 0;
	}

	private long getLongField(Field field, Object object) {
		try {
			return field.getLong(object);
		} catch (Exception ex) {

		}
		return 0;
	}

	private double getDoubleField(Field field, Object object) {
		try {
			return field.getDouble(object);
		} catch (Exception ex) {

		}
		return 0;
	}

	private float getFloatField(Field field, Object object) {
		try {
			return field.getFloat(object);
		} catch (Exception ex) {

		}
		return 0;
	}

	private boolean getBoolField(Field field, Object object) {
		try {
			return field.getBoolean(object);
		} catch (Exception ex) {

		}
		return false;
	}

	private byte[] getBlobField(Field field, Object object) {
		try {
			return (byte[]) field.get(object);
		} catch (Exception ex) {

		}
		return null;
	}

	protected List<T> selectListQuery(Object object, String tableName,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = mResolver.query(getContentUri(tableName), projection,
				selection, selectionArgs, sortOrder);

		if (cursor != null) {
			// The cast only fixes the generic type; castListObject reads every row and closes the
			// cursor.
			return castListObject((T) object, cursor);
		}
		// A null cursor gives null, not an empty list, so callers see two kinds of empty result.
		return null;
	}

	protected Object selectQuery(Object object, String tableName,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = mResolver.query(getContentUri(tableName), projection,
				selection, selectionArgs, sortOrder);

		if (cursor != null) {
			// The moveToFirst result is not checked. On an empty cursor each field read throws
			// inside setValue and is caught there, so the result is a new instance holding only
			// its constructor values.
			cursor.moveToFirst();
			T result = castObject((T) object, cursor);
			cursor.close();
			return result;
		}
		return null;
	}

	/**
	 * Selects every column with selection alone, passing no arguments and no sort order, and
	 * returns the first row as the overload above does.
	 */
	protected Object selectQuery(Object object, String tableName,
			String colid, String selection) {
		Cursor cursor = mResolver.query(getContentUri(tableName), null,
				selection, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			T result = castObject((T) object, cursor);
			cursor.close();
			return result;
		}
		return null;
	}

	protected long insertQuery(Object object, String tableName) {
		ContentValues contentValues = getContentValues(object);
		Uri insertedContentUri = mResolver.insert(getContentUri(tableName),
				contentValues);
		// parseId reads the number after the last slash of the URI the provider builds, e.g.
		// .../word/12 gives 12, and .../-1 after a failed insert gives -1.
		return ContentUris.parseId(insertedContentUri);
	}

	protected void updateQuery(Object object, String tableName,
			String selection, String[] selectionArgs) {
		ContentValues contentValues = getContentValues(object);
		// Every mapped field is sent, so each column takes the object's current value, including
		// zero, empty or false defaults.
		mResolver.update(getContentUri(tableName), contentValues, selection,
				selectionArgs);
	}

	protected void resetQuery(Object object, String tableName,
			String selection, String[] selectionArgs) {
		ContentValues contentValues = getContentValues(object);
		mResolver.update(getContentUri(tableName), contentValues, selection,
				selectionArgs);
	}

	protected void deleteQuery(String tableName, String selection,
			String[] selectionArgs) {
		mResolver.delete(getContentUri(tableName), selection, selectionArgs);
	}

	public Uri getContentUri(String tableName) {
		return Uri.parse(SCHEME + mAuthority + SCHEME_DELIMITER
				+ tableName);
	}

	private List<T> castListObject(T object, Cursor cursor) {
		List<T> listObject = new ArrayList<T>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				T t = castObject(object, cursor);
				listObject.add(t);
			}
		}
		cursor.close();
		return listObject;
	}

	private T castObject(T object, Cursor cursor) {
		if (cursor != null) {
			Object newObject;
			try {
				// Builds a fresh instance of the sample's class through its public no-argument
				// constructor; if that is missing or fails, the method returns null.
				newObject = Class.forName(object.getClass().getName())
						.getConstructor().newInstance();
				Field[] fields = newObject.getClass().getFields();
				int ndx;
				String colName = "";
				for (Field field : fields) {
					// Each field is handled on its own. A field without Column throws on
					// column.name(), this catch absorbs it, and the remaining fields are still
					// set.
					try {
						Column column = field.getAnnotation(Column.class);
						if (!column.name().equals("")) {
							colName = column.name();
							ndx = cursor.getColumnIndex(colName);
						} else {
							colName = field.getName();
							ndx = cursor.getColumnIndex(colName);
						}

						// A column absent from the cursor gives -1 and leaves the field at its
						// constructor value.
						if (ndx != -1) {
							setValue(newObject, field, cursor, ndx);
						}
					} catch (Exception e) {
					}
				}
				return (T) newObject;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	private void setValue(Object newObject, Field field, Cursor cursor, int ndx) {
		try {
			if (field.getType() == int.class) {
				field.setInt(newObject, cursor.getInt(ndx));
			} else if (field.getType() == long.class) {
				field.setLong(newObject, cursor.getLong(ndx));
			} else if (field.getType() == double.class) {
				field.setDouble(newObject, cursor.getDouble(ndx));
			} else if (field.getType() == float.class) {
				field.setFloat(newObject, cursor.getFloat(ndx));
			} else if (field.getType() == String.class) {
				field.set(newObject, cursor.getString(ndx));
			} else if (field.getType() == boolean.class) {
				// Booleans are stored as integers, and any non-zero value reads as true.
				field.setBoolean(newObject, cursor.getInt(ndx) != 0);
			} else if (field.getType() == byte[].class) {
				field.set(newObject, cursor.getBlob(ndx));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
