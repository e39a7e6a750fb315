package adapters

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brinevo.android.mymedia.MyViewPagerFragment

/** The pages of the device music pager (views); currentFragment is the page shown. */
class ViewPagerAdapter(val fragments: List<MyViewPagerFragment?>, private val titles: List<String>) : PagerAdapter() {
    var currentFragment: MyViewPagerFragment? = fragments.firstOrNull()

    override fun getCount() = fragments.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = fragments[position]!!.also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        currentFragment = obj as MyViewPagerFragment
    }

    override fun getPageTitle(position: Int) = titles[position]
}
