/*
 * Checks under Robolectric that SqliteStore.runTransaction reports "started" then "committed" to
 * its TransactionDelegate when the work succeeds, and only "started" when the work throws, with
 * the exception passed on and the work's writes undone.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteStoreTest {
    @Test
    public void commitReachesDelegateAsStartedThenCommittedAndRollbackAsStartedOnly() {
        List<String> heard = new ArrayList<>();
        SqliteStore store = new SqliteStore(RuntimeEnvironment.getApplication(), "store.db",
                new SqliteStore.TransactionDelegate() {
                    public void onTransactionStarted() {
                        heard.add("started");
                    }

                    public void onTransactionCommitted() {
                        heard.add("committed");
                    }
                });
        // Creating the table here gives the failing transaction below a table to insert into.
        store.runTransaction(() -> store.db.execSQL("CREATE TABLE t (x)"));
        assertEquals(List.of("started", "committed"), heard);
        heard.clear();
        assertThrows(IllegalStateException.class, () -> store.runTransaction(() -> {
            // The insert runs before the throw, so the row count afterwards shows whether it was
            // kept.
            store.db.execSQL("INSERT INTO t VALUES (1)");
            throw new IllegalStateException();
        }));
        assertEquals(List.of("started"), heard);
        // Zero rows means the insert was undone with the failed transaction.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(store.db, "t"));
    }
}
