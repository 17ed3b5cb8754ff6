package app.channel;

import android.database.Cursor;

import b.s.b_2;
import b.s.c_2;
import b.s.h;
import b.s.j;
import b.s.n.a_2;
import b.u.a.f_2;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteDaoImpl implements FavoriteDao {
  public final h __db;

  public final c_2 __insertionAdapterOfFavoriteEntity;

  public final b_2<FavoriteEntity> __deletionAdapterOfFavoriteEntity;

  public FavoriteDaoImpl(h __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntity = new c_2(__db) {
      @Override
      public String c() {
        return "INSERT OR ABORT INTO `Favorites`(`id`,`favoriteId`,`favoriteName`,`favoriteLogo`,`favoriteFeatured`,`favoriteselected`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, Object object) {
        FavoriteEntity value = (FavoriteEntity) object;
        stmt.a(1, value.rowId);
        if (value.favoriteId == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.favoriteId);
        }
        if (value.favoriteName == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.favoriteName);
        }
        if (value.favoriteLogo == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.favoriteLogo);
        }
        if (value.favoriteFeatured == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.favoriteFeatured);
        }
        final int _tmp;
        _tmp = value.favoriteSelected ? 1 : 0;
        stmt.a(6, (long) _tmp);
      }
    };
    this.__deletionAdapterOfFavoriteEntity = new b_2<FavoriteEntity>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `Favorites` WHERE `id` = ?";
      }
    };
  }

  public List<FavoriteEntity> getAll() {
    final String _sql = "SELECT * FROM `Favorites` ORDER BY `favoriteFeatured` DESC, `favoriteName` ASC";
    final j _statement = j.a(_sql, 0);
    __db.b();
    final Cursor _cursor = a_2.a(__db, _statement, false);
    try {
      final int _cursorIndexOfRowId = a.a.b.b.a_2.a(_cursor, "id");
      final int _cursorIndexOfFavoriteId = a.a.b.b.a_2.a(_cursor, "favoriteId");
      final int _cursorIndexOfFavoriteName = a.a.b.b.a_2.a(_cursor, "favoriteName");
      final int _cursorIndexOfFavoriteLogo = a.a.b.b.a_2.a(_cursor, "favoriteLogo");
      final int _cursorIndexOfFavoriteFeatured = a.a.b.b.a_2.a(_cursor, "favoriteFeatured");
      final int _cursorIndexOfFavoriteSelected = a.a.b.b.a_2.a(_cursor, "favoriteselected");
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
      _statement.b();
    }
  }

  public FavoriteEntity findByFavoriteId(final String id) {
    final String _sql = "SELECT * FROM `Favorites` WHERE `favoriteId` =?";
    final j _statement = j.a(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, id);
    }
    __db.b();
    final Cursor _cursor = a_2.a(__db, _statement, false);
    try {
      final int _cursorIndexOfRowId = a.a.b.b.a_2.a(_cursor, "id");
      final int _cursorIndexOfFavoriteId = a.a.b.b.a_2.a(_cursor, "favoriteId");
      final int _cursorIndexOfFavoriteName = a.a.b.b.a_2.a(_cursor, "favoriteName");
      final int _cursorIndexOfFavoriteLogo = a.a.b.b.a_2.a(_cursor, "favoriteLogo");
      final int _cursorIndexOfFavoriteFeatured = a.a.b.b.a_2.a(_cursor, "favoriteFeatured");
      final int _cursorIndexOfFavoriteSelected = a.a.b.b.a_2.a(_cursor, "favoriteselected");
      final FavoriteEntity _result;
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
      _statement.b();
    }
  }
}
