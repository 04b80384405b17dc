/*
 * Each public operation goes through run, which stores its arguments in the fields and calls
 * execute; doInbackground then reads those fields on a worker thread. It opens the database, runs
 * the one statement that doType selects, and closes it again on every call. The listener learns
 * the outcome from getDoType and getData once onPostExecute runs.
 */
package net.dravator.temp.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.help.UtilsMethod;

/**
 * The local favourites (table collection). Each operation starts itself; getDoType() tells which
 * ran (4 find, 3 save, 2 delete) and data is its Boolean result.
 */
public class CollectionNewsAction extends BaseAction {
	/**
	 * The table has no key or unique constraint, so the same newsId and module title can be stored
	 * more than once. The version is fixed at 1, and onUpgrade does nothing.
	 */
	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "collection.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE collection (newsId TEXT, title TEXT, newsType TEXT, type INTEGER,"
					+ " imageUrlOne TEXT, date TEXT, tempType INTEGER, wapUrl TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private int doType;
	private String newsId;
	private String modilarTitle;
	private CollectionNewsModel model;

	public CollectionNewsAction(Context context) {
		super(context);
	}

	public int getDoType() {
		return doType;
	}

	public void findById(String newsId, String modilarTitle) {
		run(4, newsId, modilarTitle, null);
	}

	public void save(CollectionNewsModel model) {
		// The model's newsType is passed as the module title, so findById and del must be given
		// that same text to match the saved row.
		run(3, model.getNewsId(), model.getNewsType(), model);
		// The collect log is sent as soon as the background insert has been started, without
		// waiting for its result.
		UtilsMethod.submitCollectLog(context, model.getNewsId());
	}

	public void del(String newsId, String modilarTitle) {
		run(2, newsId, modilarTitle, null);
	}

	private void run(int doType, String newsId, String modilarTitle, CollectionNewsModel model) {
		this.doType = doType;
		this.newsId = newsId;
		// the module title is kept in column newsType; null is kept as ""
		this.modilarTitle = modilarTitle == null ? "" : modilarTitle;
		this.model = model;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		try {
			String[] args = { newsId, modilarTitle };
			// A find is true when at least one row matches both newsId and the module title.
			if (doType == 4) {
				Cursor cursor = db.rawQuery("SELECT newsId FROM collection WHERE newsId = ? AND newsType = ?", args);
				data = cursor.moveToFirst();
				cursor.close();
			} else if (doType == 3) {
				ContentValues values = new ContentValues();
				values.put("newsId", newsId);
				values.put("title", model.getTitle());
				values.put("newsType", modilarTitle);
				values.put("type", model.getType());
				values.put("imageUrlOne", model.getImageUrlOne());
				values.put("date", model.getDate());
				values.put("tempType", model.getTempType());
				values.put("wapUrl", model.getWapUrl());
				// SQLiteDatabase.insert returns -1 on failure, which gives false here.
				data = db.insert("collection", null, values) != -1;
			} else {
				// Any doType other than 4 or 3 deletes. Every matching row is removed, duplicates
				// included, and the result is true when at least one row went.
				data = db.delete("collection", "newsId = ? AND newsType = ?", args) > 0;
			}
		} finally {
			// The database is closed even when the statement throws. BaseAction then logs the
			// exception and leaves data null.
			db.close();
		}
	}
}
