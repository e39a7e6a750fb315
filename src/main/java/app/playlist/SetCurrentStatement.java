package app.playlist;

import r1.n_2;
import r1.r_2;

public final class SetCurrentStatement extends r_2 {

    public SetCurrentStatement(n_2 db) {
        super(db);
    }

    @Override
    public String b() {
        // Other rows keep their flag, and an unknown track_id updates nothing.
        return "UPDATE queue_items SET is_current = 1, last_position = ? WHERE track_id = ?";
    }

}
