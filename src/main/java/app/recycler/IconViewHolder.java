/*
 * Holds the icon ImageView and title TextView of one list item view for RecyclerView binding.
 */
package app.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;

import kotlin.jvm.internal.Intrinsics;

public final class IconViewHolder
  extends RecyclerView.ViewHolder
{

  public final ImageView icon;
  public final TextView title;

  /**
   * Both views are looked up once, here, so binding does not search the view tree.
   */
  public IconViewHolder( View view )
  {
    super( view );
    View iconView = view.findViewById( R.id.icon );
    // checkNotNullExpressionValue throws if the layout has no view with this id, so a missing view
    // fails here and not later at binding.
    Intrinsics.checkNotNullExpressionValue( iconView, "view.findViewById(R.id.icon)" );
    this.icon = (ImageView) iconView;
    View titleView = view.findViewById( R.id.title_text );
    Intrinsics.checkNotNullExpressionValue( titleView, "view.findViewById(R.id.title_text)" );
    this.title = (TextView) titleView;
  }
}
