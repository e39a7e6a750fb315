/*
 * Supplies the installation id as an asynchronous Play services Task of String.
 */
package app.installid;

import com.google.android.gms.tasks.Task;

public interface IdTaskSource {
  Task<String> getId();
}
