package app.playlist;

import app.entity.PlaylistEntity;
import r1.n_2;

public final class PlaylistInsertAdapter extends r1.f_2 {

    public PlaylistInsertAdapter(n_2 db) {
        super(db);
    }

    @Override
    public String b() {
        // nullif turns id 0 into NULL. OR REPLACE overwrites a row that conflicts on a unique key
        // instead of failing.
        return "INSERT OR REPLACE INTO `playlists` (`id`,`title`) VALUES (nullif(?, 0),?)";
    }

    @Override
    public void d(v1.e_2 statement, Object o) {
        final PlaylistEntity entity = (PlaylistEntity) o;
        statement.A(1, entity.id);
        // A null title takes its own branch rather than being passed to the string binding.
        if (entity.title == null) statement.U(2);
        else statement.p(2, entity.title);
    }

}
