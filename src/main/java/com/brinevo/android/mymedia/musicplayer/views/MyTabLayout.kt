/*
 * A TabLayout with no changes of its own, usable from layout XML through its two-argument
 * constructor.
 */
package com.brinevo.android.mymedia.musicplayer.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class MyTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs)
