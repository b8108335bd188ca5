package app.dispatch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A SQLite database on a Context whose transactions are reported to a delegate: a commit reaches
 * it as started then committed, a rollback as started only.
 */
public final class SqliteStore {
    /** Told of each transaction's begin and commit; handed in by the caller. */
    public interface TransactionDelegate {
        void onTransactionStarted();

        void onTransactionCommitted();
    }

    public final SQLiteDatabase db;
    public final TransactionDelegate transactionDelegate;

    /** Opens, or creates, the database file name in the context's database folder. */
    public SqliteStore(Context context, String name, TransactionDelegate transactionDelegate) {
        this.db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        this.transactionDelegate = transactionDelegate;
    }

    /** Runs work in one transaction, committed when work returns and rolled back when it throws. */
    public void runTransaction(Runnable work) {
        db.beginTransactionWithListener(new DatabaseTransactionListener(this));
        try {
            work.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
