/*
 * Listener for one holder's add animation. At start it sets the view's translationY to 0 and alpha
 * to 1. At end it calls e(null) on its animator and h on the owner with the holder, then takes the
 * holder out of the owner's addAnimations and calls dispatchFinishedWhenDone. Cancel only calls
 * getClass on the owner, so it changes no state.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import s0.g0_2;
import s0.n0_2;

public final class AddAnimatorListener
  extends DefaultItemAnimator.ListenerAdapter
{

  public final DefaultItemAnimator owner;
  public final RecyclerView.ViewHolder holder;
  public final n0_2 animator;

  @Override
  public void onAnimationStart( View view )
  {
    WeakHashMap<View, n0_2> animatorMap = g0_2.a;
    view.setTranslationY( 0.0F );
    view.setAlpha( 1.0F );
  }

  @Override
  public void onAnimationEnd( View view )
  {
    this.animator.e( null );
    this.owner.h( this.holder );
    this.owner.addAnimations.remove( this.holder );
    this.owner.dispatchFinishedWhenDone();
  }

  @Override
  public void onAnimationCancel()
  {
    this.owner.getClass();
  }

  public AddAnimatorListener( DefaultItemAnimator owner, RecyclerView.ViewHolder holder, n0_2 animator )
  {
    super( 0 );
    this.owner = owner;
    this.holder = holder;
    this.animator = animator;
  }
}
