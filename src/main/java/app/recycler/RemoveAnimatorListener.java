/*
 * End listener for one holder's remove animation. It calls e(null) on its animator and restores
 * the view to alpha 1 and translationY 0. Then it calls h on the owner, removes the holder from
 * removeAnimations and calls dispatchFinishedWhenDone. Cancel changes no state.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import s0.g0_2;
import s0.n0_2;

public final class RemoveAnimatorListener
  extends DefaultItemAnimator.ListenerAdapter
{

  public final DefaultItemAnimator owner;
  public final RecyclerView.ViewHolder holder;
  public final n0_2 animator;

  @Override
  public void onAnimationEnd( View view )
  {
    this.animator.e( null );
    WeakHashMap<View, n0_2> animatorMap = g0_2.a;
    view.setAlpha( 1.0F );
    view.setTranslationY( 0.0F );
    this.owner.h( this.holder );
    this.owner.removeAnimations.remove( this.holder );
    this.owner.dispatchFinishedWhenDone();
  }

  @Override
  public void onAnimationCancel()
  {
    this.owner.getClass();
  }

  public RemoveAnimatorListener( DefaultItemAnimator owner, RecyclerView.ViewHolder holder, n0_2 animator )
  {
    super( 0 );
    this.owner = owner;
    this.holder = holder;
    this.animator = animator;
  }
}
