/*
 * Keeps queries that could not be sent in a single SQLite table, one row per query, with an
 * autoincrement id that records insertion order. Add_Apply writes a HandlerApply as a row,
 * Get_Apply reads all rows back as HandlerApply objects sorted by id, and TruncateTable removes
 * every row once they have been sent.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Local table of the queries saved while offline or after a failed post, sent later by HomeActivity.
 */
public class DatabaseApply extends SQLiteOpenHelper
{
	/**
	 * Raising this version runs onUpgrade, which drops the table and any unsent queries with it.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "blsApply";
	private static final String TABLE_APPLY = "apply";
	/**
	 * This order must match the HandlerApply constructor's argument order, since Get_Apply reads
	 * the cursor by index 0 to 5 in this order.
	 */
	private static final String[] COLUMNS = { "fname", "lname", "mobile", "email", "nationality", "message" };

	public DatabaseApply(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + TABLE_APPLY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, fname TEXT, lname TEXT, mobile TEXT, email TEXT, nationality TEXT, message TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPLY);
		onCreate(db);
	}

	public void Add_Apply(HandlerApply apply)
	{
		String[] row = { apply.getFname(), apply.getLname(), apply.getMobile(), apply.getEmail(), apply.getNationality(), apply.getMessage() };
		ContentValues values = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++)
		{
			values.put(COLUMNS[i], row[i]);
		}
		getWritableDatabase().insert(TABLE_APPLY, null, values);
	}

	/**
	 * All saved queries, in the order they were added.
	 */
	public ArrayList<HandlerApply> Get_Apply()
	{
		ArrayList<HandlerApply> applyList = new ArrayList<HandlerApply>();
		Cursor cursor = getReadableDatabase().query(TABLE_APPLY, COLUMNS, null, null, null, null, "id");
		while (cursor.moveToNext())
		{
			applyList.add(new HandlerApply(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		return applyList;
	}

	public void TruncateTable()
	{
		// A null where clause deletes every row.
		getWritableDatabase().delete(TABLE_APPLY, null, null);
	}
}
