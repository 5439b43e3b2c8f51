/*
 * Loads a dialog builder by the class name passed in the "builderClass" intent extra, checks that
 * it is a BusinessDialogBuilder, creates it and hands it the intent extras. A missing or empty
 * name, an unknown class, a wrong type or a failed instantiation each end in finish() before any
 * builder runs.
 */
package com.mi.globalminusscreen.service.utils

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.mi.globalminusscreen.ui.BaseActivity

import logging.Logger

class BusinessDialogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builderClass = intent.getStringExtra("builderClass")
        if (!TextUtils.isEmpty(builderClass)) {
            val builder = try {
                // With initialize set to false, static initializers wait until newInstance, so a
                // class rejected by the type check below is never initialized.
                val clazz = Class.forName(builderClass!!, false, BusinessDialogActivity::class.java.classLoader)
                if (!BusinessDialogBuilder::class.java.isAssignableFrom(clazz)) {
                    Log.i(TAG, "builder class is not a BusinessDialogBuilder")
                    finish()
                    return
                }
                clazz.newInstance() as BusinessDialogBuilder?
            } catch (e: ClassNotFoundException) {
                Log.i(TAG, "builder class does not exist")
                finish()
                return
            } catch (e: Exception) {
                Logger.e(TAG, "BusinessDialogBuilder instantiation error", e)
                finish()
                return
            }
            builder!!.build(intent.extras!!)
        } else {
            finish()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private val TAG = "BusinessDialogActivity"
    }
}
