package app.playlist;

import r1.n_2;
import r1.r_2;

public final class ClearQueueStatement extends r_2 {

    public ClearQueueStatement(n_2 db) {
        super(db);
    }

    @Override
    public String b() {
        // This removes every queue row, and on an empty table it changes nothing.
        return "DELETE FROM queue_items";
    }

}
