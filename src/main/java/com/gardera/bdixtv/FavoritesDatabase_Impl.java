package com.gardera.bdixtv;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.channel.FavoriteDao;
import app.channel.FavoriteDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public final class FavoritesDatabase_Impl extends FavoritesDatabase {
  /**
   * volatile lets favoriteDao read this field without a lock and still see a fully built DAO
   * published by another thread.
   */
  public volatile FavoriteDao _favoriteDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The first hash given to RoomOpenHelper matches the
    // one written into room_master_table below, and the helper compares it with the stored row
    // when the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        final SupportSQLiteDatabase _frameworkDb = _db;
        // The primary key autoincrements, and favoriteselected is the only other NOT NULL column;
        // the four TEXT columns accept null.
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteId` TEXT, `favoriteName` TEXT, `favoriteLogo` TEXT, `favoriteFeatured` TEXT, `favoriteselected` INTEGER NOT NULL)");
        _frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so creating the tables again
        // just overwrites the hash.
        _frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fa398624fc0339008103795d3220026')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only Favorites is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `Favorites`");
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Trigger names are gathered and the cursor is closed before any DROP runs, so the schema
        // does not change while the query is still being read.
        List<String> _triggerNames = new ArrayList<String>();
        final SupportSQLiteDatabase _frameworkDb = _db;
        final Cursor _cursor = _frameworkDb.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        //noinspection TryFinallyCanBeTryWithResources
        try {
          while (_cursor.moveToNext()) {
            _triggerNames.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _name : _triggerNames) {
          // Only triggers with this prefix are dropped; any other trigger stays.
          if (_name.startsWith("room_fts_content_sync_")) {
            _frameworkDb.execSQL("DROP TRIGGER IF EXISTS " + _name);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: each Column gives the name, declared type, NOT NULL flag and position
        // in the primary key, so id is 1 and every other column is 0.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(6);
        _columnsFavorites.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFavorites.put("favoriteId", new TableInfo.Column("favoriteId", "TEXT", false, 0));
        _columnsFavorites.put("favoriteName", new TableInfo.Column("favoriteName", "TEXT", false, 0));
        _columnsFavorites.put("favoriteLogo", new TableInfo.Column("favoriteLogo", "TEXT", false, 0));
        _columnsFavorites.put("favoriteFeatured", new TableInfo.Column("favoriteFeatured", "TEXT", false, 0));
        _columnsFavorites.put("favoriteselected", new TableInfo.Column("favoriteselected", "INTEGER", true, 0));
        // These sets are empty because the table is expected to have no foreign keys and no
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final SupportSQLiteDatabase _frameworkDb = _db;

        // Read the existing columns
        final Map<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        final Cursor _columnCursor = _frameworkDb.query("PRAGMA table_info(`" + "Favorites" + "`)");
        try {
          // A missing table gives no columns, so the map stays empty and the final comparison
          // fails.
          if (_columnCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnCursor.getColumnIndex("name");
            final int _typeIndex = _columnCursor.getColumnIndex("type");
            final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnCursor.getColumnIndex("pk");
            while (_columnCursor.moveToNext()) {
              final String _columnName = _columnCursor.getString(_nameIndex);
              final String _columnType = _columnCursor.getString(_typeIndex);
              // table_info reports notnull as 0 or 1, and pk as the column's 1-based place in the
              // primary key or 0.
              final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnCursor.getInt(_pkIndex);
              _existingColumns.put(_columnName, new TableInfo.Column(_columnName, _columnType, _notNull, _primaryKeyPosition));
            }
          }
        } finally {
          _columnCursor.close();
        }

        // Read the existing foreign keys
        final Set<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _foreignKeyCursor = _frameworkDb.query("PRAGMA foreign_key_list(`" + "Favorites" + "`)");
        try {
          final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          // Every row is read into mappings first, because one key with several columns spans
          // several rows.
          final List<ForeignKeyMapping> _mappings = readForeignKeyMappings(_foreignKeyCursor);
          final int _count = _foreignKeyCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeyCursor.moveToPosition(_position);
            // Only the seq 0 row starts a key. For example, key id 0 over columns (a, b) has rows
            // seq 0 and seq 1; the seq 0 row builds one ForeignKey with from [a, b], gathered from
            // mappings in seq order.
            if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeyCursor.getInt(_idIndex);
              final List<String> _fromColumns = new ArrayList<String>();
              final List<String> _toColumns = new ArrayList<String>();
              for (ForeignKeyMapping _mapping : _mappings) {
                if (_mapping.id == _id) {
                  _fromColumns.add(_mapping.from);
                  _toColumns.add(_mapping.to);
                }
              }
              // Table, ON DELETE and ON UPDATE come from the seq 0 row, since every row of one key
              // repeats them.
              _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeyCursor.getString(_tableIndex),
                      _foreignKeyCursor.getString(_onDeleteIndex), _foreignKeyCursor.getString(_onUpdateIndex),
                      _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // Read the existing indices; stays null if they can't all be read
        HashSet<TableInfo.Index> _existingIndices = null;
        final Cursor _indexCursor = _frameworkDb.query("PRAGMA index_list(`" + "Favorites" + "`)");
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          // If index_list lacks any of these columns, nothing is read and _existingIndices stays
          // null.
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            final HashSet<TableInfo.Index> _foundIndices = new HashSet<TableInfo.Index>();
            boolean _complete = true;
            while (_indexCursor.moveToNext()) {
              // Only indices from CREATE INDEX (origin "c") count; the ones SQLite makes for
              // UNIQUE or PRIMARY KEY constraints (origin "u" or "pk") are skipped.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final TableInfo.Index _index = readIndex(_frameworkDb, _indexCursor.getString(_nameIndex),
                      _indexCursor.getInt(_uniqueIndex) == 1);
              // readIndex gives null when index_xinfo lacks its expected columns, and the loop
              // then stops.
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

        final TableInfo _existingFavorites = new TableInfo("Favorites", _existingColumns, _existingForeignKeys, _existingIndices);
        // TableInfo equality compares the name, columns, foreign keys and indices; the message
        // prints both schemas so that a failed migration shows what differs.
        if (! _infoFavorites.equals(_existingFavorites)) {
          throw new IllegalStateException("Migration didn't properly handle Favorites(com.gardera.bdixtv.Favorites).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
      }

      // Nothing extra is done after the tables are first created.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is set up with it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "3fa398624fc0339008103795d3220026", "0608aba827646f337d1e2afed0e0d9d4");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The configuration must carry a context; a null one fails here before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The name comes from the configuration, which is fav_db when built by
    // FavoritesDatabase.getInstance. The callback is the RoomOpenHelper above, which runs the
    // create, migrate and open steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory from the configuration builds the helper; getInstance passes a
    // FrameworkSQLiteOpenHelperFactory.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only Favorites.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Favorites");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Favorites`");
      // The delete commits only if this line is reached; otherwise endTransaction in the finally
      // block rolls it back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /** One column pair of a foreign key as PRAGMA foreign_key_list gives it. */
  private static final class ForeignKeyMapping {
    /**
     * Values as given by one foreign_key_list row: the key id, the column's position in the key,
     * the local column and the referenced column.
     */
    final int id;
    final int seq;
    final String from;
    final String to;

    ForeignKeyMapping(int id, int seq, String from, String to) {
      this.id = id;
      this.seq = seq;
      this.from = from;
      this.to = to;
    }
  }

  /** Reads every row of a foreign_key_list cursor, ordered by key id, then sequence. */
  private static List<ForeignKeyMapping> readForeignKeyMappings(Cursor cursor) {
    final int idIndex = cursor.getColumnIndex("id");
    final int seqIndex = cursor.getColumnIndex("seq");
    final int fromIndex = cursor.getColumnIndex("from");
    final int toIndex = cursor.getColumnIndex("to");
    final List<ForeignKeyMapping> result = new ArrayList<ForeignKeyMapping>();
    for (int position = 0; position < cursor.getCount(); position++) {
      cursor.moveToPosition(position);
      result.add(new ForeignKeyMapping(cursor.getInt(idIndex), cursor.getInt(seqIndex),
              cursor.getString(fromIndex), cursor.getString(toIndex)));
    }
    // For example, rows (id 1, seq 0), (id 0, seq 1), (id 0, seq 0) come out as (0, 0), (0, 1),
    // (1, 0).
    result.sort((first, second) -> first.id != second.id ? Integer.compare(first.id, second.id) : Integer.compare(first.seq, second.seq));
    return result;
  }

  /** Reads one index's columns in order; null if SQLite does not give the expected columns. */
  private static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
    final Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
    try {
      final int seqnoIndex = cursor.getColumnIndex("seqno");
      final int cidIndex = cursor.getColumnIndex("cid");
      final int nameIndex = cursor.getColumnIndex("name");
      // Without seqno, cid and name the index can't be rebuilt, and the null return marks the
      // whole index set incomplete.
      if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1) {
        return null;
      }
      // Keyed by seqno, the TreeMap returns names in index order whatever order the rows come in:
      // seqno 1 → b and 0 → a give [a, b].
      final TreeMap<Integer, String> columns = new TreeMap<Integer, String>();
      while (cursor.moveToNext()) {
        // a negative cid is SQLite's internal rowid column
        if (cursor.getInt(cidIndex) >= 0) {
          columns.put(cursor.getInt(seqnoIndex), cursor.getString(nameIndex));
        }
      }
      return new TableInfo.Index(name, unique, new ArrayList<String>(columns.values()));
    } finally {
      cursor.close();
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    // Fast path: once set, the DAO is returned without locking.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        // The field is checked again under the lock, so two threads racing here still build only
        // one FavoriteDao_Impl.
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }
}
