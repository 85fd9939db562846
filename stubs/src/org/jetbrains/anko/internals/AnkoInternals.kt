// Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals), not served by the registry: starts an activity with
// the pairs as Intent extras, each put by its value's type.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        // Anko starts the intent without adding this flag; this stub adds it when the context is
        // not an Activity.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        for ((key, value) in params) putExtra(intent, key, value)
        ctx.startActivity(intent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun putExtra(i: Intent, k: String, v: Any?) {
        when (v) {
            null -> i.putExtra(k, null as Serializable?)
            is Int -> i.putExtra(k, v)
            is Long -> i.putExtra(k, v)
            is Float -> i.putExtra(k, v)
            is Double -> i.putExtra(k, v)
            is Short -> i.putExtra(k, v)
            is Byte -> i.putExtra(k, v)
            is Char -> i.putExtra(k, v)
            is Boolean -> i.putExtra(k, v)
            is String -> i.putExtra(k, v)
            is CharSequence -> i.putExtra(k, v)
            is Bundle -> i.putExtra(k, v)
            is Parcelable -> i.putExtra(k, v)
            is ArrayList<*> -> when {
                // Anko puts any ArrayList as a Serializable, and this stub picks a typed list
                // extra instead; an empty list passes every all() check, so it goes in as a
                // Parcelable list.
                v.all { it is Parcelable } -> i.putParcelableArrayListExtra(k, v as ArrayList<Parcelable>)
                v.all { it is String } -> i.putStringArrayListExtra(k, v as ArrayList<String>)
                v.all { it is Int } -> i.putIntegerArrayListExtra(k, v as ArrayList<Int>)
                v.all { it is CharSequence } -> i.putCharSequenceArrayListExtra(k, v as ArrayList<CharSequence>)
                else -> i.putExtra(k, v as Serializable)
            }
            is Array<*> -> when {
                v.isArrayOf<String>() -> i.putExtra(k, v as Array<String>)
                v.isArrayOf<CharSequence>() -> i.putExtra(k, v as Array<CharSequence>)
                v.isArrayOf<Parcelable>() -> i.putExtra(k, v as Array<Parcelable>)
                else -> i.putExtra(k, v as Serializable)
            }
            is IntArray -> i.putExtra(k, v)
            is LongArray -> i.putExtra(k, v)
            is FloatArray -> i.putExtra(k, v)
            is DoubleArray -> i.putExtra(k, v)
            is ShortArray -> i.putExtra(k, v)
            is ByteArray -> i.putExtra(k, v)
            is CharArray -> i.putExtra(k, v)
            is BooleanArray -> i.putExtra(k, v)
            is Serializable -> i.putExtra(k, v)
            else -> throw IllegalArgumentException("Intent extra $k has wrong type ${v.javaClass.name}")
        }
    }
}
