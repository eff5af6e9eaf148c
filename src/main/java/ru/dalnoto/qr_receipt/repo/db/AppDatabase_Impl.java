/*
 * Sets up the app's database with one table, tbl_qrlist, which holds QRRecord rows, and hands out
 * the DAO that reads and writes it. createOpenHelper wraps a RoomOpenHelper delegate for schema
 * version 1. The delegate creates the tables on first run, stores the opened database and starts
 * invalidation tracking on every open, and checks the table layout after a migration. The
 * InvalidationTracker watches tbl_qrlist, so DAO Flowables re-query after writes. qrDao lazily
 * builds a single QRDao_Impl bound to this database.
 */
package ru.dalnoto.qr_receipt.repo.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked read in qrDao sees an instance that is fully built when another
   * thread published it.
   */
  private volatile QRDao _qRDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string passed at the end must stay equal to the value written into
    // room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_qrlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `recipient` TEXT, `sum` TEXT, `qr_data` TEXT, `md5` TEXT)");
        // The unique index makes an insert or update fail when another row already has the same
        // md5. SQLite unique indexes still allow any number of NULL md5 rows.
        _db.execSQL("CREATE UNIQUE INDEX `index_tbl_qrlist_md5` ON `tbl_qrlist` (`md5`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with that id, so repeated runs overwrite it rather
        // than add rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0ab5c58c8734000c6ca9271f522d0d92\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `tbl_qrlist`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised and before user callbacks run,
        // so both can already use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected schema, matching createAllTables. The boolean is the not-null
        // flag and the last number is the primary-key position: 1 for id, 0 for every other
        // column.
        final HashMap<String, TableInfo.Column> _columnsTblQrlist = new HashMap<String, TableInfo.Column>(7);
        _columnsTblQrlist.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblQrlist.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblQrlist.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTblQrlist.put("recipient", new TableInfo.Column("recipient", "TEXT", false, 0));
        _columnsTblQrlist.put("sum", new TableInfo.Column("sum", "TEXT", false, 0));
        _columnsTblQrlist.put("qr_data", new TableInfo.Column("qr_data", "TEXT", false, 0));
        _columnsTblQrlist.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblQrlist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblQrlist = new HashSet<TableInfo.Index>(1);
        _indicesTblQrlist.add(new TableInfo.Index("index_tbl_qrlist_md5", true, Arrays.asList("md5")));
        final TableInfo _infoTblQrlist = new TableInfo("tbl_qrlist", _columnsTblQrlist, _foreignKeysTblQrlist, _indicesTblQrlist);
        final TableInfo _existingTblQrlist = TableInfo.read(_db, "tbl_qrlist");
        // Any difference in columns, types, nullability or the md5 index throws. Opening then
        // fails instead of running against a table that differs from QRRecord.
        if (! _infoTblQrlist.equals(_existingTblQrlist)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_qrlist(ru.dalnoto.qr_receipt.models.QRRecord).\n"
                  + " Expected:\n" + _infoTblQrlist + "\n"
                  + " Found:\n" + _existingTblQrlist);
        }
      }
    }, "0ab5c58c8734000c6ca9271f522d0d92", "356e8b9dc0fe9777e8ee3079380febf2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registering tbl_qrlist lets writes to that table invalidate and re-run the observing RxRoom
    // Flowables.
    return new InvalidationTracker(this, "tbl_qrlist");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_qrlist`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends before the checkpoint and VACUUM. SQLite cannot run VACUUM inside a
      // transaction, hence the inTransaction check when a caller's outer transaction is still
      // open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QRDao qrDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two threads from each creating an instance.
    if (_qRDao != null) {
      return _qRDao;
    } else {
      synchronized(this) {
        if(_qRDao == null) {
          _qRDao = new QRDao_Impl(this);
        }
        return _qRDao;
      }
    }
  }
}
