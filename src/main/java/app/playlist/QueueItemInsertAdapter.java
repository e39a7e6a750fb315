package app.playlist;

import app.entity.QueueItem;
import r1.n_2;

public final class QueueItemInsertAdapter extends r1.f_2 {

    public QueueItemInsertAdapter(n_2 db) {
        super(db);
    }

    @Override
    public String b() {
        // On a unique-key conflict the existing row is replaced rather than the insert failing.
        return "INSERT OR REPLACE INTO `queue_items` (`track_id`,`track_order`,`is_current`,`last_position`) VALUES (?,?,?,?)";
    }

    @Override
    public void d(v1.e_2 statement, Object o) {
        final QueueItem entity = (QueueItem) o;
        statement.A(1, entity.trackId);
        statement.A(2, entity.trackOrder);
        // The boolean is stored as 1 or 0, which getAll reads back with != 0.
        final int _tmp = entity.isCurrent ? 1 : 0;
        statement.A(3, _tmp);
        statement.A(4, entity.lastPosition);
    }

}
