/*
 * A ViewPager with nothing added, built through the constructor that layout inflation calls.
 */
package com.brinevo.android.mymedia.filemanager.commons.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class MyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
