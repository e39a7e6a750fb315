/*
 * Holds the suspended state of the fragment's getItems coroutine. It resumes that coroutine by
 * calling CloudProviderFragment.loadItems again with itself as the continuation.
 */
package app.cloud.ui;

import coroutines.Continuation;
import zi.ContinuationImpl;
import zi.DebugMetadata;

@DebugMetadata(c = "com.brinevo.android.mymedia.cloud.ui.CloudProviderFragment", f = "CloudProviderFragment.kt", l = {491}, m = "getItems")
public final class GetItemsContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final CloudProviderFragment fragment;

    public GetItemsContinuation(CloudProviderFragment cloudProviderFragment, Continuation<? super GetItemsContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = cloudProviderFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value the suspended call was waiting for is kept here for loadItems to read when it
        // resumes.
        this.result = obj;
        // marks the call as a resumption of the suspended getItems
        this.state |= Integer.MIN_VALUE;
        return CloudProviderFragment.loadItems(this.fragment, null, null, this);
    }

}
