/*
 * Reads and writes rows of the Favorites table in a Room database. The constructor builds an
 * insert adapter and a delete-by-id adapter, and each one binds a FavoriteEntity to a prepared
 * statement. The two query methods map result rows back into FavoriteEntity objects, column by
 * column. Every query acquires a pooled RoomSQLiteQuery and runs it through DBUtil.query. A
 * finally block then closes the cursor and releases the statement so the pooled object can be
 * reused. The boolean favoriteSelected is stored as 1 or 0, and any nonzero value reads back as
 * true.
 */
package app.channel;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteDao_Impl implements FavoriteDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfFavoriteEntity;

  public final EntityDeletionOrUpdateAdapter<FavoriteEntity> __deletionAdapterOfFavoriteEntity;

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns the next free id: an entity
        // with rowId 0 gets a fresh id, while rowId 12 is inserted as 12. OR ABORT makes a failing
        // insert undo this statement and throw.
        return "INSERT OR ABORT INTO `Favorites`(`id`,`favoriteId`,`favoriteName`,`favoriteLogo`,`favoriteFeatured`,`favoriteselected`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object object) {
        FavoriteEntity value = (FavoriteEntity) object;
        // Placeholders are numbered from 1 in the column order of the INSERT, so changing that
        // column list means renumbering every bind below.
        stmt.bindLong(1, value.rowId);
        // Each string field is checked separately, so a null field is stored as SQL NULL.
        if (value.favoriteId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.favoriteId);
        }
        if (value.favoriteName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.favoriteName);
        }
        if (value.favoriteLogo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.favoriteLogo);
        }
        if (value.favoriteFeatured == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.favoriteFeatured);
        }
        final int _tmp;
        // Stored as 1 for true and 0 for false; both query methods read any nonzero value back as
        // true.
        _tmp = value.favoriteSelected ? 1 : 0;
        stmt.bindLong(6, (long) _tmp);
      }
    };
    this.__deletionAdapterOfFavoriteEntity = new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone, so the entity passed in must carry the rowId its row was stored
        // under; all other fields are ignored.
        return "DELETE FROM `Favorites` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
        stmt.bindLong(1, value.rowId);
      }
    };
  }

  public List<FavoriteEntity> getAll() {
    // Rows with featured "1" come before those with "0", and ties are ordered by name ascending.
    final String _sql = "SELECT * FROM `Favorites` ORDER BY `favoriteFeatured` DESC, `favoriteName` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking query is not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name, so a missing column throws IllegalArgumentException here
      // instead of giving wrong data. The last column name is spelled all lower case, as in the
      // table.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfFavoriteName = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteName");
      final int _cursorIndexOfFavoriteLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteLogo");
      final int _cursorIndexOfFavoriteFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFeatured");
      final int _cursorIndexOfFavoriteSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteselected");
      // Sized from the row count so the list never grows while filling. An empty table gives an
      // empty list, never null.
      final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteEntity _item;
        _item = new FavoriteEntity();
        _item.rowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.favoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
        _item.favoriteName = _cursor.getString(_cursorIndexOfFavoriteName);
        _item.favoriteLogo = _cursor.getString(_cursorIndexOfFavoriteLogo);
        _item.favoriteFeatured = _cursor.getString(_cursorIndexOfFavoriteFeatured);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavoriteSelected);
        _item.favoriteSelected = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public FavoriteEntity findByFavoriteId(final String id) {
    final String _sql = "SELECT * FROM `Favorites` WHERE `favoriteId` =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL; since = NULL matches no row, the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfFavoriteName = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteName");
      final int _cursorIndexOfFavoriteLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteLogo");
      final int _cursorIndexOfFavoriteFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteFeatured");
      final int _cursorIndexOfFavoriteSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteselected");
      final FavoriteEntity _result;
      // Only the first matching row is read, so extra rows sharing a favoriteId are ignored; no
      // matching row gives null.
      if(_cursor.moveToFirst()) {
        _result = new FavoriteEntity();
        _result.rowId = _cursor.getInt(_cursorIndexOfRowId);
        _result.favoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
        _result.favoriteName = _cursor.getString(_cursorIndexOfFavoriteName);
        _result.favoriteLogo = _cursor.getString(_cursorIndexOfFavoriteLogo);
        _result.favoriteFeatured = _cursor.getString(_cursorIndexOfFavoriteFeatured);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavoriteSelected);
        _result.favoriteSelected = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
