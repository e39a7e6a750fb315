/*
 * Runs one batch of pending item animations for a DefaultItemAnimator. Mode 0 treats items as
 * MoveInfo records, and any other mode treats them as view holders being added. For each item it
 * gets an animator through g0_2.a on the item view, records the holder in the owner's
 * moveAnimations or addAnimations, and attaches the matching listener before calling f. After the
 * loop the batch list is cleared and removed from the owner's movesList or additionsList.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import s0.g0_2;
import s0.n0_2;

public final class PendingAnimationRunnable
  implements Runnable
{

  /**
   * 0 selects the move batch; any other value selects the add batch.
   */
  public final int mode;
  public final DefaultItemAnimator animator;
  public final ArrayList items;

  @Override
  public void run()
  {
    switch ( this.mode )
    {
      case 0:
          DefaultItemAnimator animator = this.animator;
          ArrayList items = this.items;
          animator.getClass();
          Iterator iterator = items.iterator();
          while ( iterator.hasNext() )
          {
            DefaultItemAnimator.MoveInfo moveInfo = (DefaultItemAnimator.MoveInfo) iterator.next();
            RecyclerView.ViewHolder holder = moveInfo.holder;
            int fromX = moveInfo.fromX;
            int fromY = moveInfo.fromY;
            int toX = moveInfo.toX;
            int toY = moveInfo.toY;
            View view = holder.itemView;
            // Example: fromX 10 and toX 40 give deltaX 30, and fromY 50 and toY 50 give deltaY 0,
            // so only g is called and h is skipped.
            int deltaX = toX - fromX;
            int deltaY = toY - fromY;
            n0_2 propertyAnimatorCompat;
            if ( deltaX != 0 )
            {
              propertyAnimatorCompat = g0_2.a( view );
              float value = 0.0F;
              propertyAnimatorCompat.g( value );
            }
            if ( deltaY != 0 )
            {
              propertyAnimatorCompat = g0_2.a( view );
              float value = 0.0F;
              propertyAnimatorCompat.h( value );
            }
            propertyAnimatorCompat = g0_2.a( view );
            // The holder is recorded before the listener is attached, so the listener's end
            // callback finds it in moveAnimations and removes it.
            animator.moveAnimations.add( holder );
            propertyAnimatorCompat.c( animator.e );
            propertyAnimatorCompat.e( new MoveAnimatorListener( animator, holder, deltaX, deltaY, propertyAnimatorCompat ) );
            propertyAnimatorCompat.f();
          }
          // The list is emptied and then detached from movesList, so this batch cannot run again.
          items.clear();
          animator.movesList.remove( items );
          return;
      default:

          DefaultItemAnimator animator1 = this.animator;
          ArrayList items1 = this.items;
          animator1.getClass();
          Iterator iterator1 = items1.iterator();
          while ( iterator1.hasNext() )
          {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) iterator1.next();
            View view = holder.itemView;
            n0_2 propertyAnimatorCompat = g0_2.a( view );
            // Every added holder is tracked in addAnimations, and AddAnimatorListener removes it
            // at the end.
            animator1.addAnimations.add( holder );
            float value = 1.0F;
            propertyAnimatorCompat.a( value );
            value = 0.0F;
            propertyAnimatorCompat.h( value );
            propertyAnimatorCompat.d( new zd.a_2() );
            propertyAnimatorCompat.c( animator1.c );
            propertyAnimatorCompat.e( new AddAnimatorListener( animator1, holder, propertyAnimatorCompat ) );
            propertyAnimatorCompat.f();
          }
          items1.clear();
          // As in the move branch, the emptied list leaves additionsList.
          animator1.additionsList.remove( items1 );
    }
  }

  /**
   * i becomes mode, picking the move or the add branch in run.
   */
  public PendingAnimationRunnable( DefaultItemAnimator animator, ArrayList items, int i )
  {
    this.mode = i;
    this.animator = animator;
    this.items = items;
  }

}
