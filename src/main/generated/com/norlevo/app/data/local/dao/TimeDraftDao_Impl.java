/*
 * Persists time-entry drafts in the SQLite table time_drafts through Room and reads them back as
 * TimeDraftEntity objects, implementing TimeDraftDao. The constructor builds three reusable write
 * statements: an insert-or-replace, an update keyed on localId, and a delete by localId. The
 * suspend write methods run these inside a transaction through CoroutinesRoom.execute. Each read
 * builds its query per call and copies every cursor row, column by column, into a new entity. It
 * either returns a one-shot result (pendingOrFailed, getById) or a Flow (observeAll) that Room
 * re-runs whenever time_drafts changes. The nullable columns caseId, startedAt, remoteId and
 * lastError map to SQL NULL in both directions, and billable is stored as the integer 1 or 0.
 */
package com.norlevo.app.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norlevo.app.data.local.entity.TimeDraftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every method depends on the RoomDatabase given to the constructor, and the three statement
 * holders are built once and shared by all later calls on this instance.
 */
public final class TimeDraftDao_Impl implements TimeDraftDao {
    /**
     * All statements, cursors and transactions in this class run against this one database.
     */
    private final RoomDatabase db;

    /**
     * Used only by upsert; its bind method fills the ten placeholders in the same order as the
     * column list in its query.
     */
    private final EntityInsertionAdapter<TimeDraftEntity> insertionAdapter;

    /**
     * Used only by update; it binds ten SET values plus the localId for the WHERE clause, eleven
     * placeholders in all.
     */
    private final EntityDeletionOrUpdateAdapter<TimeDraftEntity> updateAdapter;

    /**
     * Used only by delete; acquire and release let one compiled DELETE be reused instead of
     * compiled again on every call.
     */
    private final SharedSQLiteStatement deleteStatement;

