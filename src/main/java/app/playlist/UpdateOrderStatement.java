package app.playlist;

import r1.n_2;
import r1.r_2;

public final class UpdateOrderStatement extends r_2 {

    public UpdateOrderStatement(n_2 db) {
        super(db);
    }

    @Override
    public String b() {
        // An unknown track_id updates nothing, and duplicate orders are not prevented.
        return "UPDATE queue_items SET track_order = ? WHERE track_id = ?";
    }

}
