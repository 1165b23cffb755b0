/*
 * A single instance, created eagerly and shared across the process, that keeps the context passed
 * to init.
 */
package com.sylarex.smartPartner

import android.content.Context

/**
 * Process-wide holder of the application context, set once from MyApplication.onCreate.
 */
class SmartPartnerManager private constructor() {
    private lateinit var context: Context

    fun init(context: Context) {
        // Keeping the application context rather than the caller's means an Activity passed in is
        // not held alive by this singleton.
        this.context = context.applicationContext
    }

    companion object {
        private val instance = SmartPartnerManager()

        @JvmStatic
        fun getInstance(): SmartPartnerManager = instance
    }
}
