package base

import android.app.Application

/**
 * The application class that MyApplication builds on.
 */
open class BaseApplication : Application()
