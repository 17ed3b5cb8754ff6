package com.gardera.bdixtv;

import android.content.Context;
import android.database.Cursor;

import app.channel.FavoriteDao;
import app.channel.FavoriteDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class FavoritesDatabase_Impl extends FavoritesDatabase {
  /**
   * This is volatile so a thread that sees a non-null value also sees a fully built DAO;
   * favoriteDao() relies on that.
   */
  public volatile FavoriteDao _favoriteDao;

  @Override
  public b.u.a.c_2 a(b.s.a_2 configuration) {
    // The first string after this callback is the same literal as the identity_hash written in
    // a(). Change the two together.
    final b.s.i _openCallback = new b.s.i(configuration, new b.s.i.a_2(1) {
      @Override
      public void a(b.u.a.b_2 _db) {
        final b.u.a.g.a_2 _frameworkDb = (b.u.a.g.a_2) _db;
        // IF NOT EXISTS lets this run again on an existing file without error. The column names,
        // types and NOT NULL flags must match the expected map built in e().
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteId` TEXT, `favoriteName` TEXT, `favoriteLogo` TEXT, `favoriteFeatured` TEXT, `favoriteselected` INTEGER NOT NULL)");
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE on a fixed id keeps a single row in room_master_table.
        _frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fa398624fc0339008103795d3220026')");
      }

      @Override
      public void b(b.u.a.b_2 _db) {
        ((b.u.a.g.a_2) _db).b.execSQL("DROP TABLE IF EXISTS `Favorites`");
      }

      @Override
      public void d(b.u.a.b_2 _db) {
        List<String> _triggerNames = new ArrayList<String>();
        final b.u.a.g.a_2 _frameworkDb = (b.u.a.g.a_2) _db;
        // All names are collected and the cursor closed before any DROP runs, so sqlite_master is
        // not changed while it is being read.
        final Cursor _cursor = _frameworkDb.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        //noinspection TryFinallyCanBeTryWithResources
        try {
          while (_cursor.moveToNext()) {
            _triggerNames.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _name : _triggerNames) {
          // Only triggers with this prefix are dropped; all others are kept.
          if (_name.startsWith("room_fts_content_sync_")) {
            _frameworkDb.b.execSQL("DROP TRIGGER IF EXISTS " + _name);
          }
        }
      }

      @Override
      public void e(b.u.a.b_2 _db) {
        // Expected schema: six columns, with id as primary key position 1 and NOT NULL,
        // favoriteselected NOT NULL, and the four TEXT columns nullable.
        final HashMap<String, b.s.n.b_2.a_2> _columnsFavorites = new HashMap<String, b.s.n.b_2.a_2>(6);
        _columnsFavorites.put("id", new b.s.n.b_2.a_2("id", "INTEGER", true, 1));
        _columnsFavorites.put("favoriteId", new b.s.n.b_2.a_2("favoriteId", "TEXT", false, 0));
        _columnsFavorites.put("favoriteName", new b.s.n.b_2.a_2("favoriteName", "TEXT", false, 0));
        _columnsFavorites.put("favoriteLogo", new b.s.n.b_2.a_2("favoriteLogo", "TEXT", false, 0));
        _columnsFavorites.put("favoriteFeatured", new b.s.n.b_2.a_2("favoriteFeatured", "TEXT", false, 0));
        _columnsFavorites.put("favoriteselected", new b.s.n.b_2.a_2("favoriteselected", "INTEGER", true, 0));
        final HashSet<b.s.n.b_2.b_3> _foreignKeysFavorites = new HashSet<b.s.n.b_2.b_3>(0);
        final HashSet<b.s.n.b_2.d_2> _indicesFavorites = new HashSet<b.s.n.b_2.d_2>(0);
        final b.s.n.b_2 _infoFavorites = new b.s.n.b_2("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final b.u.a.g.a_2 _frameworkDb = (b.u.a.g.a_2) _db;

        // Read the existing columns
        final Map<String, b.s.n.b_2.a_2> _existingColumns = new HashMap<String, b.s.n.b_2.a_2>();
        final Cursor _columnCursor = _frameworkDb.a("PRAGMA table_info(`" + "Favorites" + "`)");
        try {
          // A missing table yields no rows, which leaves _existingColumns empty.
          if (_columnCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnCursor.getColumnIndex("name");
            final int _typeIndex = _columnCursor.getColumnIndex("type");
            final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnCursor.getColumnIndex("pk");
            while (_columnCursor.moveToNext()) {
              final String _columnName = _columnCursor.getString(_nameIndex);
              final String _columnType = _columnCursor.getString(_typeIndex);
              final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnCursor.getInt(_pkIndex);
              _existingColumns.put(_columnName, new b.s.n.b_2.a_2(_columnName, _columnType, _notNull, _primaryKeyPosition));
            }
          }
        } finally {
          _columnCursor.close();
        }

        // Read the existing foreign keys
        final Set<b.s.n.b_2.b_3> _existingForeignKeys = new HashSet<b.s.n.b_2.b_3>();
        final Cursor _foreignKeyCursor = _frameworkDb.a("PRAGMA foreign_key_list(`" + "Favorites" + "`)");
        try {
          final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          final List<b.s.n.b_2.c_2> _mappings = b.s.n.b_2.a(_foreignKeyCursor);
          final int _count = _foreignKeyCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeyCursor.moveToPosition(_position);
            // Each key starts at seq 0, and its other columns are gathered from _mappings by id.
            // For example, a two-column key has rows with seq 0 and 1 under one id and becomes one
            // entry with two from columns and two to columns.
            if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeyCursor.getInt(_idIndex);
              final List<String> _fromColumns = new ArrayList<String>();
              final List<String> _toColumns = new ArrayList<String>();
              for (b.s.n.b_2.c_2 _mapping : _mappings) {
                if (_mapping.b == _id) {
                  _fromColumns.add(_mapping.d);
                  _toColumns.add(_mapping.e);
                }
              }
              _existingForeignKeys.add(new b.s.n.b_2.b_3(_foreignKeyCursor.getString(_tableIndex),
                      _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                      _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // Read the existing indices; stays null if they can't all be read
        HashSet<b.s.n.b_2.d_2> _existingIndices = null;
        final Cursor _indexCursor = _frameworkDb.a("PRAGMA index_list(`" + "Favorites" + "`)");
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          // getColumnIndex returns -1 for an absent column, in which case the indices stay null.
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            final HashSet<b.s.n.b_2.d_2> _foundIndices = new HashSet<b.s.n.b_2.d_2>();
            boolean _complete = true;
            while (_indexCursor.moveToNext()) {
              // Only indices with origin "c", made by CREATE INDEX, are compared. Those SQLite
              // creates for UNIQUE or PRIMARY KEY are skipped.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final b.s.n.b_2.d_2 _index = b.s.n.b_2.a(_frameworkDb, _indexCursor.getString(_nameIndex),
                      _indexCursor.getInt(_uniqueIndex) == 1);
              if (_index == null) {
                _complete = false;
                break;
              }
              _foundIndices.add(_index);
            }
            if (_complete) {
              _existingIndices = _foundIndices;
            }
          }
        } finally {
          _indexCursor.close();
        }

        final b.s.n.b_2 _existingFavorites = new b.s.n.b_2("Favorites", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any difference in columns, foreign keys or indices throws, with both schemas in the
        // message.
        if (! _infoFavorites.equals(_existingFavorites)) {
          throw new IllegalStateException("Migration didn't properly handle Favorites(com.gardera.bdixtv.Favorites).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
      }

      @Override
      public void c(b.u.a.b_2 _db) {
      }
    }, "3fa398624fc0339008103795d3220026", "0608aba827646f337d1e2afed0e0d9d4");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.u.a.c_2.b_2 _sqliteConfig = new b.u.a.c_2.b_2(_context, _name, _openCallback);
    final b.u.a.c_2 _helper = ((b.u.a.g.c_2) configuration.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public b.s.f_2 d() {
    // Favorites is the only table passed, with no shadow tables or views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new b.s.f_2(this, _shadowTablesMap, _viewTables, "Favorites");
  }

  @Override
  public FavoriteDao favoriteDao() {
    // Double-checked creation: the unlocked read skips the lock once the DAO is built, and the
    // second check inside the lock stops two threads from creating two DAOs.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }
}
