/*
 * Listener for one holder's move animation. At start it zeroes the translation only on axes that
 * moved. At end it calls e(null) and the owner's h, removes the holder from moveAnimations and
 * calls dispatchFinishedWhenDone.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import s0.g0_2;
import s0.n0_2;

public final class MoveAnimatorListener
  extends DefaultItemAnimator.ListenerAdapter
{

  public final DefaultItemAnimator owner;
  public final RecyclerView.ViewHolder holder;
  /**
   * PendingAnimationRunnable passes toX - fromX and toY - fromY; zero means no movement on that
   * axis.
   */
  public final int deltaX;
  public final int deltaY;
  public final n0_2 animator;

  @Override
  public void onAnimationStart( View view )
  {
    // With deltaX 0 and deltaY 30, only translationY is set to 0 at start, and translationX is
    // left alone.
    if ( this.deltaX != 0 )
    {
      WeakHashMap<View, n0_2> animatorMap = g0_2.a;
      view.setTranslationX( 0.0F );
    }
    if ( this.deltaY != 0 )
    {
      WeakHashMap<View, n0_2> animatorMap = g0_2.a;
      view.setTranslationY( 0.0F );
    }
  }

  @Override
  public void onAnimationEnd( View view )
  {
    this.animator.e( null );
    this.owner.h( this.holder );
    this.owner.moveAnimations.remove( this.holder );
    this.owner.dispatchFinishedWhenDone();
  }

  @Override
  public void onAnimationCancel()
  {
    // Cancel only calls getClass on the owner; the holder stays in moveAnimations until the end
    // callback.
    this.owner.getClass();
  }

  public MoveAnimatorListener( DefaultItemAnimator owner, RecyclerView.ViewHolder holder, int deltaX, int deltaY, n0_2 animator )
  {
    super( 0 );
    this.owner = owner;
    this.holder = holder;
    this.deltaX = deltaX;
    this.deltaY = deltaY;
    this.animator = animator;
  }
}
