/*
 * Returns data streams by profile name or the current one, and data tasks by id, by default, or by
 * find-or-create.
 */
package injection;

import stream.DataStream;
import task.DataTask;

public interface DataSource {

    DataStream getByName(String profileName);

    DataStream getCurrent();

    DataTask getById(String id);

    DataTask getDefault();

    DataTask findOrCreate(String profileName, String str);
}
