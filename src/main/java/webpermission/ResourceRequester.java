/*
 * Asks for a set of permissions and reports through the callback whether they were granted.
 */
package webpermission;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import java.util.Set;

public interface ResourceRequester {
    void requestResources(Set<String> permissions, Function1<? super Boolean, Unit> callback);
}
