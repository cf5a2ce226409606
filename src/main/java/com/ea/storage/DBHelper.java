/*
 * Keeps the app's SQLite store of tags, records and accounts. The first time the database is
 * opened, it creates the three tables and seeds default tags and one default account. It also
 * offers insert, update, delete and query methods over that data. One connection, opened in the
 * constructor and held in _db, serves the data methods, and getInstance hands out a single lazily
 * built helper. Queries join each record to its tag and account by id columns and turn every
 * cursor row into an EAMap keyed by names such as recordId or tagName. They return null rather
 * than an empty list when nothing matches or an exception is caught. Filter maps drive
 * queryAllRecords and queryAllRecordsSumType, which build their where clauses and bound arguments
 * in step.
 */
package com.ea.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.utility.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账目App数据库操作。
 */
public class DBHelper extends SQLiteOpenHelper
{
	/**
	 * The single shared helper handed out by getInstance; it is built on the first call and reused
	 * afterwards.
	 */
	private static DBHelper _instance = null;

    /**
     * The connection used by the data methods; it is set once in the constructor, either from
     * getWritableDatabase or by opening the file directly.
     */
    private SQLiteDatabase _db = null;
    /**
     * Needed by insertDefaultAccount to write shared preferences. It is assigned before the
     * database is opened, because opening a new database runs onCreate, which reaches
     * insertDefaultAccount.
     */
    private Context _context;
    
	private static final String DB_NAME = "EA_DB";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * they differ.
	 */
	private static final int DB_VERSION = 1;

	// 表名。
	private static final String TABLE_TAG = "tag";

	private static final String TABLE_RECORD = "record";

	private static final String TABLE_ACCOUNT = "account";

	// 字段。
	private static final String FIELD_ID = "_id";

	private static final String FIELD_TAG_NAME = "name";

	private static final String FIELD_TAG_TYPE = "type";

	private static final String FIELD_TAG_ICON = "icon";

	private static final String FIELD_TAG_COMMENT = "comment";

	/**
	 * Record columns, in table order, are _id, amount, tagId, datetime, comment, type and
	 * accountId.
	 */
	private static final String FIELD_RECORD_AMOUNT = "amount";

	private static final String FIELD_RECORD_TAGID = "tagId";

	private static final String FIELD_RECORD_DATETIME = "datetime";

	private static final String FIELD_RECORD_COMMENT = "comment";

	private static final String FIELD_RECORD_TYPE = "type";

	private static final String FIELD_RECORD_ACCOUNTID = "accountId";

	/**
	 * Account columns, in table order, are _id, type, name and password; the queries read them by
	 * positions 0 to 3.
	 */
	private static final String FIELD_ACCOUNT_TYPE = "type";

	private static final String FIELD_ACCOUNT_NAME = "name";

	private static final String FIELD_ACCOUNT_PASSWORD = "password";

    // 分组
    public static final int GROUP_BY_DAY = 1;
    /**
     * Only GROUP_BY_DAY and GROUP_BY_MONTH add a group by clause in queryAllRecordsSumType. Month
     * also switches the grouping key from the day to a year-and-month value.
     */
    public static final int GROUP_BY_MONTH = 2;
    /**
     * With this value, or any value other than the two above, queryAllRecordsSumType aggregates
     * all matching rows into one row.
     */
    public static final int GROUP_BY_NOTHING = 3;

    /**
     * Synchronized so that concurrent first calls cannot build two helpers; later calls ignore the
     * context passed in and return the existing instance.
     */
    public static synchronized DBHelper getInstance(Context context)
    {
        if (_instance == null)
        {
            _instance = new DBHelper(context);
        }
        return _instance;
    }

