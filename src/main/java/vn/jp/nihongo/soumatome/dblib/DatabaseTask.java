/*
 * Wraps AsyncQueryHandler so that each instance reports to one kind of listener, chosen by the
 * constructor used. startHandlerQuery stores the target object and starts the query.
 * onQueryComplete fills objects from the cursor by reflection on public Column fields, then closes
 * the cursor and dismisses the dialog. Listeners are held weakly, so a listener that has been
 * collected gets no callback. mObject is shared by all queries, so a second query started before
 * the first completes replaces it.
 */
package vn.jp.nihongo.soumatome.dblib;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;

/**
 * Runs a provider query off the main thread and copies a single result into the object passed to
 * startHandlerQuery. It can optionally show a loading dialog.
 */
public class DatabaseTask<T> extends AsyncQueryHandler {

    /**
     * The list path replaces this with a new instance for each row, so after a list query it holds
     * the last row.
     */
    private Object mObject;

    private Context mContext;

    private WeakReference<DbAsyncListener<T>> mListener = null;
    private WeakReference<DbAsyncListListener<T>> mListListener = null;

    private AlertDialog mProcessDialog;

    private boolean flgShowDialog = false;

    public interface DbAsyncListener<T> {
        void onQueryComplete(int token, T result);
    }

    public interface DbAsyncListListener<T> {
        void onQueryComplete(int token, List<T> result);
    }

    public DatabaseTask(Context context, DbAsyncListListener<T> listener) {
        super(context.getContentResolver());
        mContext = context;
        mListListener = new WeakReference<>(listener);
    }

    public DatabaseTask(Context context, DbAsyncListener<T> listener) {
        super(context.getContentResolver());
        mContext = context;
        mListener = new WeakReference<>(listener);
    }

    public void showProcessDialog(boolean flag) {
        flgShowDialog = flag;
    }

    /**
     * A single result is written into this same object; a list reads each row into a new instance
     * of its class.
     */
    public void startHandlerQuery(int token, Object object, Uri uri,
                                 String[] columns, String selection, String[] selectionArgs,
                                 String orderBy) {

        if (flgShowDialog) {
            startProcessDialog();
        }

        mObject = object;
        // The cookie is null; the token is handed back to the listener so callers can tell their
        // queries apart.
        this.startQuery(token, null, uri, columns, selection, selectionArgs,
                orderBy);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (mListener != null) {
            DbAsyncListener<T> listener = mListener.get();
            if (listener != null) {
                // The single-result path reads only the first row, and hands on null when there is
                // none.
                listener.onQueryComplete(token,
                        cursor != null && cursor.moveToFirst() ? castObject(cursor) : null);
            }
        } else {
            // Reached only when the list constructor was used, since mListener is then null.
            DbAsyncListListener<T> listener = mListListener.get();
            if (listener != null) {
                listener.onQueryComplete(token, castListObject(cursor));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The dialog is dismissed whether or not a listener was still alive.
        removeProcessDialog();
        super.onQueryComplete(token, cookie, cursor);
    }

    private T castObject(Cursor cursor) {
        if (cursor != null) {
            Object object = mObject;
            Field[] fields = object.getClass().getFields();
            int ndx;
            String colName = "";
            for (Field field : fields) {
                Column column = field.getAnnotation(Column.class);
                // Every public field of the target class is expected to carry Column, since
                // column.name() is called on each one.
                if (!column.name().equals("")) {
                    colName = column.name();
                    ndx = cursor.getColumnIndex(colName);
                } else {
                    colName = field.getName();
                    ndx = cursor.getColumnIndex(colName);
                }

                setValue(object, field, cursor, ndx);

            }
            return (T) object;
        }
        return null;
    }

    private List<T> castListObject(Cursor cursor) {
        List<T> listObject = new ArrayList<T>();
        if (cursor != null) {
            // moveToNext from the starting position before the first row reads every row, the
            // first included.
            while (cursor.moveToNext()) {
                try {
                    // A new instance per row keeps list entries distinct; if construction fails,
                    // the previous object is filled again and added a second time.
                    mObject = mObject.getClass().getConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                T t = castObject(cursor);
                listObject.add(t);
            }
        }
        return listObject;
    }

    /**
     * Only int, long, double, float and String fields are set here; boolean and byte[] fields keep
     * their current value.
     */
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
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void startProcessDialog() {
        // Built once per task and reused by later queries.
        if (mProcessDialog == null) {
            mProcessDialog = showProgress(null);
            mProcessDialog.setCanceledOnTouchOutside(false);
        }

        if (!mProcessDialog.isShowing()) {
            mProcessDialog.show();
        }
    }

    /**
     * startProcessDialog passes null, so cancelling with back only closes the dialog. The dialog
     * is already shown on return, so the isShowing check in startProcessDialog skips a second
     * show.
     */
    private AlertDialog showProgress(final DialogInterface.OnCancelListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        View view = layoutInflater.inflate(R.layout.dialog_loading_view, null);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(listener);
        AlertDialog customDialog = dialogBuilder.create();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();

        return customDialog;
    }


    private void removeProcessDialog() {
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }
}