    public TimeDraftDao_Impl(RoomDatabase db) {
        super();
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<TimeDraftEntity>(db) {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that clashes with an existing row on a unique or primary
                // key makes SQLite delete the old row and insert this one. Saving the same draft
                // twice therefore leaves one row holding the second values rather than failing.
                return "INSERT OR REPLACE INTO `time_drafts` (`localId`,`caseId`,`description`,`durationMinutes`,`billable`,`startedAt`,`createdAt`,`syncStatus`,`remoteId`,`lastError`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TimeDraftEntity value) {
                // localId, description and syncStatus are bound with bindString and no null check,
                // so the code treats these three columns as always having a value; only caseId,
                // startedAt, remoteId and lastError take the bindNull branch.
                statement.bindString(1, value.getLocalId());
                if (value.getCaseId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCaseId());
                }
                statement.bindString(3, value.getDescription());
                statement.bindLong(4, value.getDurationMinutes());
                // SQLite has no boolean type, so billable is written as an integer: true becomes 1
                // and false becomes 0.
                final int _tmp = value.getBillable() ? 1 : 0;
                statement.bindLong(5, _tmp);
                if (value.getStartedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getStartedAt());
                }
                statement.bindLong(7, value.getCreatedAt());
                statement.bindString(8, value.getSyncStatus());
                if (value.getRemoteId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getRemoteId());
                }
                if (value.getLastError() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLastError());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TimeDraftEntity>(db) {
            @Override
            protected String createQuery() {
                // OR ABORT means a constraint violation stops this statement, undoes its changes
                // and raises an exception. A localId that matches no row updates nothing and
                // raises no error.
                return "UPDATE OR ABORT `time_drafts` SET `localId` = ?,`caseId` = ?,`description` = ?,`durationMinutes` = ?,`billable` = ?,`startedAt` = ?,`createdAt` = ?,`syncStatus` = ?,`remoteId` = ?,`lastError` = ? WHERE `localId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TimeDraftEntity value) {
                statement.bindString(1, value.getLocalId());
                if (value.getCaseId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCaseId());
                }
                statement.bindString(3, value.getDescription());
                statement.bindLong(4, value.getDurationMinutes());
                final int _tmp = value.getBillable() ? 1 : 0;
                statement.bindLong(5, (long) (_tmp));
                if (value.getStartedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getStartedAt());
                }
                statement.bindLong(7, value.getCreatedAt());
                statement.bindString(8, value.getSyncStatus());
                if (value.getRemoteId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getRemoteId());
                }
                if (value.getLastError() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLastError());
                }
                // The eleventh placeholder is the WHERE key and gets the same localId as
                // placeholder 1, so update rewrites every other column of the matching row but
                // cannot move a draft to a different localId.
                statement.bindString(11, value.getLocalId());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // A localId with no matching row deletes zero rows and is not treated as an error.
                final String _query = "DELETE FROM time_drafts WHERE localId = ?";
                return _query;
            }
        };
    }

    @Override
    public Object upsert(final TimeDraftEntity entry, final Continuation<? super Unit> $completion) {
        // The second argument asks Room to run the Callable as a transactional write away from the
        // caller's coroutine; the suspend call resumes with Unit once the insert commits, or with
        // the exception if it fails.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the
                // finally block rolls the insert back instead of committing it.
                db.beginTransaction();
                try {
                    insertionAdapter.insert(entry);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final TimeDraftEntity entry, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    // handle returns the number of rows changed, which is discarded here; an entry
                    // whose localId is not in the table leaves the table unchanged and the caller
                    // is not told.
                    updateAdapter.handle(entry);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final String localId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquiring the shared statement must be paired with the release in the outer
                // finally block; that release runs even when the transaction throws, so the
                // statement stays available to later calls.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                int _argIndex = 1;
                // The key is bound before the transaction starts; only executeUpdateDelete runs
                // inside it.
                _stmt.bindString(_argIndex, localId);
                try {
                    db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    deleteStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<TimeDraftEntity>> observeAll() {
        // DESC puts the newest drafts first: rows with createdAt 200 and 100 arrive as 200 then
        // 100.
        final String _sql = "SELECT * FROM time_drafts ORDER BY createdAt DESC";
        // The query has no placeholders, so zero arguments are reserved.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means the read is not wrapped in a transaction. The table array tells Room which
        // invalidations re-run the Callable, so any write to time_drafts makes the Flow emit a
        // freshly built list.
        return CoroutinesRoom.createFlow(db, false, new String[] {"time_drafts"}, new Callable<List<TimeDraftEntity>>() {
            @Override
            public List<TimeDraftEntity> call() throws Exception {
                // The false argument asks DBUtil for the cursor as returned rather than a copied
                // one, and the null means no cancellation signal for this query.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Column positions are looked up by name, so the column order of SELECT * does
                    // not matter. A missing column throws instead of silently reading the wrong
                    // data.
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
                    final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
                    final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                    final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
                    final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
                    // getCount only sizes the list ahead of time; an empty table yields an empty
                    // list, never null.
                    final List<TimeDraftEntity> _result = new ArrayList<TimeDraftEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TimeDraftEntity _item;
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpCaseId;
                        // isNull is checked before getString so that a NULL in a nullable column
                        // becomes a Kotlin null rather than relying on the cursor's conversion.
                        if (_cursor.isNull(_cursorIndexOfCaseId)) {
                            _tmpCaseId = null;
                        } else {
                            _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
                        }
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final int _tmpDurationMinutes;
                        _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
                        final boolean _tmpBillable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfBillable);
                        // Any nonzero integer reads as billable, so a stored 2 would also come
                        // back as true; only 0 reads as false.
                        _tmpBillable = _tmp != 0;
                        final String _tmpStartedAt;
                        if (_cursor.isNull(_cursorIndexOfStartedAt)) {
                            _tmpStartedAt = null;
                        } else {
                            _tmpStartedAt = _cursor.getString(_cursorIndexOfStartedAt);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final String _tmpSyncStatus;
                        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
                        final String _tmpRemoteId;
                        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                            _tmpRemoteId = null;
                        } else {
                            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        }
                        final String _tmpLastError;
                        if (_cursor.isNull(_cursorIndexOfLastError)) {
                            _tmpLastError = null;
                        } else {
                            _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
                        }
                        // Constructor arguments follow the same order as the bound columns,
                        // localId first and lastError last.
                        _item = new TimeDraftEntity(_tmpLocalId,_tmpCaseId,_tmpDescription,_tmpDurationMinutes,_tmpBillable,_tmpStartedAt,_tmpCreatedAt,_tmpSyncStatus,_tmpRemoteId,_tmpLastError);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Each run closes its cursor, but the statement is kept because the Flow
                    // re-executes it on every table change.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when this Callable is finalized, since every re-run
                // of the Flow needs the same statement for as long as the Flow lives.
                _statement.release();
            }
        });
    }

    @Override
    public Object pendingOrFailed(final Continuation<? super List<TimeDraftEntity>> $completion) {
        // Only rows whose syncStatus is exactly PENDING or FAILED qualify. SQLite's default
        // comparison is case-sensitive, so other spellings and other statuses are left out. ASC
        // returns the oldest drafts first: createdAt 100 before 200.
        final String _sql = "SELECT * FROM time_drafts WHERE syncStatus = 'PENDING' OR syncStatus = 'FAILED' ORDER BY createdAt ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets cancelling the calling coroutine interrupt the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Unlike observeAll, this runs the query once and resumes the caller with the finished
        // list.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<TimeDraftEntity>>() {
            @Override
            public List<TimeDraftEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
                    final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
                    final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                    final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
                    final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
                    // No matching rows produce an empty list, not null.
                    final List<TimeDraftEntity> _result = new ArrayList<TimeDraftEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TimeDraftEntity _item;
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpCaseId;
                        if (_cursor.isNull(_cursorIndexOfCaseId)) {
                            _tmpCaseId = null;
                        } else {
                            _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
                        }
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final int _tmpDurationMinutes;
                        _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
                        final boolean _tmpBillable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfBillable);
                        _tmpBillable = _tmp != 0;
                        final String _tmpStartedAt;
                        if (_cursor.isNull(_cursorIndexOfStartedAt)) {
                            _tmpStartedAt = null;
                        } else {
                            _tmpStartedAt = _cursor.getString(_cursorIndexOfStartedAt);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final String _tmpSyncStatus;
                        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
                        final String _tmpRemoteId;
                        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                            _tmpRemoteId = null;
                        } else {
                            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        }
                        final String _tmpLastError;
                        if (_cursor.isNull(_cursorIndexOfLastError)) {
                            _tmpLastError = null;
                        } else {
                            _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
                        }
                        _item = new TimeDraftEntity(_tmpLocalId,_tmpCaseId,_tmpDescription,_tmpDurationMinutes,_tmpBillable,_tmpStartedAt,_tmpCreatedAt,_tmpSyncStatus,_tmpRemoteId,_tmpLastError);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This statement serves only one execution, so it is released right after the
                    // cursor is closed, whether the mapping succeeded or threw.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getById(final String localId, final Continuation<? super TimeDraftEntity> $completion) {
        // LIMIT 1 stops SQLite after the first match, so at most one row is read even if several
        // rows shared the key.
        final String _sql = "SELECT * FROM time_drafts WHERE localId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound before the Callable is queued, so the statement is complete by the
        // time it runs on Room's executor.
        _statement.bindString(_argIndex, localId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<TimeDraftEntity>() {
            @Override
            public TimeDraftEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
                    final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "caseId");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfDurationMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "durationMinutes");
                    final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                    final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
                    final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
                    final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
                    final TimeDraftEntity _result;
                    // moveToFirst returns false when no row matched, which is the only path to a
                    // null result.
                    if (_cursor.moveToFirst()) {
                        final String _tmpLocalId;
                        _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        final String _tmpCaseId;
                        if (_cursor.isNull(_cursorIndexOfCaseId)) {
                            _tmpCaseId = null;
                        } else {
                            _tmpCaseId = _cursor.getString(_cursorIndexOfCaseId);
                        }
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final int _tmpDurationMinutes;
                        _tmpDurationMinutes = _cursor.getInt(_cursorIndexOfDurationMinutes);
                        final boolean _tmpBillable;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfBillable);
                        _tmpBillable = _tmp != 0;
                        final String _tmpStartedAt;
                        if (_cursor.isNull(_cursorIndexOfStartedAt)) {
                            _tmpStartedAt = null;
                        } else {
                            _tmpStartedAt = _cursor.getString(_cursorIndexOfStartedAt);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final String _tmpSyncStatus;
                        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
                        final String _tmpRemoteId;
                        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                            _tmpRemoteId = null;
                        } else {
                            _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
                        }
                        final String _tmpLastError;
                        if (_cursor.isNull(_cursorIndexOfLastError)) {
                            _tmpLastError = null;
                        } else {
                            _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
                        }
                        _result = new TimeDraftEntity(_tmpLocalId,_tmpCaseId,_tmpDescription,_tmpDurationMinutes,_tmpBillable,_tmpStartedAt,_tmpCreatedAt,_tmpSyncStatus,_tmpRemoteId,_tmpLastError);
                    } else {
                        // An unknown localId resolves to null rather than throwing, so callers
                        // must handle a missing draft.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * The list is empty because every column maps directly to a String, int, long or boolean, with
     * the boolean converted by hand above, so no type converter classes are required.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