    /**
     * The constructor is public, so code that calls it directly gets a separate helper with its
     * own connection instead of the shared one.
     */
    public DBHelper(Context context)
    {
        super(context, DB_NAME, new DBCursorFactory(), DB_VERSION);
        _context = context;

        try
        {
           // Opening writable here creates the file and runs onCreate on first use, or runs
           // onUpgrade when DB_VERSION differs from the stored version.
           _db = getWritableDatabase();
        }
        catch (SQLiteException ex)
        {
            // Fallback that opens the existing file at the app's database path read-write. This
            // path runs neither onCreate nor onUpgrade, so it relies on the tables already
            // existing.
            _db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), new DBCursorFactory(), SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * 把参数转换为sql绑定值，null 按字符串 "null" 处理。
     */
    private static String[] toArgs(Object... values)
    {
        // One string per value, in the same order, so the array lines up with the ? placeholders
        // it is bound to.
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Starts a transaction on the shared connection. Pair each call with endTransaction on the
     * same thread, since a SQLiteDatabase transaction belongs to the thread that began it.
     */
    public void beginTransaction()
    {
        try
        {
           _db.beginTransaction();
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
        }
    }

    public void endTransaction()
    {
        try
        {
           // Marking success before ending means each begin/end pair commits the work done in
           // between rather than rolling it back.
           _db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
        }
        finally
        {
           // Placed in finally so the transaction is closed even if marking success throws.
           _db.endTransaction();
        }
    }

	/**
	 * Seeds the first account during onCreate through the db passed in, because _db is not yet
	 * assigned while the constructor is still opening the database.
	 */
	private void insertDefaultAccount(SQLiteDatabase db)
	{
		// The values are written as literals here: the account type is "1" and the password is
		// empty.
		String sql = String.format("insert into %s ('%s', '%s', '%s') values ('%s', '%s', '%s')", TABLE_ACCOUNT, FIELD_ACCOUNT_TYPE, FIELD_ACCOUNT_NAME, FIELD_ACCOUNT_PASSWORD, "1", "默认帐套", "");
		db.execSQL(sql);
		
		// Stores "1" as the selected account id in shared preferences; that is the _id the first
		// row of the freshly created account table receives.
		SharedPrefsUtils.putString(_context, "SP_DIR_SETTING", "SP_FIELD_ACCOUNTID", String.valueOf(1));
	}

	/**
	 * A plain insert through the shared connection; callers that need the new row's id read it
	 * back, as insertAccountIfNotExist does.
	 */
	private void insertAccount(String type, String name, String password)
	{
		String sql = String.format("insert into %s ('%s', '%s', '%s') values (?, ?, ?)", TABLE_ACCOUNT, FIELD_ACCOUNT_TYPE, FIELD_ACCOUNT_NAME, FIELD_ACCOUNT_PASSWORD);
		_db.execSQL(sql, toArgs(type, name, password));
	}
	
	/**
	 * 如果帐户不存在，则插入数据。
	 */
	public EAMap insertAccountIfNotExist(String type, String name, String password)
	{
		Cursor cursor = null;
		EAMap res = null;

        try
        {
        	// Accounts are matched on name and type only. The password plays no part, so an
        	// existing account is returned even when a different password is passed.
        	String sql = String.format("select * from %s where %s = ? and %s = ? ", TABLE_ACCOUNT, FIELD_ACCOUNT_NAME, FIELD_ACCOUNT_TYPE);
        	String[] args = toArgs(name, type);

			cursor = _db.rawQuery(sql, args);
			// When a match already exists, the cursor is kept as is and read by the block below.
			if (cursor != null && cursor.getCount() > 0)
			{
			}
			else
			{
				insertAccount(type, name, password);
				// The select is run again after the insert so the returned map carries the
				// generated _id. The earlier cursor is closed before it is reassigned.
				cursor.close();
				cursor = _db.rawQuery(sql, args);
			}

			// Reached with either the original match or the re-queried row; when several rows
			// match, only the first is returned. Columns are read by table position: _id, type,
			// name, password.
			if (cursor != null && cursor.getCount() > 0)
			{
	            cursor.moveToFirst();

	            if (cursor.isAfterLast() == false)
	            {
	                res = new EAMap();
	                res.put("accountId", String.valueOf(cursor.getInt(0)));
	                res.put("accountType", cursor.getString(1));
	                res.put("accountName", cursor.getString(2));
	                res.put("accountPassword", cursor.getString(3));
	            }
			}
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		finally
		{
			// 游标.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		// Null when no row could be read or when an exception was caught and printed.
		return res;
	}
	
	/**
	 * 删除带有指定标签的记录。
	 */
	public void deleteRecordsByTagId(String tagId)
	{
		// Removes every record whose tagId equals the given id; records of other tags are
		// untouched.
		String sql = String.format("delete from %s where %s = ?", TABLE_RECORD, FIELD_RECORD_TAGID);
		_db.execSQL(sql, toArgs(tagId));
	}
	
	/**
	 * 删除指定记录。
	 */
	public void deleteRecord(String recordId)
	{
		// _id has integer affinity, so the bound string is compared numerically and "5" matches
		// the row with _id 5.
		String sql = String.format("delete from %s where %s = ?", TABLE_RECORD, FIELD_ID);
		_db.execSQL(sql, toArgs(recordId));
	}

	/**
	 * 删除指定标签。
	 * @param tagInfo 含标签名、图标、类型和备注
	 */
	public void deleteTag(EAMap tagInfo)
	{
		// The tag is found by all four values rather than by _id. Every row with the same name,
		// icon, type and comment is removed, and nothing is removed if any value differs. Records
		// pointing at the tag are left in place.
		String sql = String.format("delete from %s where %s=? and %s=? and %s=? and %s=?", TABLE_TAG, FIELD_TAG_NAME, FIELD_TAG_ICON, FIELD_TAG_TYPE, FIELD_TAG_COMMENT);
		_db.execSQL(sql, toArgs(tagInfo.getString("tagName"), tagInfo.getString("tagIcon"), tagInfo.getString("tagType"), tagInfo.getString("tagComment")));
	}
	
	/**
	 * 修改指定记录。
	 */
	public boolean modifyRecord(String recordId, EAMap recordInfo)
	{
		SQLiteStatement statement = null;
        int count = 0;

        try
        {
        	String sql = String.format("update %s set %s=?, %s=?, %s=?, %s=?, %s=? where %s=?", TABLE_RECORD, FIELD_RECORD_AMOUNT, FIELD_RECORD_TAGID, FIELD_RECORD_DATETIME, FIELD_RECORD_TYPE, FIELD_RECORD_COMMENT, FIELD_ID);
			statement = _db.compileStatement(sql);
			// Six bindings: the five new values in the order of the set list, then recordId for
			// the where clause.
			statement.bindAllArgsAsStrings(toArgs(recordInfo.getString("recordAmount"), recordInfo.getString("recordTagId"), recordInfo.getString("recordDatetime"), recordInfo.getString("recordType"), recordInfo.getString("recordComment"), recordId));
	        // The count of changed rows. It stays 0 when the id is not found or an exception is
	        // caught, so the method returns false in both cases.
	        count = statement.executeUpdateDelete();
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		finally
		{
			// 语句.
			if (statement != null)
			{
				statement.close();
			}
		}

        return count > 0;
	}
	
	/**
	 * 修改指定标签。
	 */
	public boolean modifyTag(EAMap tagInfo, EAMap newTagInfo)
	{
		SQLiteStatement statement = null;
        int count = 0;

        try
        {
        	// The same four columns appear twice: first in the set list for the new values, then
        	// in the where clause to find the rows holding the old values.
        	String sql = String.format("update %s set %s=?, %s=?, %s=?, %s=? where %s=? and %s=? and %s=? and %s=?", TABLE_TAG, FIELD_TAG_NAME, FIELD_TAG_ICON, FIELD_TAG_TYPE, FIELD_TAG_COMMENT, FIELD_TAG_NAME, FIELD_TAG_ICON, FIELD_TAG_TYPE, FIELD_TAG_COMMENT);
			statement = _db.compileStatement(sql);
			// Eight bindings: newTagInfo's four values first, then tagInfo's four in the same
			// field order, matching the placeholder order in the statement.
			statement.bindAllArgsAsStrings(toArgs(newTagInfo.getString("tagName"), newTagInfo.getString("tagIcon"), newTagInfo.getString("tagType"), newTagInfo.getString("tagComment"), tagInfo.getString("tagName"), tagInfo.getString("tagIcon"), tagInfo.getString("tagType"), tagInfo.getString("tagComment")));
	        count = statement.executeUpdateDelete();
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		finally
		{
			// 语句.
			if (statement != null)
			{
				statement.close();
			}
		}

        // True when at least one tag row matched the old values and was rewritten.
        return count > 0;
	}
	
	/**
	 * 如果标签不存在，则插入数据。
	 */
	public EAMap insertTagIfNotExist(String name, String icon, String type, String comment)
	{
		Cursor cursor = null;
		EAMap res = null;

        try
        {
        	// A tag counts as existing when name and type match. Icon and comment play no part, so
        	// an existing tag keeps its own icon and comment.
        	String sql = String.format("select * from %s where %s = ? and %s = ? ", TABLE_TAG, FIELD_TAG_NAME, FIELD_TAG_TYPE);
        	String[] args = toArgs(name, type);

			cursor = _db.rawQuery(sql, args);
			if (cursor != null && cursor.getCount() > 0)
			{
			}
			else
			{
				// The lookup runs again after inserting so the returned map includes the generated
				// _id; the first cursor is closed before being replaced.
				insertTag(name, icon, type, comment);
				cursor.close();
				cursor = _db.rawQuery(sql, args);
			}

			// Columns are read by table position: _id, name, type, icon, comment; only the first
			// matching row is used.
			if (cursor != null && cursor.getCount() > 0)
			{
	            cursor.moveToFirst();

	            if (cursor.isAfterLast() == false)
	            {
	                res = new EAMap();
	                res.put("tagId", String.valueOf(cursor.getInt(0)));
	                res.put("tagName", cursor.getString(1));
	                res.put("tagType", cursor.getString(2));
	                res.put("tagIcon", cursor.getString(3));
	                res.put("tagComment", cursor.getString(4));
	            }
			}
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		finally
		{
			// 游标.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return res;
	}

    /**
     * 插入一条标签数据。
     */
	public void insertTag(String name, String icon, String type, String comment)
	{
		// The column list is name, type, icon, comment, and the bound values follow that order
		// even though the method takes icon before type.
		String sql = String.format("insert into %s ('%s', '%s', '%s', '%s') values (?, ?, ?, ?)", TABLE_TAG, FIELD_TAG_NAME, FIELD_TAG_TYPE, FIELD_TAG_ICON, FIELD_TAG_COMMENT);
		_db.execSQL(sql, toArgs(name, type, icon, comment));
	}

    /**
     * Takes the database explicitly so seeding code can write through a db it was handed; the
     * public overload passes the shared connection.
     */
    private void insertRecord(String type, String amount, String datetime, String tagId, String comment, String accountId, SQLiteDatabase db)
    {
        String sql = String.format("insert into %s ('%s', '%s', '%s', '%s', '%s', '%s') values (?, ?, ?, ?, ?, ?)", TABLE_RECORD, FIELD_RECORD_TYPE, FIELD_RECORD_AMOUNT, FIELD_RECORD_DATETIME, FIELD_RECORD_TAGID, FIELD_RECORD_COMMENT, FIELD_RECORD_ACCOUNTID);
        // The bound values follow the column list: type, amount, datetime, tagId, comment,
        // accountId.
        db.execSQL(sql, toArgs(type, amount, datetime, tagId, comment, accountId));
    }

    /**
     * 插入一条记录数据。
     */
    public void insertRecord(String type, String amount, String datetime, String tagId, String comment, String accountId)
    {
        insertRecord(type, amount, datetime, tagId, comment, accountId, _db);
    }

    private String buildInsertTagSql(String name, String icon, String type, String comment)
    {
        // Returns SQL text with the values quoted in place instead of bound, so the statements can
        // be collected and later run by batchExecSql without arguments. The column order is name,
        // type, icon, comment.
        return String.format("insert into %s ('%s', '%s', '%s', '%s') values ('%s', '%s', '%s', '%s')", TABLE_TAG, FIELD_TAG_NAME, FIELD_TAG_TYPE, FIELD_TAG_ICON, FIELD_TAG_COMMENT, name, type, icon, comment);
    }
    
    /**
     * 批量执行sql语句。
     */
    private void batchExecSql(SQLiteDatabase db, List<String> sqlList)
    {
    	// A null or empty list does nothing, and no transaction is opened.
    	if (sqlList != null && sqlList.size() > 0)
    	{
            try
            {
            	// All statements run in one transaction. If any of them throws, the exception is
            	// printed and the transaction ends without success, so none of the list's rows are
            	// kept.
            	db.beginTransaction();
                for (String sql : sqlList)
                {
                	db.execSQL(sql);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
            	db.endTransaction();
            }
    	}
    }

    private void upgradeTo(SQLiteDatabase db, int version)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        // Equal versions need no work.
        if (oldVersion == newVersion)
        {
            return;
        }
        else if (oldVersion > newVersion)
        {
            // When oldVersion is greater than newVersion, onCreate drops and rebuilds all three
            // tables and reseeds the defaults, so existing records are lost. A lower oldVersion
            // falls through and changes nothing.
            onCreate(db);
            return;
        }
    }
    
    private void insertDefaultTags(SQLiteDatabase db)
    {
        // Thirteen type "1" tags are followed by six type "2" tags; in a freshly created table
        // they receive _id 1 to 19 in this order.
        List<String> sqlList = new ArrayList<String>();
        sqlList.add(buildInsertTagSql("餐饮", "cany", "1", "一定要吃好吃少，为减肥而战。"));
        sqlList.add(buildInsertTagSql("出行", "chux", "1", "能等1块钱的公交，绝对不座2块钱的。"));
        sqlList.add(buildInsertTagSql("购物", "gouw", "1", "控制，控制，控制。"));
        sqlList.add(buildInsertTagSql("烟酒", "yanj", "1", "不解释。。。"));
        sqlList.add(buildInsertTagSql("娱乐", "yul", "1", "多抽时间陪亲爱的，少出去玩。"));
        sqlList.add(buildInsertTagSql("电影", "diany", "1", ""));
        sqlList.add(buildInsertTagSql("打牌", "dap", "1", "不解释。。。"));
        sqlList.add(buildInsertTagSql("药", "yao", "1", "包括打针、吃药。"));
        sqlList.add(buildInsertTagSql("学习", "xuex", "1", "包含文具、资料。"));
        sqlList.add(buildInsertTagSql("避孕套", "biyt", "1", "你懂的。"));
        sqlList.add(buildInsertTagSql("麻将", "maj", "1", "必胜，偶也！"));
        sqlList.add(buildInsertTagSql("租买房", "zuf", "1", "屌丝也有逆袭日，我与你同在。"));
        sqlList.add(buildInsertTagSql("其他", "qit", "1", ""));
        sqlList.add(buildInsertTagSql("房产", "fangc", "2", ""));
        sqlList.add(buildInsertTagSql("工资", "gongz", "2", ""));
        sqlList.add(buildInsertTagSql("股票", "gup", "2", ""));
        sqlList.add(buildInsertTagSql("基金", "jij", "2", ""));
        sqlList.add(buildInsertTagSql("打牌", "dap", "2", ""));
        sqlList.add(buildInsertTagSql("其他", "qit", "2", ""));
        // Runs all nineteen inserts in one transaction, so the default tags are either all stored
        // or none are.
        batchExecSql(db, sqlList);
    }

    /**
     * Writes five sample records for account "1", using tag ids 1, 3 and 4, through the db passed
     * in.
     */
    public void insertDefaultRecords(SQLiteDatabase db)
    {
        // Argument order follows the private insertRecord: type, amount, datetime, tagId, comment,
        // accountId, db.
        insertRecord("1", "30", "2014-01-01 00:00", "1", "aaaa", "1", db);
        insertRecord("1", "20", "2014-01-02 00:00", "3", "aaaa", "1", db);
        insertRecord("2", "1000", "2014-01-11 00:00", "4", "aaaa", "1", db);
        insertRecord("1", "100", "2014-01-01 00:00", "4", "aaaa", "1", db);
        insertRecord("2", "300", "2014-01-01 00:00", "1", "aaaa", "1", db);
    }

    private void createTagTable(SQLiteDatabase db)
    {
        // Tag columns are, in order, _id, name, type, icon, comment; insertTagIfNotExist and
        // queryAllTags read tag rows by these positions.
        db.execSQL("CREATE TABLE " + TABLE_TAG + " ( " + FIELD_ID + " integer primary key autoincrement, " + FIELD_TAG_NAME + " text, " + FIELD_TAG_TYPE + " text, " + FIELD_TAG_ICON + " text, " + FIELD_TAG_COMMENT + " text)");
    }
    
    private void createRecordTable(SQLiteDatabase db)
    {
        // Every record column except _id is text, so amounts are stored as strings. SQLite's sum()
        // still adds them as numbers when they hold numeric text, and date() and strftime() parse
        // datetimes written as YYYY-MM-DD HH:MM.
        db.execSQL("CREATE TABLE " + TABLE_RECORD + " ( " + FIELD_ID + " integer primary key autoincrement, " + FIELD_RECORD_AMOUNT + " text, " + FIELD_RECORD_TAGID + " text, " + FIELD_RECORD_DATETIME + " text, " + FIELD_RECORD_COMMENT + " text, " + FIELD_RECORD_TYPE + " text, " + FIELD_RECORD_ACCOUNTID + " text)");
    }
    
    private void createAccountTable(SQLiteDatabase db)
    {
    	// Account columns are, in order, _id, type, name, password.
    	db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " ( " + FIELD_ID + " integer primary key autoincrement, " + FIELD_ACCOUNT_TYPE + " text, " + FIELD_ACCOUNT_NAME + " text, " + FIELD_ACCOUNT_PASSWORD + " text)");
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // Dropping first lets onCreate also rebuild the schema when onUpgrade calls it; a
            // failed drop is printed and creation continues.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAG);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Tables are created before any seeding. The default tags and account are inserted
        // afterwards, and the account step also writes the selected account id to shared
        // preferences.
        createTagTable(db);
        createRecordTable(db);
        createAccountTable(db);
        insertDefaultTags(db);
        insertDefaultAccount(db);
    }

    public List<EAMap> queryAllAccounts()
    {
    	List<EAMap> res = null;
        Cursor cursor = null;

		try
		{
			String sql = String.format("select * from %s", TABLE_ACCOUNT);
			cursor = _db.rawQuery(sql, null);
			// When the table has no rows the method returns null, not an empty list.
			if (cursor != null && cursor.getCount() > 0)
			{
	            cursor.moveToFirst();
	            res = new ArrayList<EAMap>();

	            while (cursor.isAfterLast() == false)
	            {
	                EAMap tmp = new EAMap();
	                tmp.put("accountId", String.valueOf(cursor.getInt(0)));
	                tmp.put("accountType", String.valueOf(cursor.getInt(1)));
	                tmp.put("accountName", cursor.getString(2));
	                tmp.put("accountPassword", cursor.getString(3));

	                res.add(tmp);
	                cursor.moveToNext();
	            }
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// 游标.
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return res;
    }
    
    public EAMap queryRecordById(String recordId)
    {
    	EAMap res = null;
        Cursor cursor = null;

		try
		{
	        // Joins record, tag and account on record.tagId = tag._id and record.accountId =
	        // account._id, so a record whose tag or account row is missing is not found. "%H:%M"
	        // is passed as a format argument so String.format leaves its percent signs alone. The
	        // last two columns split the stored datetime into its YYYY-MM-DD date and HH:MM time.
	        String sql = String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, date(%s), strftime('%s', %s) from %s, %s, %s where %s = %s and %s = %s and %s = ?", String.format("%s.%s", TABLE_RECORD, FIELD_ID), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_AMOUNT), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT), String.format("%s.%s", TABLE_TAG, FIELD_ID), String.format("%s.%s", TABLE_TAG, FIELD_TAG_NAME), String.format("%s.%s", TABLE_TAG, FIELD_TAG_ICON), String.format("%s.%s", TABLE_TAG, FIELD_TAG_COMMENT), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_NAME), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME), "%H:%M", String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME), TABLE_RECORD, TABLE_TAG, TABLE_ACCOUNT, String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TAGID), String.format("%s.%s", TABLE_TAG, FIELD_ID), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_ACCOUNTID), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ID), String.format("%s.%s", TABLE_RECORD, FIELD_ID));
            cursor = _db.rawQuery(sql, toArgs(recordId));

			if (cursor != null && cursor.getCount() > 0)
			{
			    // Moving forward from the initial position lands on the first row; only that row
			    // is read.
			    cursor.moveToNext();
			    res = new EAMap();
			    res.put("recordId", String.valueOf(cursor.getInt(0)));
			    res.put("recordAmount", cursor.getString(1));
			    res.put("recordDatetime", cursor.getString(2));
			    res.put("recordType", cursor.getString(3));
			    res.put("recordComment", cursor.getString(4));
			    // Column 5 is tag._id, which the join makes equal to the record's tagId.
			    res.put("recordTagId", cursor.getString(5));
			    res.put("tagName", cursor.getString(6));
			    res.put("tagIcon", cursor.getString(7));
			    res.put("tagComment", cursor.getString(8));
			    res.put("accountName", cursor.getString(9));
			    res.put("recordDate", cursor.getString(10));
			    res.put("recordTime", cursor.getString(11));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// 游标.
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return res;
    }

    public List<EAMap> queryAllRecords(EAMap filter)
    {
    	List<EAMap> res = null;
        Cursor cursor = null;

		try
		{
			StringBuffer sb = new StringBuffer();
			List<String> args = new ArrayList<String>();
	        // Uses the same select and join as queryRecordById, but aliases date(...) as date so
	        // the date-range condition below can compare against it. Each condition added later
	        // begins with "and" after the trailing space.
	        sb.append(String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, date(%s) as date, strftime('%s', %s) from %s, %s, %s where %s = %s and %s = %s ", String.format("%s.%s", TABLE_RECORD, FIELD_ID), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_AMOUNT), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT), String.format("%s.%s", TABLE_TAG, FIELD_ID), String.format("%s.%s", TABLE_TAG, FIELD_TAG_NAME), String.format("%s.%s", TABLE_TAG, FIELD_TAG_ICON), String.format("%s.%s", TABLE_TAG, FIELD_TAG_COMMENT), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_NAME), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME), "%H:%M", String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME), TABLE_RECORD, TABLE_TAG, TABLE_ACCOUNT, String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TAGID), String.format("%s.%s", TABLE_TAG, FIELD_ID), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_ACCOUNTID), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ID)));
	        
	        // When CollectionUtils reports the filter empty, no conditions are added and all
	        // joined records are returned.
	        if (CollectionUtils.isEmptyMap(filter) == false)
	        {
	        	String type = filter.getString("recordFilterType");
	        	String kw = filter.getString("recordFilterKeyword");
	        	String fd = filter.getString("recordFilterFromDate");
	        	String td = filter.getString("recordFilterToDate");
	        	List<EAMap> tagList = filter.getArray("recordFilterTags");
	        	
	        	if (TextUtils.isEmpty(type) == false)
	        	{
	        		// Each condition appends its placeholder text and its argument together, so
	        		// args stays in the same order as the ? marks.
	        		sb.append(String.format("and %s = ? ", String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE)));
	        		args.add(type);
	        	}
	        	
	        	if (TextUtils.isEmpty(kw) == false)
	        	{
	        		sb.append(String.format("and %s like ? ", String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT)));
	        		// Wraps the keyword in % wildcards so it matches anywhere in the comment;
	        		// "taxi" becomes "%taxi%".
	        		args.add(String.format("%s%s%s", "%", kw, "%"));
	        	}
	        	
	        	if (TextUtils.isEmpty(fd) == false && TextUtils.isEmpty(td) == false)
	        	{
	        		// The upper bound is bound first because it appears first in the text. Both
	        		// ends are inclusive, and the range applies only when both dates are given.
	        		sb.append("and date <= ? and date >= ? ");
	        		args.add(td);
	        		args.add(fd);
	        	}
	        	
	        	if (CollectionUtils.isEmptyList(tagList) == false)
	        	{
	        		sb.append("and (");
	        		
	        		List<String> tagChoiceList = new ArrayList<String>();
	        		
	        		for (EAMap tag : tagList)
	        		{
	        			// Only tags whose check value is "1" contribute, each adding "tag._id = ?"
	        			// and its id, joined with " or " inside the parentheses. Checked tags 3
	        			// and 5 give (tag._id = ? or tag._id = ? ) with arguments "3" and "5".
	        			if ("1".equals(tag.getString("check")))
	        			{
	        				String tagId = tag.getString("tagId");
	        				tagChoiceList.add(String.format("%s = ? ", String.format("%s.%s", TABLE_TAG, FIELD_ID)));
	        				args.add(String.valueOf(tagId));
	        			}
	        		}
	        		
	        		sb.append(TextUtils.join(" or ", tagChoiceList.toArray()));
	        		sb.append(")");
	        	}
	        }
			
            cursor = _db.rawQuery(sb.toString(), args.toArray(new String[0]));

			// Null when no rows match or an exception is caught.
			if (cursor != null && cursor.getCount() > 0)
			{
	            cursor.moveToFirst();
	            res = new ArrayList<EAMap>();

	            while (cursor.isAfterLast() == false)
	            {
	                EAMap tmp = new EAMap();
	                tmp.put("recordId", String.valueOf(cursor.getInt(0)));
	                tmp.put("recordAmount", cursor.getString(1));
	                tmp.put("recordDatetime", cursor.getString(2));
	                tmp.put("recordType", cursor.getString(3));
	                tmp.put("recordComment", cursor.getString(4));
	                tmp.put("recordTagId", cursor.getString(5));
	                tmp.put("tagName", cursor.getString(6));
	                tmp.put("tagIcon", cursor.getString(7));
	                tmp.put("tagComment", cursor.getString(8));
	                tmp.put("accountName", cursor.getString(9));
	                tmp.put("recordDate", cursor.getString(10));
	                tmp.put("recordTime", cursor.getString(11));

	                res.add(tmp);
	                cursor.moveToNext();
	            }
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// 游标.
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return res;
    }
    
    public List<EAMap> queryAllRecordsSumType(EAMap filter, int groupBy)
    {
    	List<EAMap> res = null;
        Cursor cursor = null;

		try
		{
			StringBuffer sb = new StringBuffer();
			List<String> args = new ArrayList<String>();
			// The key aliased as date is date(record.datetime) per day, or strftime('%Y%m', ...)
			// for month, so a YYYY-MM-DD record falls under YYYYMM. Type "1" amounts are summed
			// into the first sum column and type "2" amounts into the second, with 0 for the other
			// type. Only record and tag are joined, so account is not checked. Type 1 records of
			// 30 and 20 plus one type 2 record of 300 on one day give count 3, sums 50 and 300.
			sb.append(String.format("select %s as date, count(*), sum(CASE WHEN %s.%s='%s' THEN %s.%s ELSE 0 END), sum(CASE WHEN %s.%s='%s' THEN %s.%s ELSE 0 END) from %s, %s where %s.%s = %s.%s ", groupBy == GROUP_BY_MONTH ? String.format("strftime('%s',%s.%s)", "%Y%m", TABLE_RECORD, FIELD_RECORD_DATETIME) : String.format("date(%s.%s)", TABLE_RECORD, FIELD_RECORD_DATETIME), TABLE_RECORD, FIELD_RECORD_TYPE, "1", TABLE_RECORD, FIELD_RECORD_AMOUNT, TABLE_RECORD, FIELD_RECORD_TYPE, "2", TABLE_RECORD, FIELD_RECORD_AMOUNT, TABLE_RECORD, TABLE_TAG, TABLE_RECORD, FIELD_RECORD_TAGID, TABLE_TAG, FIELD_ID));
			
			if (CollectionUtils.isEmptyMap(filter) == false)
			{
				String type = filter.getString("recordFilterType");
				String kw = filter.getString("recordFilterKeyword");
				String fd = filter.getString("recordFilterFromDate");
				String td = filter.getString("recordFilterToDate");
				List<EAMap> tagList = filter.getArray("recordFilterTags");
				
				// Conditions are collected first and then joined with " and " behind a single
				// leading "and", instead of being appended one by one as in queryAllRecords.
				List<String> condList = new ArrayList<String>();

				if (TextUtils.isEmpty(type) == false)
				{
					condList.add(String.format("%s.%s = ? ", "record", FIELD_RECORD_TYPE));
					args.add(type);
				}

				if (TextUtils.isEmpty(kw) == false)
				{
					condList.add(String.format("%s.%s like ? ", "record", FIELD_RECORD_COMMENT));
					args.add(String.format("%s%s%s", "%", kw, "%"));
				}

				if (TextUtils.isEmpty(fd) == false && TextUtils.isEmpty(td) == false)
				{
					// Here date is the select's alias, so it holds whichever key groupBy chose.
					condList.add("date <= ? and date >= ? ");
					args.add(td);
					args.add(fd);
				}

				if (CollectionUtils.isEmptyList(tagList) == false)
				{
					List<String> tagChoiceList = new ArrayList<String>();

					for (EAMap tag : tagList)
					{
						if ("1".equals(tag.getString("check")))
						{
							String tagId = tag.getString("tagId");
							// Filters on record.tagId rather than tag._id; the join makes the two
							// equal.
							tagChoiceList.add(String.format("%s.%s = ? ", "record", FIELD_RECORD_TAGID));
							args.add(String.valueOf(tagId));
						}
					}

					condList.add(String.format("(%s)", TextUtils.join(" or ", tagChoiceList.toArray())));
				}
				
				if (CollectionUtils.isEmptyList(condList) == false)
				{
					sb.append(String.format("and %s", TextUtils.join(" and ", condList.toArray())));
				}
			}
			
			// For other groupBy values no group by is added, so the aggregates cover every
			// matching row. SQL then returns a single row even when nothing matches, with count 0
			// and null sums.
			if (groupBy == GROUP_BY_DAY || groupBy == GROUP_BY_MONTH)
			{
				sb.append(" group by date");
			}

            cursor = _db.rawQuery(sb.toString(), args.toArray(new String[0]));

			if (cursor != null && cursor.getCount() > 0)
			{
	            cursor.moveToFirst();
	            res = new ArrayList<EAMap>();

	            while (cursor.isAfterLast() == false)
	            {
	                EAMap tmp = new EAMap();
	                // The group key comes first, followed by the count and the two sums in select
	                // order.
	                tmp.put("recordDate", cursor.getString(0));
	                tmp.put("recordCount", cursor.getString(1));
	                tmp.put("recordExpandSum", cursor.getString(2));
	                tmp.put("recordIncomeSum", cursor.getString(3));

	                res.add(tmp);
	                cursor.moveToNext();
	            }
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// 游标.
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return res;
    }

    /**
     * Returns the open cursor rather than a list, so the caller must close it; the result is null
     * if the query threw. The columns are record _id, amount, datetime, comment, type; then tag
     * name, icon, type, comment; then account name, type, password.
     */
    public Cursor queryAllRecords()
    {
    	Cursor cursor = null;

		try
		{
	        StringBuffer sb = new StringBuffer();
	        sb.append(String.format("select %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s from %s, %s, %s where %s = %s and %s = %s ", String.format("%s.%s", TABLE_RECORD, FIELD_ID), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_AMOUNT), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_DATETIME), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_COMMENT), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TYPE), String.format("%s.%s", TABLE_TAG, FIELD_TAG_NAME), String.format("%s.%s", TABLE_TAG, FIELD_TAG_ICON), String.format("%s.%s", TABLE_TAG, FIELD_TAG_TYPE), String.format("%s.%s", TABLE_TAG, FIELD_TAG_COMMENT), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_NAME), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_TYPE), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ACCOUNT_PASSWORD), TABLE_RECORD, TABLE_TAG, TABLE_ACCOUNT, String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_TAGID), String.format("%s.%s", TABLE_TAG, FIELD_ID), String.format("%s.%s", TABLE_RECORD, FIELD_RECORD_ACCOUNTID), String.format("%s.%s", TABLE_ACCOUNT, FIELD_ID)));
            cursor = _db.rawQuery(sb.toString(), null);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return cursor;
    }
    
    /**
     * 查询所有标签。
     */
    public List<EAMap> queryAllTags()
    {
    	List<EAMap> res = null;
        Cursor cursor = null;

		try
		{
			String sql = String.format("select * from %s", TABLE_TAG);
			cursor = _db.rawQuery(sql, null);
			// When the table has no rows the method returns null, not an empty list.
			if (cursor != null && cursor.getCount() > 0)
			{
	            cursor.moveToFirst();
	            res = new ArrayList<EAMap>();

	            while (cursor.isAfterLast() == false)
	            {
	                EAMap tmp = new EAMap();
	                // Positions follow createTagTable: _id, name, type, icon, comment.
	                tmp.put("tagId", String.valueOf(cursor.getInt(0)));
	                tmp.put("tagName", cursor.getString(1));
	                tmp.put("tagType", cursor.getString(2));
	                tmp.put("tagIcon", cursor.getString(3));
	                tmp.put("tagComment", cursor.getString(4));

	                res.add(tmp);
	                cursor.moveToNext();
	            }
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// 游标.
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return res;
    }
}
