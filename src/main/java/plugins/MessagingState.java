package plugins;

import android.util.SparseArray;

/** Messaging state shared by the plugins. */
public final class MessagingState {
    /** Messages awaiting delivery, by id. */
    public static final SparseArray PENDING = new SparseArray();
}
