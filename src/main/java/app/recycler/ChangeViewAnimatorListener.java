package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

import s0.g0_2;
import s0.n0_2;

/**
 * End listener for the new holder of a change, mirroring the old-holder listener but keyed on
 * changeInfo.newHolder.
 */
public final class ChangeViewAnimatorListener
  extends DefaultItemAnimator.ListenerAdapter
{

  public final n0_2 animator;
  public final DefaultItemAnimator.ChangeInfo changeInfo;
  public final View view;
  public final DefaultItemAnimator owner;

  @Override
  public void onAnimationEnd( View animation )
  {
    this.animator.e( null );
    // The reset goes to the view captured at construction, not to the view passed into this
    // callback.
    View view = this.view;
    WeakHashMap<View, n0_2> animatorMap = g0_2.a;
    view.setAlpha( 1.0F );
    this.view.setTranslationX( 0.0F );
    this.view.setTranslationY( 0.0F );
    // The view is reset before the holder is handed to h and taken out of changeAnimations, and
    // dispatchFinishedWhenDone runs last.
    this.owner.h( this.changeInfo.newHolder );
    this.owner.changeAnimations.remove( this.changeInfo.newHolder );
    this.owner.dispatchFinishedWhenDone();
  }

  @Override
  public void onAnimationCancel()
  {
    DefaultItemAnimator owner = this.owner;
    RecyclerView.ViewHolder holder = this.changeInfo.newHolder;
    owner.getClass();
  }

  public ChangeViewAnimatorListener( DefaultItemAnimator owner, DefaultItemAnimator.ChangeInfo changeInfo, n0_2 animator, View view )
  {
    super( 0 );
    this.owner = owner;
    this.changeInfo = changeInfo;
    this.animator = animator;
    this.view = view;
  }
}
