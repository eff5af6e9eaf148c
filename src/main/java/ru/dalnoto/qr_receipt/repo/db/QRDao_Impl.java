/*
 * Implements QRDao over tbl_qrlist with SQL prepared for each operation. The constructor builds
 * three statement adapters, for insert, delete-by-id and update-by-id, over the shared database.
 * Each write method runs its adapter inside its own transaction. Each read method acquires a
 * pooled RoomSQLiteQuery, binds its arguments right away and wraps the cursor work in a Callable.
 * That Callable becomes a Flowable that re-runs on table changes, a Maybe for a single lookup, or
 * a Single for the md5 count. Every row is mapped by passing the five text columns to the QRRecord
 * constructor and then setting id and type as fields.
 */
package ru.dalnoto.qr_receipt.repo.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.dalnoto.qr_receipt.models.QRRecord;

@SuppressWarnings("unchecked")
public class QRDao_Impl implements QRDao {
  /**
   * Shared by all adapters and queries. Transactions, cursors and the invalidation tracker used by
   * the Flowables all go through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQRRecord;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfQRRecord;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfQRRecord;

  public QRDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQRRecord = new EntityInsertionAdapter<QRRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key.
        // For example, a record with id 0 gets a fresh id, while a record with id 7 is stored as
        // id 7. OR FAIL raises an error when the id or md5 clashes with an existing row.
        return "INSERT OR FAIL INTO `tbl_qrlist`(`id`,`type`,`name`,`recipient`,`sum`,`qr_data`,`md5`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRRecord value) {
        // Parameter positions are 1-based and follow the column list in createQuery, so reordering
        // either one breaks the mapping.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        // Each nullable text field is bound explicitly as SQL NULL when it is null; otherwise its
        // string is bound.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.recipient == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.recipient);
        }
        if (value.sum == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sum);
        }
        if (value.qr_data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.qr_data);
        }
        // A null md5 is stored as NULL, which the unique index does not compare, so such rows
        // never clash with each other.
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
      }
    };
    this.__deletionAdapterOfQRRecord = new EntityDeletionOrUpdateAdapter<QRRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is matched. A record whose id is absent from the table deletes
        // nothing and raises no error.
        return "DELETE FROM `tbl_qrlist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRRecord value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfQRRecord = new EntityDeletionOrUpdateAdapter<QRRecord>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row chosen by id. OR ABORT cancels the statement when the
        // new md5 is already used by another row.
        return "UPDATE OR ABORT `tbl_qrlist` SET `id` = ?,`type` = ?,`name` = ?,`recipient` = ?,`sum` = ?,`qr_data` = ?,`md5` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QRRecord value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.recipient == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.recipient);
        }
        if (value.sum == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sum);
        }
        if (value.qr_data == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.qr_data);
        }
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
        // Parameter 8 is the WHERE key. It uses the same value.id as parameter 1, so an update
        // never changes a row's id.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insert(QRRecord qrRecord) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQRRecord.insert(qrRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(QRRecord qrRecord) {
    __db.beginTransaction();
    try {
      // handle runs the prepared statement for this record. The count of affected rows is not
      // returned to the caller.
      __deletionAdapterOfQRRecord.handle(qrRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(QRRecord qrRecord) {
    __db.beginTransaction();
    try {
      __updateAdapterOfQRRecord.handle(qrRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<QRRecord>> getAllQrCodes() {
    final String _sql = "SELECT * FROM tbl_qrlist";
    // Takes a pooled query with no arguments. It is given back in finalize, so it stays held while
    // the Flowable's callable is reachable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable runs the callable on subscription and again whenever tbl_qrlist is
    // invalidated, each time emitting the whole list.
    return RxRoom.createFlowable(__db, new String[]{"tbl_qrlist"}, new Callable<List<QRRecord>>() {
      @Override
      public List<QRRecord> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws if the
          // schema lacks a column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfRecipient = _cursor.getColumnIndexOrThrow("recipient");
          final int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
          final int _cursorIndexOfQrData = _cursor.getColumnIndexOrThrow("qr_data");
          final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
          // Presized to the row count. An empty table yields an empty list, not null.
          final List<QRRecord> _result = new ArrayList<QRRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QRRecord _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRecipient;
            _tmpRecipient = _cursor.getString(_cursorIndexOfRecipient);
            final String _tmpSum;
            _tmpSum = _cursor.getString(_cursorIndexOfSum);
            final String _tmpQr_data;
            _tmpQr_data = _cursor.getString(_cursorIndexOfQrData);
            final String _tmpMd5;
            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
            // The constructor receives only the five text fields. id and type are assigned right
            // after, so they come from the cursor and not from constructor defaults.
            _item = new QRRecord(_tmpName,_tmpRecipient,_tmpSum,_tmpQr_data,_tmpMd5);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<QRRecord>> getAll() {
    // Same query and mapping as getAllQrCodes. Repositiory observes this one.
    final String _sql = "SELECT * FROM tbl_qrlist";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"tbl_qrlist"}, new Callable<List<QRRecord>>() {
      @Override
      public List<QRRecord> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfRecipient = _cursor.getColumnIndexOrThrow("recipient");
          final int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
          final int _cursorIndexOfQrData = _cursor.getColumnIndexOrThrow("qr_data");
          final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
          final List<QRRecord> _result = new ArrayList<QRRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QRRecord _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRecipient;
            _tmpRecipient = _cursor.getString(_cursorIndexOfRecipient);
            final String _tmpSum;
            _tmpSum = _cursor.getString(_cursorIndexOfSum);
            final String _tmpQr_data;
            _tmpQr_data = _cursor.getString(_cursorIndexOfQrData);
            final String _tmpMd5;
            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
            _item = new QRRecord(_tmpName,_tmpRecipient,_tmpSum,_tmpQr_data,_tmpMd5);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<QRRecord> getById(long id) {
    final String _sql = "SELECT * FROM tbl_qrlist WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when getById is called. Every subscription to the returned Maybe
    // queries that same id.
    _statement.bindLong(_argIndex, id);
    // Maybe.fromCallable completes without a value when call returns null, so a missing id gives
    // an empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<QRRecord>() {
      @Override
      public QRRecord call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfRecipient = _cursor.getColumnIndexOrThrow("recipient");
          final int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
          final int _cursorIndexOfQrData = _cursor.getColumnIndexOrThrow("qr_data");
          final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
          final QRRecord _result;
          // Only the first row is read. id is the primary key, so at most one row matches.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRecipient;
            _tmpRecipient = _cursor.getString(_cursorIndexOfRecipient);
            final String _tmpSum;
            _tmpSum = _cursor.getString(_cursorIndexOfSum);
            final String _tmpQr_data;
            _tmpQr_data = _cursor.getString(_cursorIndexOfQrData);
            final String _tmpMd5;
            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
            _result = new QRRecord(_tmpName,_tmpRecipient,_tmpSum,_tmpQr_data,_tmpMd5);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.id = _tmpId;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.type = _tmpType;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> exists(String md5) {
    // Counts rows with that md5. Under SQL rules, md5 = NULL is never true, so a null md5 always
    // counts 0.
    final String _sql = "SELECT COUNT(1) FROM tbl_qrlist WHERE md5 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    // A one-shot Single: unlike the Flowables, it does not re-run when the table changes.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A missing row or a NULL count makes the Single fail with EmptyResultSetException
          // instead of emitting null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " +_statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
