/*
 * Bridges SQLite transaction callbacks to the store's transaction delegate: begin and commit are
 * forwarded to it, while a rollback reaches the delegate as nothing at all.
 */
package app.dispatch;

import android.database.sqlite.SQLiteTransactionListener;

public final class DatabaseTransactionListener implements SQLiteTransactionListener
{

    public final SqliteStore database;

    public DatabaseTransactionListener(SqliteStore db)
    {
        this.database = db;
    }

    @Override
    public final void onBegin()
    {
        this.database.transactionDelegate.onTransactionStarted();
    }

    @Override
    public final void onCommit()
    {
        this.database.transactionDelegate.onTransactionCommitted();
    }

    @Override
    public final void onRollback()
    {
    }
}
