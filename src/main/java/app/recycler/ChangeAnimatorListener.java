/*
 * End listener for the old holder of a change. It calls e(null) on its animator and resets the
 * callback view to alpha 1 and zero X/Y translation. Then it calls h on the owner, removes
 * oldHolder from changeAnimations and calls dispatchFinishedWhenDone.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import s0.g0_2;
import s0.n0_2;

public final class ChangeAnimatorListener
  extends DefaultItemAnimator.ListenerAdapter
{

  public final DefaultItemAnimator owner;
  public final DefaultItemAnimator.ChangeInfo changeInfo;
  public final n0_2 animator;

  @Override
  public void onAnimationEnd( View view )
  {
    this.animator.e( null );
    WeakHashMap<View, n0_2> animatorMap = g0_2.a;
    view.setAlpha( 1.0F );
    view.setTranslationX( 0.0F );
    view.setTranslationY( 0.0F );
    this.owner.h( this.changeInfo.oldHolder );
    this.owner.changeAnimations.remove( this.changeInfo.oldHolder );
    this.owner.dispatchFinishedWhenDone();
  }

  @Override
  public void onAnimationCancel()
  {
    // Cancel reads oldHolder but only calls getClass on the owner, so the view and
    // changeAnimations stay as they are until the end callback.
    DefaultItemAnimator owner = this.owner;
    RecyclerView.ViewHolder holder = this.changeInfo.oldHolder;
    owner.getClass();
  }

  public ChangeAnimatorListener( DefaultItemAnimator owner, DefaultItemAnimator.ChangeInfo changeInfo, n0_2 animator )
  {
    super( 0 );
    this.owner = owner;
    this.changeInfo = changeInfo;
    this.animator = animator;
  }
}
