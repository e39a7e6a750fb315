package app.playlist;

import r1.n_2;
import r1.r_2;

public final class ClearCurrentStatement extends r_2 {

    public ClearCurrentStatement(n_2 db) {
        super(db);
    }

    @Override
    public String b() {
        // Without a WHERE clause, this clears the flag on every queue row.
        return "UPDATE queue_items SET is_current = 0";
    }

}
