package app.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import gj.g_2;

public final class IconViewHolder
  extends RecyclerView.ViewHolder
{

  public final ImageView icon;
  public final TextView title;

  /**
   * Both views are looked up once, here, so binding does not search the view tree. The two ids
   * come from different R classes.
   */
  public IconViewHolder( View view )
  {
    super( view );
    View view1 = view.findViewById( R.id.icon );
    g_2.e( view1, "view.findViewById(R.id.icon)" );
    this.icon = (ImageView) view1;
    View view5 = view.findViewById( com.axmobileapps.boltbrowser.R.id.title_text );
    g_2.e( view5, "view.findViewById(R.id.title_text)" );
    this.title = (TextView) view5;
  }
}
