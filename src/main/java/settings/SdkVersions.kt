package settings

import android.os.Build

object SdkVersions {
    fun isSPlus() = Build.VERSION.SDK_INT >= 31
}
